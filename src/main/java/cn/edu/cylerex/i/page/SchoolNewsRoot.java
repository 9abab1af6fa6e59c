/*
 * Campus news module. Each time its view is built, it requests the full site list, keeps the
 * categories of the site whose ID equals SCHOOL_NEWS_SITE and lists them. Tapping a category opens
 * lectureListActivity for it. The reply comes back through handler to handleMessage, and the
 * category list stored there is the one onItemClick indexes.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.categorys;
import cn.edu.cylerex.i.data.news.newsSiteList;
import cn.edu.cylerex.i.data.news.siteInfo;
import cn.edu.cylerex.i.page.news.CategoryListAdapter;
import cn.edu.cylerex.i.page.studyassistant.lectureListActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * [本类的主要功能是显示校园新闻的栏目列表 ]
 */

public class SchoolNewsRoot extends ModuleRoot implements Handler.Callback,
		AdapterView.OnItemClickListener {
	// 校园新闻网的siteID
	static final long SCHOOL_NEWS_SITE = 101060001;
	/**
	 * Starts empty, so the list shows no rows before a reply arrives or when no site matches.
	 */
	private List<categorys> categoryList = new ArrayList<categorys>();
	private Handler handler = new Handler(this);
	private ListView categoryListView;

	public SchoolNewsRoot() {
		super(R.layout.schoolnewsroot, "校园新闻");
	}

	@Override
	protected void bindViews(View v) {
		categoryListView = (ListView) v.findViewById(R.id.schoolNewsCategoryList);
		categoryListView.setOnItemClickListener(this);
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
				// If several sites match, the last one wins; if none matches, categoryList keeps
				// its earlier value.
				for (siteInfo site : sites.getSiteList()) {
					if (site.getSiteID() == SCHOOL_NEWS_SITE) {
						categoryList = site.getCategorysList();
					}
				}
				categoryListView.setAdapter(new CategoryListAdapter(getActivity(), categoryList));
				// Returns here, so the failure toast below shows only for a failed request or a
				// parse error.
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
		// position indexes categoryList, the same list the adapter was built from.
		intent.putExtra("categoryID", categoryList.get(position).getCategoryID());
		intent.putExtra("name", categoryList.get(position).getCategoryName());
		startActivity(intent);
	}
}
