/*
 * Fetches a list of shuttle routes and shows them as rows in a ListView. onCreate switches on the
 * loading state and starts a background request through RequestHelper, passing the handler and a
 * URL that ends in "bus/getlist". loadRoutes takes a JSON response string, flattens it into one
 * list of row maps and binds that list through a SimpleAdapter. fixListHeight then sets the list's
 * height to the sum of its rows and dividers.
 */
package cn.edu.cylerex.campus.page.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusActivity extends ExpandActivity {
	String routeJson;
	private SimpleAdapter adapter;
	private ListView busList;
	private TextView titleView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new BusHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.toolsbus);
		super.onCreate(savedInstanceState);
		titleView = (TextView) findViewById(R.id.ivTitleName);
		titleView.setText("校车查询");
		busList = (ListView) findViewById(R.id.lv_bus);
		super.setLoading(true);
		// The base URL is built from two AppSDNU entries, and the endpoint path is appended to it.
		RequestHelper.startThread(handler,
				AppSDNU.get(4) + AppSDNU.get(6) + "bus/getlist", BusActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * An empty string does nothing, so whatever rows are already shown stay unchanged.
	 */
	void loadRoutes(String data) {
		if (data.length() != 0) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				JSONObject object = new JSONObject(data);
				// Every top-level value must be a JSON array, and the group key itself is dropped.
				// The entries of all arrays are appended to one list in key-iteration order, so
				// {"a":[r1,r2],"b":[r3]} becomes three rows.
				Iterator<String> iterator = object.keys();
				while (iterator.hasNext()) {
					JSONArray array = object.getJSONArray(iterator.next());
					Map<String, String> map;
					for (int i = 0; i < array.length(); i++) {
						JSONObject route = array.getJSONObject(i);
						String routeTitle = route.getString("routeTitle");
						String timeTitle = route.getString("timeTitle");
						String timeList = route.getString("timeList");
						map = new HashMap<String, String>();
						map.put("routeTitle", routeTitle);
						map.put("timeTitle", timeTitle);
						map.put("timeList", timeList);
						list.add(map);
					}
				}
			} catch (JSONException e) {
				Toast.makeText(this, "数据获取异常,请重试!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}
			// Keys and view ids pair up by position: routeTitle goes to R.id.routeTitle, and so
			// on.
			adapter = new SimpleAdapter(this, list, R.layout.itembus,
					new String[] { "routeTitle", "timeTitle", "timeList" },
					new int[] { R.id.routeTitle, R.id.timeTitle,
							R.id.timeList });

			busList.setAdapter(adapter);
			fixListHeight(busList);
		}
	}

	/**
	 * Measures every row with measure(0, 0), which means unspecified size, so each row takes its
	 * natural height. It then adds one divider between each pair of rows and fixes the list at
	 * that height so all rows show at full size. For example, three rows of 100 px with a 2 px
	 * divider give 300 + 2*2 = 304. Without an adapter it returns unchanged.
	 */
	private void fixListHeight(ListView busList) {
		ListAdapter adapter = busList.getAdapter();
		if (adapter == null) {
			return;
		} else {
			int totalHeight = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, busList);
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = busList.getLayoutParams();
			params.height = totalHeight
					+ (busList.getDividerHeight() * (adapter.getCount() - 1));
			busList.setLayoutParams(params);
		}
	}

}
