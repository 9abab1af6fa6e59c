package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.categorys;
import cn.edu.cylerex.i.data.news.newsSiteList;
import cn.edu.cylerex.i.data.news.siteInfo;
import cn.edu.cylerex.i.page.news.CategoryListAdapter;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.page.studyassistant.lectureListActivity;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * [本类的主要功能是显示校园新闻的栏目列表 ]
 */

public class SchoolNewsRoot extends Fragment implements OnClickListener,
		Handler.Callback, AdapterView.OnItemClickListener {
	protected static SlidingMenu slidingMenu;
	// 校园新闻网的siteID
	static final long SCHOOL_NEWS_SITE = 101060001;
	private List<categorys> categoryList = new ArrayList<categorys>();
	private Handler handler = new Handler(this);
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;
	private ListView categoryListView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.schoolnewsroot, container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		categoryListView = (ListView) v.findViewById(R.id.schoolNewsCategoryList);
		categoryListView.setOnItemClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("校园新闻");
		// 网站列表中带有各网站的栏目,从中取出校园新闻网的栏目
		String url = AppSDNU.get(4) + AppSDNU.get(6) + "news/getsitelist";
		RequestHelper.startThread(handler, url, getActivity());
	}

	/**
	 * 网站列表请求的结果: what 1 时 obj 为网站列表的 JSON 数组, 0 为请求失败
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				// 服务器返回数组，包装为 {"siteList": ...} 以对应 newsSiteList
				newsSiteList sites = new Gson().fromJson("{\"siteList\":"
						+ (String) msg.obj + "}", newsSiteList.class);
				for (siteInfo site : sites.getSiteList()) {
					if (site.getSiteID() == SCHOOL_NEWS_SITE) {
						categoryList = site.getCategorysList();
					}
				}
				categoryListView.setAdapter(new CategoryListAdapter(getActivity(), categoryList));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(getActivity(), "获取数据失败 请重试！", Toast.LENGTH_SHORT).show();
		return true;
	}

	// 打开所点栏目的新闻列表(lectureListActivity 的非讲座分支)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), lectureListActivity.class);
		intent.putExtra("isLecture", false);
		intent.putExtra("categoryID", categoryList.get(position).getCategoryID());
		intent.putExtra("name", categoryList.get(position).getCategoryName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		slidingMenu = ((BaseSlidingFragmentActivity) getActivity())
				.createSlidingMenu();
		switch (v.getId()) {
		case R.id.ivTitleBtnRigh:
			// 当没有登入时就提示登入
			if (!PreferenceHelper.isEnabled()) {
				// 跳转到历史消息界面
				startActivity(new Intent(getActivity(),
						historyMessageActivity.class));
				getActivity().overridePendingTransition(
						R.anim.history_activityin, R.anim.history_activityout);
			} else {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			slidingMenu.showMenu(true);
			break;
		}
	}
}
