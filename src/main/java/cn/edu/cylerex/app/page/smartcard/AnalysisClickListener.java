/*
 * Handles clicks on the consumption-analysis screen. The two date buttons open a date picker that
 * starts on the start or end Calendar held by ConsumptionAnalysis, and the confirm button asks
 * that activity to request data. The chosen dates go back through StartDateListener and
 * EndDateListener, which reach the activity through this listener's analysis field.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;

import cn.edu.cylerex.app.R;

import java.util.Calendar;

class AnalysisClickListener implements View.OnClickListener {
    final ConsumptionAnalysis analysis;
    AnalysisClickListener(ConsumptionAnalysis analysis){
        this.analysis=analysis;
    }
    @Override
    public void onClick(View v) {
        // The cast assumes the listener is attached only to Buttons; any id other than the three
        // cases below does nothing.
        switch (((Button) v).getId()) {
            case R.id.riqi:
                // The picker opens on the date held in startCalendar, so opening it again shows
                // the last date chosen.
                new DatePickerDialog(analysis, new StartDateListener(AnalysisClickListener.this),
                        analysis.startCalendar.get(Calendar.YEAR),
                        analysis.startCalendar.get(Calendar.MONTH),
                        analysis.startCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.endriqi:
                new DatePickerDialog(analysis, new EndDateListener(AnalysisClickListener.this),
                        analysis.endCalendar.get(Calendar.YEAR),
                        analysis.endCalendar.get(Calendar.MONTH),
                        analysis.endCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.buttonCon:
                analysis.requestData();
                break;
        }
    }
}//end class
