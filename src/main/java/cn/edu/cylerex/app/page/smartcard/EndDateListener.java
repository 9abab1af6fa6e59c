/*
 * Takes the date chosen in the end-date picker, shows it on the activity's end-date button and
 * stores it in endCalendar, which sets where the picker opens next time.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateListener implements DatePickerDialog.OnDateSetListener {

    final AnalysisClickListener parent;
    EndDateListener(AnalysisClickListener parent){
        this.parent =parent;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months count from 0, so month 0 is shown as 1; endCalendar below keeps the
        // zero-based value that Calendar expects.
        parent.analysis.endDateButton.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString());
        parent.analysis.endCalendar.set(year, month, day);
    }
}//end class
