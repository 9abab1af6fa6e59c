/*
 * Shows the reader's list of library fines. Creating the view starts a background request, and its
 * reply reaches ArrearHandler, which stores it in response and calls showArrearList. That method
 * parses the JSON array into two-line rows for a SimpleAdapter. The ListView is looked up in
 * onCreateView, and showArrearList relies on it.
 */
package cn.edu.cylerex.i.page.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksArrearFragment extends ExpandFragment {
	/**
	 * Bound to this fragment when the fragment is constructed, so replies can reach showArrearList
	 * and setLoading.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ArrearHandler(this);
	String response;
	private ListView listView;
	private SimpleAdapter adapter;
	private TextView emptyView; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.libraryarrear, container, false);
		// A new request starts each time the view is created. The URL is AppSDNU.get(4) +
		// AppSDNU.get(6) + the fine-list path, with count=50 passed as a parameter.
		RequestHelper
				.startThread(handler,
						AppSDNU.get(4) + AppSDNU.get(6) + "library/getarrearlist" + "?count=50", getActivity());
		listView = (ListView) view.findViewById(R.id.lv_arreared);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * An empty json string only hides the loading indicator. An empty array writes a notice into
	 * the activity's textViewnothing and returns before any adapter is set. If parsing fails
	 * part-way, the toast is shown and the rows built so far are still displayed.
	 */
	void showArrearList(final String json) {
		setLoading(false);
		if (json.length() != 0) {
			List<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
			try {
				JSONArray jsonArray = new JSONArray(json);
				int arrearSize = jsonArray.length();
				if (arrearSize == 0) {
					emptyView = (TextView) getActivity().findViewById(R.id.textViewnothing);
					emptyView.setText("无欠费记录.");
					return;
				}
				String[] identitys = new String[arrearSize];
				String[] titles = new String[arrearSize];
				String[] recordDates = new String[arrearSize];
				String[] fineAmounts = new String[arrearSize];
				String[] dealdates = new String[arrearSize];
				String[] dealStates = new String[arrearSize];

				for (int i = 0; i < arrearSize; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// The casts assume typed JSON; the fine amount is read as a number, whole or not.
					identitys[i] = (String) object.get("identityNumber");
					titles[i] = "书籍名称:" + (String) object.get("bookName")+ "\r\n";
					recordDates[i] = "记录时间:" +(String) object.get("recordDate")
							+ "\r\n";
					// getDouble also accepts a whole number, so a fineAmount of 3 renders as
					// 欠费金额:3.0元.
					fineAmounts[i] = "欠费金额:" + object.getDouble("fineAmount") + "元" + "\r\n";
					dealdates[i] = "处理时间:"
							+ (object.isNull("dealDate") ? "无" : (String) object
									.get("dealDate")) + "\r\n";
					// dealState must be a JSON boolean: true shows 是 and false shows 否.
					dealStates[i] = "是否处理:" + ((Boolean) object.get("dealState") ? "是" : "否");

					Map<String, Object> map = new HashMap<String, Object>();
					// Every part ends in CRLF except the state, so the second cell holds four
					// lines.
					String bookInf = recordDates[i]+fineAmounts[i]+dealdates[i]+dealStates[i];
					map.put("bookName", titles[i]);
					map.put("bookInf", bookInf);
					myData.add(map);
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "数据获取异常,请重试!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// In each itembookarrear row, bookName fills R.id.tradingTime and bookInf fills
			// R.id.book_item.
			adapter = new SimpleAdapter(getActivity(), myData,R.layout.itembookarrear, new String[] { "bookName",
					"bookInf" }, new int[] { R.id.tradingTime, R.id.book_item });
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Both lifecycle overrides only defer to ExpandFragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
