/*
 * Pages the PickCard list through found/getlist with type=1 and count=10, sending each reply to
 * card.handler. A pull from the start empties card.lists, resets pageIndex to 1, requests index=1
 * and restores the footer labels. Any other pull increments pageIndex and requests that page.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.widget.ListView;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PickCardRefreshListener implements OnRefreshListener<ListView>{

	final PickCard card;
	
	PickCardRefreshListener(PickCard fragment){
		this.card = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Any mode other than PULL_FROM_START counts as load-more: for example, after the first
		// page pageIndex goes from 1 to 2 and the query ends with index=2.
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
		{
			// 清空列表
			card.lists.clear();
			// 刷新标记
			card.pageIndex = 1;
			// 重新获取数据
			RequestHelper.startThread(card.handler, AppSDNU.get(4)
					+ AppSDNU.get(6) + "found/getlist"
					+ "?type=1&count=10&index=1","GET", card.getActivity());
			// 显示加载标记
			ILoadingLayout loadingLayout = card.listView
					.getLoadingLayoutProxy(false, true);
			// Puts the footer labels back to their load-more text for the newly started list.
			loadingLayout.setPullLabel("上拉加载");
			loadingLayout.setRefreshingLabel("正在加载...");
			loadingLayout.setReleaseLabel("放开加载");
		}
		else
		{
			// 刷新标记
			card.pageIndex++;
			// 重新获取数据
			RequestHelper.startThread(card.handler, AppSDNU.get(4)
					+ AppSDNU.get(6)
					+ "found/getlist" + "?type="
					+ "1&count=10&index=" + card.pageIndex,
					"GET", card.getActivity());
		}
	}

}
