/*
 * Shows the picked date on the form button as year-month-day. DatePicker months start at 0, hence
 * the +1, and nothing is zero-padded, so month 2 and day 5 end in "-3-5".
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.Button;
import android.widget.DatePicker;

/**
 * 日期选择器点击事件监听器
 */
class ReleaseDateSetListener implements OnDateSetListener {
	
	final ReleaseDateClickListener dateClickListener;
	private final Button button;

	ReleaseDateSetListener(ReleaseDateClickListener listener, Button b) {
		this.dateClickListener = listener;
		this.button = b;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// button上显示当前选择日期的文字
		button.setText(year+"-"+(month+1)+"-"+day);
	}
}
