/*
 * Shows how full four campus bathrooms are for one chosen day, from today back to seven days ago,
 * as text lines and a line chart. onCreate sets up the chart and views and asks for day 0. The
 * back and next buttons move dayOffset within -7..0 and request that day again. loadStatusForDay
 * starts a background request, and parseBathroomJson takes the reply text, which reaches it from
 * outside through the static parseResponse. Parsing fills one BathroomRecord per bathroom.
 * setChartData then copies the counts into shared array fields, buildChartData turns those fields
 * into four line datasets, and showLatestValues prints the last sample of each bathroom.
 */
package cn.edu.cylerex.campus.page.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both day buttons itself.
 */
public class BathroomStatusActivity extends ExpandActivity implements View.OnClickListener{



	private TextView mainBoyBathView;
	private TextView mainGirlBathView;
	private TextView partBoyBathView;
	private TextView partGirlBathView;
	private TextView currentTimeView;

	private Button backButton;
	private Button nextButton;
	private TextView titleView;
	private LineChart chart;

	Toast loadingToast;
	String message;

	/**
	 * Days relative to today for the day shown: 0 is today and -7 is the earliest the buttons
	 * allow. onClick keeps it in that range, and loadStatusForDay ignores any day outside -7..0.
	 */
	private int dayOffset = 0;
	
