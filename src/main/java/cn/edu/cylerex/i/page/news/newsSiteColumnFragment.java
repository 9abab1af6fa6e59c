/*
 * Shows one site category's news as a list that loads more when pulled up. The arguments give the
 * site and category ids, which are joined into a key that selects cached content in
 * NewsCache.columnContentCache. On a cache miss the first page is requested through RequestHelper,
 * with replies going to ColumnListHandler. The key is then recorded in the static loadedCategories
 * map, which all column fragments share.
 */
package cn.edu.cylerex.i.page.news;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;
import cn.edu.cylerex.i.data.news.newsSiteColumnInfo;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class newsSiteColumnFragment extends Fragment {

	String newsId;

	ListView listView;
	newsSiteColumnInfo columnInfo;
	/**
	 * The list row restored with setSelection when the list is rebuilt from the cache.
	 */
	int listSelection = 0;

	/**
	 * Static, so the entry outlives this fragment and is seen by every column's fragment.
	 */
	static Map<String, Integer> loadedCategories = new HashMap<String, Integer>();

	/**
	 * Both ids stay -1 and columnKey stays null when no arguments are given.
	 */
	long siteId = -1;
	int categoryId = -1;
	String columnKey = null;

	Handler requestHandler = new Handler(new ColumnListHandler(this));

	PullToRefreshListView pullListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (null != bundle) {
			siteId = bundle.getLong("siteID");
			categoryId = bundle.getInt("categoryID");
			// The key joins site and category, e.g. "101060002_2001", so no two columns share it.
			columnKey = siteId + "_" + categoryId;
		} else {
			Toast.makeText(getActivity(), "数据获取错误 请重试！",
					Toast.LENGTH_SHORT).show();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.newssitecolumfragment, null);
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.sitecolmundetail);

		final ILoadingLayout footer = pullListView.getLoadingLayoutProxy(false, true);

		footer.setPullLabel("上拉加载");
		footer.setRefreshingLabel("正在加载...");
		footer.setReleaseLabel("松开加载");

		listView = pullListView.getRefreshableView();

		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new ColumnItemClickListener(this));

		// Only pulling past the end triggers ColumnRefreshListener, matching the footer labels set
		// above.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(new ColumnRefreshListener(this));

		// Runs after the list and its listeners are set up, so a cache hit can attach its adapter
		// at once.
		loadColumnData();

		return rootView;
	}

	/**
	 * 载入栏目列表：有缓存时直接显示，否则请求第一页数据
	 */
	private void loadColumnData() {
		String cacheKey = columnKey;

		if (!NewsCache.columnContentCache.isEmpty()
				&& NewsCache.columnContentCache.containsKey(cacheKey)) {
			List<newsSiteColumnContent> contentList = NewsCache.columnContentCache
					.get(cacheKey);
			NewsListAdapter adapter = new NewsListAdapter(contentList,
					getActivity());
			listView.setAdapter(adapter);
			listView.setSelection(listSelection);
		} else {

			String url = AppSDNU.get(4) + AppSDNU.get(6)
					+ "news/getlist";

			// The request asks for index 1, the first page of the column.
			url = url + "?site=" + siteId + "&category=" + categoryId
					+ "&index=" + (1);
			RequestHelper.startThread(requestHandler, url, getActivity());

			// Stores 1, the index just requested, under this column key.
			loadedCategories.put(cacheKey, 1);
		}
	}


}
