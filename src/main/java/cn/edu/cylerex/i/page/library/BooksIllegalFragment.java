/*
 * Shows the reader's library violation records. It follows the same flow as the fine list.
 * onCreateView starts the request, IllegalHandler stores a successful reply and calls
 * showIllegalList, and that method hides the loader. Each violation is then rendered in lv_illegal
 * as a type line plus a block of details.
 */
package cn.edu.cylerex.i.page.library;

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

public class BooksIllegalFragment extends ExpandFragment {
	private Handler handler = new IllegalHandler(this);
	String response;
	private ListView listView;
	private SimpleAdapter adapter;
	private TextView emptyView; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.libraryillegalfragment, container, false);
		// The request carries count=50 and goes to the violation-list path after the same two
		// AppSDNU parts.
		RequestHelper.startThread(handler,
				AppSDNU.get(4) + AppSDNU.get(6) + "library/getillegallist" + "?count=50", getActivity());
		listView = (ListView) view.findViewById(R.id.lv_illegal);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * An empty reply adds no rows. An empty array writes 无违约记录. into the activity's
	 * textViewnothing and returns without setting an adapter.
	 */
	void showIllegalList(final String json) {
		setLoading(false);
		if (json.length() != 0) {
			List<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
			try {
				JSONArray jsonArray = new JSONArray(json);
				int illegalSize = jsonArray.length();
				if (illegalSize == 0) {
					emptyView = (TextView) getActivity().findViewById(R.id.textViewnothing);
					emptyView.setText("无违约记录.");
					return;
				}
				String[] identitys = new String[illegalSize];
				String[] illegalTypeNames = new String[illegalSize];
				String[] cannotBorrowEndDates = new String[illegalSize];
				String[] realFineAmounts = new String[illegalSize];
				String[] illegalDates = new String[illegalSize];
				String[] dealStates = new String[illegalSize];
				String[] dealExplanations = new String[illegalSize];

				for (int i = 0; i < illegalSize; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					identitys[i] = (String) object.get("identityNumber");
					illegalTypeNames[i] = "违章类型:" + (String) object.get("illegalTypeName")+ "\r\n";
					// A JSON null for the end of the borrowing ban, or for the explanation below,
					// is shown as 无 instead of being cast.
					cannotBorrowEndDates[i] = "停借截止:"
							+ (object.isNull("cannotBorrowEndDate") ? "无" : (String) object
									.get("cannotBorrowEndDate")) + "\r\n";
					// realFineAmount is read as a double, so 5 prints as 5.0元.
					realFineAmounts[i] = "处罚金额:" + object.getDouble("realFineAmount") + "元" + "\r\n";
					illegalDates[i] = "违章时间:" + (String) object.get("illegalDate") + "\r\n";
					// Here dealState is a string, not the boolean used by the fine list.
					dealStates[i] = "处理状态:" + (String) object.get("dealState")+ "\r\n";
					dealExplanations[i] = "处理原因:"
							+ (object.isNull("dealExplanation") ? "无" : (String) object
									.get("dealExplanation")) + "\r\n";
					Map<String, Object> map = new HashMap<String, Object>();
					// The details cell joins four CRLF-terminated lines: ban end, fine, violation
					// date and state.
					String bookInf = cannotBorrowEndDates[i]+realFineAmounts[i]+illegalDates[i]+dealStates[i];
					map.put("illegalType", illegalTypeNames[i]);
					map.put("bookInf", bookInf);
					myData.add(map);
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "数据获取异常,请重试!", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			// Reuses the fine list's row layout: illegalType goes to tradingTime and bookInf goes
			// to book_item.
			adapter = new SimpleAdapter(getActivity(), myData,R.layout.itembookarrear, new String[] {"illegalType",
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
