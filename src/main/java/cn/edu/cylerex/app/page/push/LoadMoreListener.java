/*
 * Fetches the next page of history messages when the list is pulled from its end. It sends the
 * current pageIndex to msgcenter/getlist, with the reply going to loadHandler, then advances the
 * shared counter.
 */
package cn.edu.cylerex.app.page.push;

import android.widget.ListView;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final historyMessageActivity activity;

	LoadMoreListener(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新
		RequestHelper.startThread(activity.loadHandler, AppSDNU.get(4) + AppSDNU.get(6) + "msgcenter/getlist?index="
				+ historyMessageActivity.pageIndex, activity);
		// 下一页
		historyMessageActivity.pageIndex++;
	}
}
