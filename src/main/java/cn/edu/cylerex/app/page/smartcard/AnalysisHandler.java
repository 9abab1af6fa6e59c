/*
 * Handles the reply to the consumption-analysis request. A message with what 1 carries JSON text,
 * which Gson parses into ten bar-chart values that are then drawn. A message with what 0, or any
 * exception while parsing, shows a failure toast instead. Both handled cases clear the loading
 * state of ConsumptionAnalysis. The reply and the entries list are written into that activity's
 * fields before drawChart is called.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import java.util.ArrayList;

class AnalysisHandler implements Handler.Callback {
    final ConsumptionAnalysis analysis;
    AnalysisHandler(ConsumptionAnalysis analysis){
        this.analysis = analysis;
    }
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // The raw reply is kept in reply before parsing.
                analysis.reply = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    ConsumptionAnalysis_JSON consumptionAnalysis_json = gson.fromJson(analysis.reply, ConsumptionAnalysis_JSON.class);
                    // A fresh list replaces any earlier one, so repeated queries do not pile up
                    // bars; the second BarEntry argument, 0 to 9, fixes each bar's slot.
                    analysis.entries = new ArrayList<BarEntry>();
                    // Each amount is divided by 100 for the bar height, so a breakfast value of
                    // 1250 becomes 12.5.
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getBreakfast()) / 100), 0));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getLunch()) / 100), 1));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getDinner()) / 100), 2));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getSupermarket()) / 100), 3));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getBathroom()) / 100), 4));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getWaterRoom()) / 100), 5));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getCar()) / 100), 6));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getLibrary()) / 100), 7));
                    analysis.entries.add(new BarEntry((float) (Double.valueOf(consumptionAnalysis_json.getHospital()) / 100), 8));
                    // The tenth bar adds two fields before scaling: others 300 plus otherMeals 200
                    // gives (300+200)/100 = 5.0.
                    analysis.entries.add(new BarEntry((float) ((Double.valueOf(consumptionAnalysis_json.getOthers()) + Double.valueOf(consumptionAnalysis_json.getOtherMeals())) / 100), 9));
                    // The count 10 must match the number of entries added above.
                    analysis.drawChart(10, 1f);
                    analysis.setLoading(false);
                } catch (Exception ex) {
                    analysis.setLoading(false);
                    Toast.makeText(analysis, "数据获取失败!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                Toast.makeText(analysis, "数据获取失败!", Toast.LENGTH_SHORT).show();
                analysis.setLoading(false);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}// end class
