/*
 * Takes the date chosen in the start-date picker, shows it on the start-date button as
 * year-month-day and stores it in startCalendar, which sets where the picker opens the next time
 * AnalysisClickListener shows it.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateListener implements DatePickerDialog.OnDateSetListener {

    final AnalysisClickListener parent;
    StartDateListener(AnalysisClickListener parent){
        this.parent=parent;
    }
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added for display only; startCalendar keeps
        // the raw value that Calendar expects.
        parent.analysis.startDateButton.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString());
        parent.analysis.startCalendar.set(year, month, day);
    }

}//end class