	@SuppressLint("HandlerLeak")
    private Handler handler = new BathroomStatusHandler(this);
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.toolsbathroom);
		super.onCreate(savedInstanceState);

		titleView = (TextView) findViewById(R.id.ivTitleName);
		titleView.setText("浴室状态");
        chart = (LineChart) findViewById(R.id.chart1);

        // The chart is configured before any data arrives; later loads only supply data and
        // styling.
        initChart();
		
		mainBoyBathView = (TextView) findViewById(R.id.textViewMainBoyBath);
		mainGirlBathView = (TextView) findViewById(R.id.textViewMainGirlBath);
		partBoyBathView = (TextView) findViewById(R.id.textViewPartBoyBath);
		partGirlBathView = (TextView) findViewById(R.id.textViewPartGirlBath);
		currentTimeView = (TextView) findViewById(R.id.textViewCurrentTime);
		
		backButton = (Button)findViewById(R.id.buttonBack);
		nextButton = (Button)findViewById(R.id.buttonNext);
		
		loadingToast = Toast.makeText(this, "加载中,请稍候...", Toast.LENGTH_SHORT);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
        // These four colours match the line colours given to the datasets in buildChartData, so
        // each text line works as a legend for its curve.
        mainBoyBathView.setTextColor(Color.rgb(91, 155, 213));
        mainGirlBathView.setTextColor(Color.rgb(237, 125, 49));
        partBoyBathView.setTextColor(Color.rgb(165, 165, 165));
        partGirlBathView.setTextColor(Color.rgb(255, 192, 0));
        
		// Requests today's data; dayOffset starts at 0 to match.
		loadStatusForDay(0);
        super.setLoading(true);
    }
	
    /**
     * Moves dayOffset by one day and reloads. Button states change around the move. At 0, a back
     * press enables next and goes to -1; at -6, a back press goes to -7 and disables back. The
     * next branch mirrors this. Every click ends in a reload of the current offset, including one
     * from a view that matches neither case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonNext:
            	// Checked before the increment so it still sees -7 and makes back usable again.
            	if(dayOffset==-7)
            	{
            		backButton.setEnabled(true);
            	}
            	if(dayOffset<0)
            	{
            		dayOffset++;
            	}
            	if(dayOffset==0)
            	{
            		nextButton.setEnabled(false);
            	}
                break;
            case R.id.buttonBack:
               	// Checked before the decrement, while the offset is still 0, which is the only
               	// offset at which next was disabled.
               	if(dayOffset==0)
            	{
            		nextButton.setEnabled(true);
            	}
            	if(dayOffset>-7)
            	{
            		dayOffset--;
            	}
            	if(dayOffset==-7)
            	{
            		backButton.setEnabled(false);
            	}
                break;
        }
        
        loadStatusForDay(dayOffset);
    }


    /**
     * Only days -7 through 0 are requested; any other value does nothing. For day -3 the query is
     * "?day=-3", appended to the base address from AppSDNU and the bathroom/getstatus path.
     */
    private void loadStatusForDay(int day)
    {
    	if(day>-8&&day<=0)
    	{
    		String query="";
    		try {
				// Java always supports UTF-8, so the catch is not expected to run; if it did,
				// query would stay empty and no day would be sent.
				query="?day=" + URLEncoder.encode(Integer.toString(day), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		
    		// Shows the loading state before the request thread starts.
    		super.setLoading(true);
            String baseURL = AppSDNU.get(4) + AppSDNU.get(6) + "bathroom/getstatus" + query;
            RequestHelper.startThread(handler, baseURL, this);
    	}
    }

    // Lets the response handler hand the server reply to this activity.
    static void parseResponse(BathroomStatusActivity activity, String json)
    {
    	activity.parseBathroomJson(json);
    }

    /**
     * The reply is an object with two arrays. "bathrooms" holds each bathroom's id, name, campus
     * type and size. "usageAmounts" holds samples, each a "logTime" plus an "amount" array whose
     * i-th number belongs to the bathroom in slot i. Any JSONException shows an error toast and
     * returns before the chart or labels are touched.
     */
    void parseBathroomJson(String json)
    {
    	BathroomRecord[] myBathrooms=null;
		try {
			JSONObject myJsonObject = new JSONObject(json);
			JSONArray bathrooms = new JSONArray(myJsonObject.getString("bathrooms"));
			int bathroomCount = bathrooms.length();
			myBathrooms = new BathroomRecord[bathroomCount];
			for (int i = 0; i < bathroomCount; i++)  
			{    
				 JSONObject myBathroomObj = new JSONObject(bathrooms.getString(i));
				 int id = myBathroomObj.getInt("bathroomID");
				 // Each record goes into the slot named by its bathroomID, not by its place in the
				 // array, so ids are expected to run from 0 to count-1.
				 myBathrooms[id] = new BathroomRecord();
				 myBathrooms[id].name = myBathroomObj.getString("bathroomName");
				 myBathrooms[id].id = id;
				 myBathrooms[id].campusType = myBathroomObj.getInt("bathroomCampusType");
				 myBathrooms[id].size = myBathroomObj.getInt("bathroomSize");
			}
			JSONArray usageAmounts = new JSONArray(myJsonObject.getString("usageAmounts"));
			int dataCount = usageAmounts.length();
			// Samples are stored in arrival order, because usageByTime is a LinkedHashMap; times
			// and counts later come out in that same order. A repeated logTime overwrites the
			// earlier count but keeps its first position.
			for (int j = 0; j < dataCount; j++)  
			{    
				 JSONObject usage = new JSONObject(usageAmounts.getString(j));
				 JSONArray myRecord = new JSONArray(usage.getString("amount"));
				 String usageTime = usage.getString("logTime");
				 for (int i = 0; i < bathroomCount; i++)  
				 {   
					 // amount must hold at least bathroomCount numbers; each is read as an int and
					 // stored as a double.
					 myBathrooms[i].usageByTime.put(usageTime, (double)myRecord.getInt(i));
				 }
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "数据获取异常!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Chart first, then text; both read slots 0 to 3, so the reply must describe at least four
		// bathrooms.
		setChartData(myBathrooms);

		showLatestValues(myBathrooms);
    }

	/**
	 * Shows each of the four bathrooms' last sample as "name: count/size", with the sample time
	 * taken from bathroom 0. The time is cut at fixed positions, so it must look like "yyyy-MM-dd
	 * HH:mm..."; year, month, day and everything from position 11 on are rejoined in Chinese date
	 * form. With one sample or none, the labels reset to bare names and a toast says there is no
	 * record.
	 */
	private void showLatestValues(BathroomRecord[] myBathrooms) {
		if(myBathrooms[0].getSampleCount()>1)
		{
			// Index of the newest sample, since records keep insertion order.
			int index = myBathrooms[0].getSampleCount()-1;
			String mTime = myBathrooms[0].getTimes()[index];
			String year = mTime.substring(0, 4);
			String month = mTime.substring(5, 7);
			String date = mTime.substring(8, 10);
			String time = mTime.substring(11);
			currentTimeView.setText("时间:"+year+"年"+month+"月"+date+"日 "+time);
			mainBoyBathView.setText(myBathrooms[0].name + ": " + (int)myBathrooms[0].getCounts()[index] + "/" + myBathrooms[0].size);
			mainGirlBathView.setText(myBathrooms[1].name + ": " + (int)myBathrooms[1].getCounts()[index] + "/" + myBathrooms[1].size);
			partBoyBathView.setText(myBathrooms[2].name + ": " + (int)myBathrooms[2].getCounts()[index] + "/" + myBathrooms[2].size);
			partGirlBathView.setText(myBathrooms[3].name + ": " + (int)myBathrooms[3].getCounts()[index] + "/" + myBathrooms[3].size);
		}
		else
		{
			currentTimeView.setText("时间:");
			mainBoyBathView.setText("校本部学生浴室（男）：");
			mainGirlBathView.setText("校本部学生浴室（女）：");
			partBoyBathView.setText("长清校区学生浴室（男）：");
			partGirlBathView.setText("长清校区学生浴室（女）：");
			Toast.makeText(this, "暂无浴室记录.", Toast.LENGTH_SHORT).show();
		}
	}
                        
	/**
	 * Filled by setChartData and read by buildChartData, so they carry the last parsed day between
	 * those two calls.
	 */
	private String[]  XValues;
	private double[] mainBoyCounts;
	private double[] mainGirlCounts;
	private double[] partBoyCounts;
	private double[] partGirlCounts;

    /**
     * The x labels come from bathroom 0's times, cut to characters 11..16; a "yyyy-MM-dd HH:mm:ss"
     * time gives "HH:mm". Each bathroom's counts are copied into the fields, then the data is
     * built and restyled, and the redraw animates over three seconds on both axes.
     */
    public void setChartData(BathroomRecord[] bathrooms) {
		XValues =  new String[bathrooms[0].getTimes().length];
		String[] times = bathrooms[0].getTimes();
		for(int i=0;i<times.length;i++)
		{
			XValues[i] = times[i].substring(11,16);
		}
		
		mainBoyCounts = bathrooms[0].getCounts();
		mainGirlCounts = bathrooms[1].getCounts();
		partBoyCounts = bathrooms[2].getCounts();
		partGirlCounts = bathrooms[3].getCounts();
		
        // create a dataset and give it a type
		buildChartData();
		// Must follow buildChartData, since it reads the datasets back from chart.getData().
		styleDataSets();

        // redraw
		chart.animateXY(3000, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the chart's look and touch behaviour once; data is supplied later for each loaded day.
     */
    private void initChart() {
        chart.setDescription("");
        chart.setNoDataTextDescription("暂无数据");

        // enable highlighting
        chart.setHighlightEnabled(true);

        // enable touch gestures
        chart.setTouchEnabled(true);
		chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);
    }

    /**
     * Flips circle drawing and then cubic drawing on each dataset, redrawing after each pass.
     * buildChartData creates new datasets on every load, so each set ends up with its default
     * setting for both switches inverted.
     */
    private void styleDataSets()
    {
    // The cast relies on the list returned by getDataSets being an ArrayList.
    ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) chart.getData().getDataSets();
    for (LineDataSet set : sets) {
       if (set.isDrawCirclesEnabled())
       {
    	   set.setDrawCircles(false);
       }
       else
       	set.setDrawCircles(true);
     }
    chart.invalidate();
    for (LineDataSet set : sets) {
        if (set.isDrawCubicEnabled())
        {
     	   set.setDrawCubic(false);
        }
        else
        	set.setDrawCubic(true);
      }
     chart.invalidate();
    }
    
    /**
     * Turns the shared fields into four LineDataSets, one per bathroom. Each Entry pairs a count
     * with its sample index, which is also the position of its label in xVals, so entry i sits
     * under XValues[i]. All sets use the right axis and the colours given to the text lines in
     * onCreate.
     */
    private void buildChartData()
    {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < XValues.length; i++) {
            xVals.add(XValues[i]);
        }
        
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < mainBoyCounts.length; i++) {
            float val = (float) (mainBoyCounts[i]);
            yVals1.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "校本部（男）");
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColor(Color.rgb(91, 155, 213));
        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawCircleHole(false);
        set1.setHighLightColor(Color.rgb(91, 155, 213));
        
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();

        for (int i = 0; i < mainGirlCounts.length; i++) {
            float val = (float) (mainGirlCounts[i]);
            yVals2.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set2 = new LineDataSet(yVals2, "校本部（女）");
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setColor(Color.rgb(237, 125, 49));
        set2.setCircleColor(Color.WHITE);
        set2.setLineWidth(2f);
        set2.setCircleSize(3f);
        set2.setFillAlpha(65);
        set2.setFillColor(Color.rgb(237, 125, 49));
        set2.setDrawCircleHole(false);
        set2.setHighLightColor(Color.rgb(237, 125, 49));
        
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        for (int i = 0; i < partBoyCounts.length; i++) {
            float val = (float) (partBoyCounts[i]);
            yVals3.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set3 = new LineDataSet(yVals3, "长清校区（男）");
        set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set3.setColor(Color.rgb(165, 165, 165));
        
        set3.setCircleColor(Color.WHITE);
        set3.setLineWidth(2f);
        set3.setCircleSize(3f);
        set3.setFillAlpha(65);
        set3.setFillColor(Color.rgb(165, 165, 165));
        
        set3.setDrawCircleHole(false);
        set3.setHighLightColor(Color.rgb(165, 165, 165));
        
        ArrayList<Entry> yVals4 = new ArrayList<Entry>();

        for (int i = 0; i < partGirlCounts.length; i++) {
            float val = (float) (partGirlCounts[i]);
            yVals4.add(new Entry(val, i));
        }

        // create a dataset and give it a type
        LineDataSet set4 = new LineDataSet(yVals4, "长清校区（女）");
        set4.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set4.setColor(Color.rgb(255, 192, 0));
        set4.setCircleColor(Color.WHITE);
        set4.setLineWidth(2f);
        set4.setCircleSize(3f);
        set4.setFillAlpha(65);
        set4.setFillColor(Color.rgb(255, 192, 0));
        set4.setDrawCircleHole(false);
        set4.setHighLightColor(Color.rgb(255, 192, 0));

        // Sets are added in reverse, set4 first and set1 last, which fixes their order in the data
        // object.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set4); 
        dataSets.add(set3);
        dataSets.add(set2);
        dataSets.add(set1); 

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);

        // set data
        chart.setData(data);
    }
    
    /**
     * One bathroom's details plus its counts keyed by sample time. getCounts and getTimes both
     * walk the keys in insertion order, so index i of each array refers to the same sample.
     */
    class BathroomRecord
    {
    	public String name;
    	public int id;
    	public int campusType;
    	public int size;
    	/**
    	 * Insertion order is the chart's time order and decides which sample counts as the latest.
    	 */
    	public LinkedHashMap<String, Double>  usageByTime = new LinkedHashMap<String, Double>();
    	public int getSampleCount()
    	{
    		return usageByTime.size();
    	}
    	public double[] getCounts()
    	{
    		double[] values = new double[usageByTime.size()];
    		int j=0;
    		for (Object k : usageByTime.keySet())
    		{
    			values[j] = usageByTime.get(k);
    			j++;
    		}
    		return values;
    	}
    	public String[] getTimes()
    	{
    		String[] times = new String[usageByTime.size()];
    		int j=0;
    		for (String k : usageByTime.keySet())
    		{
    			times[j] = k;
    			j++;
    		}
    		return times;
    	}
    };

}
