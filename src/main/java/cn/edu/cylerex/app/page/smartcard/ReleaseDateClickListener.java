/*
 * Opens a DatePickerDialog for the release form, starting at the given Calendar's year, month and
 * day. A new ReleaseDateSetListener, created on each click, writes the chosen date onto the given
 * button. The Calendar is only read, so every dialog opens at the same date rather than at the
 * last pick.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.Calendar;

/**
 * 日期选择点击事件监听器
 */
class ReleaseDateClickListener implements OnClickListener {

	final PickCardRelease release;
	private final Calendar calendar;
	private final Button button;
	
	ReleaseDateClickListener(PickCardRelease fragment, Calendar c, Button b) {
		this.release = fragment;
		this.calendar = c;
		this.button = b;
	}

	@Override
	public void onClick(View v) {
		// 跳出日期选择框
		new DatePickerDialog(release.getActivity(), // 跳出来的按钮提交的方式
				new ReleaseDateSetListener(this, this.button),
				calendar.get(Calendar.YEAR), // 默认按钮上的年
				calendar.get(Calendar.MONTH), // 默认按钮上的月
				calendar.get(Calendar.DATE) // 默认按钮上的日
		).show(); // 显示日期弹出框
	}
}
