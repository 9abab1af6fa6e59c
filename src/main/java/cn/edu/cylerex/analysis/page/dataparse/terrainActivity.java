/*
 * Charts where members of a grade and college come from, as 18 bars by region. onCreate sets up
 * the spinners, chart axes and legend, then requests all data for grade 2014.
 * CollegeSelectedListener keeps collegeCode current, and QueryClickListener sends a filtered
 * request. Replies to that request reach TerrainMessageCallback through messageHandler, which
 * parses the JSON with parseCities, fills entries and calls drawChart. The reply to the first
 * request goes instead to the handler built on TerrainResultHandler.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class terrainActivity extends ExpandActivity {

    Spinner gradeSpinner;


    /**
     * Receives the reply to the unfiltered request made in onCreate, while query replies use
     * messageHandler.
     */
    private Handler handler = new Handler(new TerrainResultHandler(this));


    private TextView titleView;
    private Spinner collegeSpinner;

    /**
     * Holds the bar values, replaced in full by TerrainMessageCallback before each drawChart call;
     * bar i is labelled regionNames[i].
     */
    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
    protected BarChart chart;
    protected String regionNames[];
    String jsonResult = null;
    Handler messageHandler = new Handler(new TerrainMessageCallback(this));
    /**
     * College filter as a code string, where empty means no college is sent.
     */
    String collegeCode;
    boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.terrainactivity);
        super.onCreate(savedInstanceState);

        // Set before the listeners are attached, since QueryClickListener calls equals on it.
        collegeCode = "";
        //设置年级
        gradeSpinner = (Spinner) findViewById(R.id.spinnerx);
        // Preselects the second grade item, so a query sent before any user choice uses that
        // grade.
        gradeSpinner.setSelection(1, true);

        //设置表头
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("地域分析");
        // drawChart reads only the first counts names, 18 on the query path, so index 17 is the
        // label of the last bar.
        regionNames = new String[]{"济南市", "青岛市", "淄博市", "枣庄市",
                "东营市", "烟台市", "潍坊市", "济宁市", "泰安市", "威海市",
                "日照市", "莱芜市", "临沂市", "德州市", "聊城市", "滨州市",
                "菏泽市", "省外", "省外", "其它", "Party U", "Party V", "Party W",
                "Party X", "Party Y", "Party Z"};
        chart = (BarChart) findViewById(R.id.chart1);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        PeopleCountFormatter formatter = new PeopleCountFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(8);
        leftAxis.setValueFormatter(formatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8);
        rightAxis.setValueFormatter(formatter);
        rightAxis.setSpaceTop(15f);

        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        //Get all the data.
        String url = "http://i.campus.example/oauth/rest/analysis/regionchart?" +
                "type=0&regiongradejson=['2014']&regioncollegejson=[]&regionmajorjson=[]&regionclassjson=[]";
        RequestHelper.startThread(handler, url, terrainActivity.this);

        collegeSpinner = (Spinner) findViewById(R.id.spinnerterrain);
        // From here on, each selection rewrites collegeCode for the next query.
        collegeSpinner.setOnItemSelectedListener(new CollegeSelectedListener(this));

        findViewById(R.id.buttointerrain).setOnClickListener(new QueryClickListener(this));
    }

    /**
     * The TypeToken subclass keeps City as the element type, so Gson builds City objects rather
     * than generic maps. Malformed JSON throws, and TerrainMessageCallback catches it.
     */
    List<City> parseCities(String json) {
        Type cityListType = new CityListTypeToken(this).getType();
        return new com.google.gson.Gson().fromJson(json, cityListType);
    }

    /**
     * Labels bar i with regionNames[i] for each i below counts, so counts must not exceed the
     * length of that array.
     */
    final void drawChart(int counts, float range) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < counts; i++) {
            names.add(regionNames[i]);
        }
        // Wraps the current entries list, so entries must already hold one value per bar.
        BarDataSet set = new BarDataSet(entries, "示例学院成员地域分布");
        set.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set.setBarSpacePercent(35f);
        ArrayList<BarDataSet> list = new ArrayList<BarDataSet>();
        list.add(set);
        BarData data = new BarData(names, list);
        data.setValueTextSize(10f);
        chart.setData(data);
        // Replays the Y-axis animation over 3000 ms each time new data is set.
        chart.animateY(3000);
    }
}
