/*
 * Opens a 24-hour TimePickerDialog starting at the given Calendar's hour and minute. A new
 * ReleaseTimeSetListener on each click writes the chosen time onto the given button, which
 * ReleaseSubmitListener later reads as the time part of pickTime.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.TimePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.Calendar;

/**
 * 时间选择点击事件监听器
 */
class ReleaseTimeClickListener implements OnClickListener {
	
	final PickCardRelease release;
	
	private final Calendar calendar;
	private final Button button;

	ReleaseTimeClickListener(PickCardRelease fragment, Calendar c, Button b) {
		this.release = fragment;
		this.calendar = c;
		this.button = b;
	}

	@Override
	public void onClick(View v) {
		// 跳出时间选择框
		new TimePickerDialog(release.getActivity(), // 跳出来的按钮提交的方式
				new ReleaseTimeSetListener(this, this.button),
				calendar.get(Calendar.HOUR_OF_DAY), // 默认按钮上的小时
				calendar.get(Calendar.MINUTE), // 默认按钮上的分
				true).show(); // 显示时间弹出框
	}
}
