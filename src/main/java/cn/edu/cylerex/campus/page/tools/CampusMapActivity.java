/*
 * Shows a Baidu map of the campus with the device's own position, and overlays labelled markers
 * for campus positions. onCreate centres the map on the last saved location, or on a fixed
 * default, and starts a LocationClient that reports every second. On the first fix,
 * LocationReceiver pans to the device and requests "poi/getlist" once. parseBuildings fills the
 * shared buildings list and posts message 2 to the handler. filterBuildings picks a campus from
 * the school spinner or the current coordinates, and showMarkers redraws only when the campus or
 * the type spinner changed. onPause saves currentLocation for the next start, and onResume
 * registers the orientation sensor listener.
 */
package cn.edu.cylerex.campus.page.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusMapActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	MapView mapView;
	BaiduMap baiduMap;
	Button requestButton;
	/**
	 * The my-location display mode. It is set to NORMAL in onCreate and again when a fixed school
	 * is chosen.
	 */
	MyLocationConfiguration.LocationMode locationMode;

	protected StatusBarTint systemBarHelper;
	LocationClient locationClient;
	public LocationReceiver locationListener = new LocationReceiver();
	/**
	 * Stays true until the first location callback. It guards the one-time pan and the POI
	 * request.
	 */
	boolean firstFix = true;
	private Toast toast;
	/**
	 * Passed as the heading in every MyLocationData. This class only reads it.
	 */
	float direction;
	private SensorManager sensorManager;
	private SDKReceiver receiver;
	private Spinner typeSpinner;
	Spinner schoolSpinner;
	private RelativeLayout titleBar;

	/**
	 * Holds all positions from the last successful parse. It is cleared before each parse and on a
	 * parse failure.
	 */
	private ArrayList<CampusBuilding> buildings = new ArrayList<CampusBuilding>();
	/**
	 * Holds the latest fix, and stays 0,0 until the first one arrives. It feeds the campus
	 * bounding-box test and saveLastLocation.
	 */
	private CampusBuilding currentLocation = new CampusBuilding();
	/**
	 * Both start at -1 so that the first showMarkers call always draws.
	 */
	private int lastCampusType = -1;
	private int lastSpinnerType = -1;
	/**
	 * The school spinner position. 0 means the campus follows the current location; 1 and 2 pin
	 * the map to fixed coordinates.
	 */
	private int selectedSchool;
	private boolean poiLoaded = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new CampusMapHandler(this);
	private final SensorEventListener sensorListener = new CampusMapSensorListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Baidu SDK must be initialised before the layout containing the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.toolsbaidumap);

		titleBar = (RelativeLayout) findViewById(R.id.mapTitleBar);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar
				.getLayoutParams();
		// On KitKat and later the status bar becomes translucent. The title bar is moved down 30
		// px so it does not sit under the status bar, and the bar is tinted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			CampusMapActivity.this.setTranslucentStatus(true);
			layoutParams.topMargin = 30;
			titleBar.setLayoutParams(layoutParams);
			systemBarHelper = new StatusBarTint(this);
			systemBarHelper.setTintEnabled(true);
			systemBarHelper.setTintResource(R.drawable.title_bg);
		}

		// The initial view is zoom level 18 at the saved location, or at the fallback from
		// loadLastLocation.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(18)
						.target(loadLastLocation()).build());

		requestButton = (Button) findViewById(R.id.request);
		requestButton.setText("普通");
		IntentFilter iFilter = new IntentFilter();

		// These SDK broadcast actions are the ones SDKReceiver turns into toasts.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		receiver = new SDKReceiver();
		registerReceiver(receiver, iFilter);
		LocationModeListener lml = new LocationModeListener(this);
		requestButton.setOnClickListener(lml);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, null));
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		// GPS is enabled, coordinates use bd09ll, and the scan span is 1000 ms, so
		// onReceiveLocation repeats about once a second while the client runs.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.disableCache(false);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
		baiduMap.setMapStatus(msu);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A disabled GPS provider only triggers a warning; the location client keeps running on
		// other sources.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showToast("请打开GPS!");
		}
		setupSpinners();

		ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonReturn);
		imageButton
				.setOnClickListener(new CampusMapCloseListener(CampusMapActivity.this));
		// Only the manager is fetched here; the listener is registered in onResume and removed in
		// onPause.
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
	}

	private void setupSpinners() {
		typeSpinner = (Spinner) findViewById(R.id.spinnertype);
		// The type spinner starts at position 2 and the school spinner at 0, which means following
		// the current location.
		typeSpinner.setSelection(2, true);// spinner 初始位置
		typeSpinner.setOnItemSelectedListener(this);

		schoolSpinner = (Spinner) findViewById(R.id.Spinnerschool);
		schoolSpinner.setSelection(0, true);// spinner 初始位置
		schoolSpinner.setOnItemSelectedListener(this);
	}

	/**
	 * Expects a JSON array of objects with positionName, campusType, areaType, latitude and
	 * longitude. A missing or mistyped field on any entry clears the whole list and shows a toast.
	 * On success, message 2 is posted to the handler 500 ms later.
	 */
	void parseBuildings(String result) {
		try {
		
			// Clearing first keeps a repeated response from duplicating entries.
			buildings.clear();
			JSONArray array = new JSONArray(result);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject json = array.getJSONObject(i);
				CampusBuilding building = new CampusBuilding();
				building.name = json.getString("positionName");
				building.campusType = json.getInt("campusType");
				building.areaType = json.getInt("areaType");
				building.latitude = json.getDouble("latitude");
				building.longitude = json.getDouble("longitude");
				buildings.add(building);
			}
			this.handler.sendEmptyMessageDelayed(2, 500);
		} catch (JSONException e) {
			buildings.clear();
			showToast("建筑坐标获取失败,请重试!");
			e.printStackTrace();
		}
	}

	final void filterBuildings() {
		int campusType;
		// Campus type 1 is chosen when school 2 is selected. It is also chosen when school 0 is
		// selected and the fix lies inside longitude 116.814053–116.939345 and latitude
		// 36.532159–36.604218. Any other case gives 0. For example, school 0 at (36.56, 116.84)
		// gives 1, and school 1 always gives 0.
		if (selectedSchool == 2
				|| (selectedSchool == 0 && (currentLocation.longitude > 116.814053)
						&& (currentLocation.longitude < 116.939345)
						&& (currentLocation.latitude > 36.532159) && (currentLocation.latitude < 36.604218))) {
			campusType = 1;
		} else {
			campusType = 0;
		}

		// With no buildings parsed yet, nothing is drawn and the last* markers stay unchanged.
		if (buildings.size() >= 1) {
			int spinnerType = typeSpinner.getSelectedItemPosition();
			showMarkers(spinnerType, campusType);
		}
	}

	private void showMarkers(int spinnerType, int campusType) {
		// If both types match the last draw, it returns without redrawing, even after a new parse.
		// Otherwise baiduMap.clear() removes every overlay before the markers are added again.
		if (lastCampusType != campusType || lastSpinnerType != spinnerType) {
			lastCampusType = campusType;
			lastSpinnerType = spinnerType;
			baiduMap.clear();
		} else {
			return;
		}
		ArrayList<CampusBuilding> filteredBuildings = filterByType(spinnerType,
				campusType, buildings);
		for (int i = 0; i < filteredBuildings.size(); i++) {
			TextView view = createMarkerView(filteredBuildings.get(i).name);
			BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
			MarkerOptions option = new MarkerOptions().position(
					new LatLng(filteredBuildings.get(i).latitude,
							filteredBuildings.get(i).longitude)).icon(icon);
			baiduMap.addOverlay(option);
		}
	}

	/**
	 * First keeps buildings of the given campus, then keeps those whose areaType equals the
	 * spinner position or is 0. Type 0 therefore appears under every category: with spinner 2,
	 * areaType 2 and 0 are kept and areaType 1 is dropped.
	 */
	private ArrayList<CampusBuilding> filterByType(int spinnerType,
			int campusType, ArrayList<CampusBuilding> buildings) {
		ArrayList<CampusBuilding> filteredBuildings = new ArrayList<CampusBuilding>();
		ArrayList<CampusBuilding> campusBuildings = new ArrayList<CampusBuilding>();
		for (int i = 0; i < buildings.size(); i++) {
			if (buildings.get(i).campusType == campusType) {
				campusBuildings.add(buildings.get(i));
			}
		}
		for (int i = 0; i < campusBuildings.size(); i++) {
			int type = campusBuildings.get(i).areaType;
			if (type == spinnerType) {
				filteredBuildings.add(campusBuildings.get(i));
			} else if (type == 0) {
				filteredBuildings.add(campusBuildings.get(i));
			}

		}
		return filteredBuildings;
	}

	/**
	 * The name is padded with a space on each side and drawn on the pop3 background.
	 * BitmapDescriptorFactory.fromView then renders it as the marker icon.
	 */
	private TextView createMarkerView(String name) {
		TextView view = new TextView(CampusMapActivity.this);
		view.setTextColor(Color.BLACK);
		view.setText(" " + name + " ");
		view.setBackgroundResource(R.drawable.pop3);
		return view;
	}

	/**
	 * A single Toast is reused, so a new message replaces the visible one instead of queuing
	 * behind it.
	 */
	final void showToast(String string) {
		if (toast == null) {
			toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		} else {
			toast.setText(string);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Both spinners share this listener, and it dispatches on the view id.
		switch (parent.getId()) {
		case R.id.spinnertype:
			filterBuildings();
			break;
		case R.id.Spinnerschool:
			onSchoolSelected();
			break;
		default:
		}
	}

	/**
	 * Positions 1 and 2 map to fixed coordinates. For those, the button label changes, the mode
	 * resets to NORMAL, the map animates there and location updates stop. Position 0 leaves the
	 * map where it is and does not restart the client. Markers are re-filtered in every case.
	 */
	private void onSchoolSelected() {
		selectedSchool = schoolSpinner.getSelectedItemPosition();
		LatLng point = null;
		// 把地图移至所选校区
		if (selectedSchool == 1) {
			point = new LatLng(36.659243, 117.048573);
		} else if (selectedSchool == 2) {
			point = new LatLng(36.555563, 116.840858);
		}
		if (selectedSchool > 0) {
			requestButton.setText("暂停");
			locationMode = MyLocationConfiguration.LocationMode.NORMAL;
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					locationMode, true, null));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
			baiduMap.animateMapStatus(u);
			locationClient.stop();
		}
		filterBuildings();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are compared as plain strings against the two actions added to the filter in
			// onCreate.
			if (action.equals("permission check error")) {
				showToast("key 验证出错!");
			} else if (action.equals("network error")) {
				showToast("网络出错啦!");
			}
		}
	}

	@Override
	protected void onPause() {
		// The location is saved before the map pauses, so the next onCreate can start from it. The
		// sensor listener is removed, matching its registration in onResume.
		saveLastLocation();
		mapView.onPause();
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_NORMAL);
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the client and nulling mapView means any later LocationReceiver callback
		// returns early on its null check.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null || mapView == null)
				return;
			currentLocation.latitude = bdLocation.getLatitude();
			currentLocation.longitude = bdLocation.getLongitude();

			MyLocationData mlData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())
					.direction(direction)
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			baiduMap.setMyLocationData(mlData);

			if (firstFix) {
				// 第一次定位时把地图移至当前位置，并加载建筑坐标
				firstFix = false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(bdLocation.getLatitude(),
								bdLocation.getLongitude()));
				baiduMap.animateMapStatus(u);
				if (poiLoaded == false) {
					requestPoi();
					poiLoaded = true;
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	private void requestPoi() {
		RequestHelper.startThread(this.handler, AppSDNU.get(4) + AppSDNU.get(6)
				+ "poi/getlist", this);
	}

	/**
	 * Coordinates are stored as strings. A save before any fix writes 0,0, which loadLastLocation
	 * treats as missing.
	 */
	private void saveLastLocation() {
		PreferenceHelper.getPrefs(this, "PRE_LOCATION", Context.MODE_PRIVATE).edit()
				.putString("PRE_LATITUDE", Double.toString(currentLocation.latitude))
				.putString("PRE_LONGITUDE", Double.toString(currentLocation.longitude)).commit();
	}

	/**
	 * Reads both strings with "0" defaults. A zero latitude or longitude, or any parse exception,
	 * falls back to the fixed point (36.659938, 117.048573).
	 */
	private LatLng loadLastLocation() {
		double lat;
		
		try {
		lat =Double.valueOf(PreferenceHelper
			.openPrefs(CampusMapActivity.this,
		"PRE_LOCATION", Context.MODE_PRIVATE).getString("PRE_LATITUDE", "0"));
		double lon =Double.valueOf(PreferenceHelper
		.openPrefs(CampusMapActivity.this,
		"PRE_LOCATION", Context.MODE_PRIVATE).getString("PRE_LONGITUDE", "0"));
		if (lat == 0||lon == 0) {
					throw new Exception();
				
				}
		return new LatLng(lat, lon);
		} catch (Exception e) {
		return new LatLng(36.659938, 117.048573);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * One parsed position: its label, campus and area type codes, and coordinates as given by the
	 * server.
	 */
	class CampusBuilding {
		String name;
		int campusType;
		int areaType;
		double longitude;
		double latitude;
	}
}
