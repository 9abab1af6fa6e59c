/*
 * Lists the books the reader currently has on loan. onCreateView starts a GET request.
 * BorrowedHandler hides the loader and forwards a successful reply. showBorrowedList then turns
 * the JSON array into numbered rows showing the borrow date, due date and renewal state, bound to
 * lv_borrowed through a SimpleAdapter.
 */
package cn.edu.cylerex.i.page.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class BooksBorrowedFragment extends ExpandFragment {
	@SuppressLint("HandlerLeak")
	private Handler handler = new BorrowedHandler(this);
	String response;
	private ListView listView;
	private SimpleAdapter adapter;
	private TextView emptyView; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.libraryborrowedfragment,
				container, false);
		// This call passes "GET" explicitly, unlike the fine and violation lists, which use the
		// shorter overload.
		RequestHelper.startThread(handler,
				AppSDNU.get(4) + AppSDNU.get(6) + "library/getborrowlist" + "?count=50", "GET", getActivity());
		listView = (ListView) view.findViewById(R.id.lv_borrowed);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Unlike the other lists, setLoading is not called here; BorrowedHandler hides the indicator
	 * before dispatching.
	 */
	void showBorrowedList(final String json) {
		List<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
		if (json.length() != 0) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				int size = jsonArray.length();
				// An empty array puts a notice in the activity's textViewnothing and leaves the
				// list without an adapter.
				if (size == 0) {
					emptyView = (TextView) getActivity().findViewById(R.id.textViewnothing);
					emptyView.setText("无借阅记录.");
					return;
				}
				for (int i = 0; i < size; i++) {
					Log.d("test", "isize:" + size);
					JSONObject object = jsonArray.getJSONObject(i);
					// Rows are numbered from one, so index 0 becomes 第1本：.
					String bookName = "第" + (i + 1) + "本："+ (String) object.get("bookName");
					String borrowDate = "借阅日期:"
							+ ((String) object.get("borrowDate")).substring(0, 10);
					Log.d("test5", "borrowDate:" + borrowDate);
					String returnDate = "归还日期:" + ((String) object.get("mustReturnDate")).substring(0,10);
					// isRenew must be a JSON boolean; true gives 已续借 and false gives 未续借.
					String renewState = (Boolean) object.get("isRenew") ? "已续借" : "未续借";

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("bookName", bookName);
					map.put("borrowDate", borrowDate);
					map.put("mustReturnDate", returnDate);
					map.put("isRenew", renewState);
					myData.add(map);
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "数据获取异常,请重试!", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			// The four keys map in order onto the four TextViews of itembookborrowed. Rows parsed
			// before a JSONException are still shown.
			adapter = new SimpleAdapter(getActivity(), myData,
					R.layout.itembookborrowed, new String[] {"bookName",
							"borrowDate", "mustReturnDate", "isRenew" }, 
					new int[] {R.id.tradingTime, R.id.commercialTenantName,  R.id.journalType, R.id.balance });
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
