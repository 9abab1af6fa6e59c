/*
 * Screen that charts one card's spending as a bar chart over a chosen date range. onCreate fills
 * the two date buttons with a one-month window ending today, sets up the chart and calls
 * requestData. requestData reads the dates back from the button text and starts a background
 * request whose reply arrives through AnalysisHandler. drawChart renders the entries list as it
 * stands, and AnalysisClickListener is shared by both date buttons and the query button.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ConsumptionAnalysis extends ExpandActivity {

    Button startDateButton;
    Button endDateButton;
    private Button queryButton;
    private TextView titleView;
    String startDate, endDate, reply;
    private String cardId = null;
    /**
     * Set to one month ago and to now. requestData reads the dates from the button text, not from
     * these calendars.
     */
    Calendar startCalendar, endCalendar;
    protected BarChart chart;
    protected String[] mealCategories = new String[]{"早餐", "午餐", "晚餐", "超市", "浴室",
            "水房", "校车", "机房", "医院", "其他"};
    /**
     * Matches the ten labels in mealCategories.
     */
    final int maxEntries = 10;
    /**
     * Bars for drawChart. This class only reads the list, so it must be filled before drawChart
     * runs.
     */
    ArrayList<BarEntry> entries = new ArrayList<>();

    private View.OnClickListener clickListener = new AnalysisClickListener(this);
    private Handler handler = new Handler(new AnalysisHandler(this));

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setContentView(R.layout.consumptionanalysis);
        super.onCreate(savedInstanceState);
        startDateButton = (Button) findViewById(R.id.riqi);
        endDateButton = (Button) findViewById(R.id.endriqi);
        queryButton = (Button) findViewById(R.id.buttonCon);
        startDateButton.setOnClickListener(clickListener);
        endDateButton.setOnClickListener(clickListener);
        queryButton.setOnClickListener(clickListener);
        // Dates are shown as yyyy-MM-dd, the form requestData extends with a time part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.MONTH, -1);
        endCalendar = Calendar.getInstance();
        Date currentTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.add(Calendar.MONTH, -1);
        // These locals only seed the button text. They do not set the fields of the same name,
        // which requestData fills.
        String startDate = simpleDateFormat.format(calendar.getTime());
        String endDate = simpleDateFormat.format(new Date());
        startDateButton.setText(startDate);
        endDateButton.setText(endDate);
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("消费分析");
        setLoading(true);
        // The card id must arrive as the CARDID extra of the launching intent.
        cardId = getIntent().getExtras().getString("CARDID");
        chart = (BarChart) findViewById(R.id.chart1);
        chart.setDescription("");
        // Value labels are hidden once more than 60 values are visible.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.animateY(2500);
        chart.getLegend().setEnabled(false);

        // The first query runs at once with the default range.
        requestData();
    }


    /**
     * Builds the x labels for the first count categories and draws the current entries; range
     * is not used here.
     */
    final void drawChart(int count, float range) {
        ArrayList<String> xLabels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The index wraps at 12, but mealCategories has ten labels, so count must stay at
            // most 10.
            xLabels.add(mealCategories[i % 12]);
        }
        BarDataSet set1;
        set1 = new BarDataSet(entries, "Data Set");
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setDrawValues(false);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(xLabels, dataSets);
        chart.setData(data);
        chart.invalidate();
        chart.animateY(3000);
        // set1 was built with values off, so this toggle turns them on: false becomes true for the
        // single set.
        for (DataSet<?> set : chart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());
        chart.invalidate();
        // Clears the loading state set by requestData.
        setLoading(false);
    }

    void requestData() {
        setLoading(true);
        // Adding T here and 00:00 in the URL turns yyyy-MM-dd into yyyy-MM-ddT00:00, so both ends
        // of the range fall at midnight.
        startDate = startDateButton.getText().toString().trim() + "T";
        endDate = endDateButton.getText().toString().trim() + "T";
        String url = "http://portal.example/oauth/rest/analysis/consumption" + "?consumptionstart=" + startDate + "00:00&consumptionend=" + endDate + "00:00" + "&cardid=" + cardId;
        System.out.println(url);
        // The reply comes back through handler on the thread that created it, the activity's main
        // thread.
        RequestHelper.startThread(handler, url, this);
    }
}
