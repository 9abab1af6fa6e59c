/*
 * Handles the site-list reply for DepartNewsRoot. It parses the reply, stores it in the static
 * DepartNewsRoot.siteList, shows it in the fragment's list and then attaches the fragment's
 * listeners. A failed request or a parse error shows a retry toast.
 */
package cn.edu.cylerex.i.page;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.edu.cylerex.i.data.news.newsSiteList;
import cn.edu.cylerex.i.page.news.SiteListAdapter;

import com.google.gson.Gson;

/**
 * 处理网站列表请求的结果：what 1 时 obj 为网站列表的 JSON 数组，0 为请求失败
 */
class NewsSiteHandler implements Handler.Callback {
	final DepartNewsRoot fragment;

	NewsSiteHandler(DepartNewsRoot fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// 服务器返回数组，包装为 {"siteList": ...} 以对应 newsSiteList
				String jsonString = "{\"siteList\":" + (String) msg.obj + "}";
				newsSiteList sites = new Gson().fromJson(jsonString,
						newsSiteList.class);
				// The static list is set before setListeners runs, so row clicks index into the
				// list that is now on screen.
				DepartNewsRoot.siteList = sites.getSiteList();
				fragment.newsListView.setAdapter(new SiteListAdapter(fragment
						.getActivity(), DepartNewsRoot.siteList));
				fragment.setListeners();
			} catch (Exception e) {
				Toast.makeText(fragment.getActivity(), "获取数据失败 请重试！",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case 0:
			Toast.makeText(fragment.getActivity(), "获取数据失败 请重试！",
					Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
