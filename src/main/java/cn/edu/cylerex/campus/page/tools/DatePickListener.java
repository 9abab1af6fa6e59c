/*
 * Receives the date chosen in the picker and writes it into the activity's date field and date
 * text box as year, month and day.
 */
package cn.edu.cylerex.campus.page.tools;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DecimalFormat;

class DatePickListener implements DatePickerDialog.OnDateSetListener {

	final SpareClassroomActivity activity;

	DatePickListener(SpareClassroomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear from the picker starts at 0, so 2 becomes "03"; the "00" pattern pads single
		// digits, so day 5 becomes "05".
		String month = (new DecimalFormat("00"))
				.format(monthOfYear + 1);
		String day = (new DecimalFormat("00"))
				.format(dayOfMonth);
		activity.date = new StringBuilder().append(year).append("年")
				.append(month).append("月").append(day).append("日")
				.toString();
		activity.dateEdit.setText(activity.date);
	}

}
