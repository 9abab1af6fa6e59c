/*
 * Puts the picked time on the form button as two-digit hour and minute separated by a colon.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.TimePickerDialog.OnTimeSetListener;
import android.widget.Button;
import android.widget.TimePicker;

/**
 * 时间选择器点击事件监听器
 */
class ReleaseTimeSetListener implements OnTimeSetListener {

	final ReleaseTimeClickListener timeClickListener;
	private final Button button;

	ReleaseTimeSetListener(ReleaseTimeClickListener listener, Button b) {
		this.timeClickListener = listener;
		this.button = b;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		String hourInput = hour + "";
		String minuteInput = minute + "";
		// Single digits get a leading zero, so 9 hours 5 minutes gives "09:05".
		// ReleaseSubmitListener can then append ":00" to get a fixed hh:mm:ss form.
		if (hour < 10) {
			hourInput = "0" + hour;

		}
		if (minute < 10) {
			minuteInput = "0" + minute;
		}
		// button上显示当前选择时间的字符串
		button.setText(hourInput + ":" + minuteInput);

	}
}
