/*
 * Receives the time chosen in the picker and stores it as zero-padded "HH:mm" in the activity's
 * time field and time text box.
 */
package cn.edu.cylerex.campus.page.tools;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.DecimalFormat;

class TimePickListener implements TimePickerDialog.OnTimeSetListener {

	final SpareClassroomActivity activity;

	TimePickListener(SpareClassroomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The "00" pattern pads each part, so hour 9 and minute 5 become "09:05".
		String hour = (new DecimalFormat("00"))
				.format(hourOfDay);
		String minuteStr = (new DecimalFormat("00"))
				.format(minute);
		activity.time = new StringBuilder().append(hour).append(":")
				.append(minuteStr).toString();
		activity.timeEdit.setText(activity.time);
	}

}
