/*
 * Fragment for the department news screen. bindViews wires the two title-bar buttons, sets the
 * title and starts a request for the site list through RequestHelper.startThread, passing a
 * Handler whose messages are handled by NewsSiteHandler. The Handler is created with the fragment,
 * so it is bound to the looper of the thread that constructs it, which lets the response update
 * views there. onClick rebuilds the static slidingMenu from the hosting
 * BaseSlidingFragmentActivity before dispatching on the button ID.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.siteInfo;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import java.util.ArrayList;
import java.util.List;

//在onCreateView()里面开启http请求线程，通过handler异步处理从而改变视图（更新视图的操作只能在主线程或画图线程中进行）

public class DepartNewsRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	/**
	 * Static, so its contents are shared by every instance of this fragment and outlive any single
	 * one.
	 */
	public static List<siteInfo> siteList = new ArrayList<siteInfo>();// 新闻网院网站列表
	private Handler handler = new Handler(new NewsSiteHandler(this));
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView titleText;
	ListView newsListView;
	private View rootView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		rootView = inflater.inflate(R.layout.departnewsroot, container, false);
		// init components
		bindViews(rootView);
		return rootView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		newsListView = (ListView) v.findViewById(R.id.newsSiteList);
		// 设置listView两条列表中间的分界线为0
		newsListView.setDividerHeight(0);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("部门新闻");
		// The request starts from bindViews, so each onCreateView, including when the view is
		// recreated, sends a new request.
		String url = "http://portal.example/oauth/rest/news/getsitelist";
		RequestHelper.startThread(handler, url, getActivity());

	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	final void setListeners() {
		newsListView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Rebuilt on every click before the switch; a click on any other view ID falls out of the
		// switch with no action.
		slidingMenu = ((BaseSlidingFragmentActivity) getActivity())
				.createSlidingMenu();

		switch (v.getId()) {
		case R.id.ivTitleBtnRigh:
			// 当没有登入时就提示登入
			if (!PreferenceHelper.isLoggedOut()) {
				// 跳转到历史消息界面
				startActivity(new Intent(getActivity(),
						historyMessageActivity.class));
				// Must follow startActivity so these animations replace the default transition.
				getActivity().overridePendingTransition(
						R.anim.history_activityin, R.anim.history_activityout);
			} else {
				// 弹出提示窗以提示
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			slidingMenu.showMenu(true);
			break;
		}
	}
}
