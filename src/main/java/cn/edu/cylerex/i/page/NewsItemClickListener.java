/*
 * Passes only the row index, not the site itself, so the receiving screen depends on
 * DepartNewsRoot.siteList still holding the list that NewsSiteHandler gave the adapter.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.edu.cylerex.i.page.news.siteContentActivity;

/**
 * 打开所点网站的新闻页，position 为其在 DepartNewsRoot.siteList 中的下标
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final DepartNewsRoot fragment;

	NewsItemClickListener(DepartNewsRoot fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				siteContentActivity.class);
		intent.putExtra("position", position);
		fragment.startActivity(intent);
	}
}
