/*
 * Pages the PickCardgetuserlist list through found/getuserlist with type=1 and count=10, handing
 * each request to fragment.handler. A pull from the start clears listData, sets pageIndex to 1,
 * requests index=1 and resets the footer labels. Any other pull increments pageIndex and requests
 * that page.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.widget.ListView;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PickCardUserListRefreshListener implements OnRefreshListener<ListView>{

	final PickCardgetuserlist fragment;
	
	PickCardUserListRefreshListener(PickCardgetuserlist fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
		{
			// 清空列表
			fragment.listData.clear();
			// 刷新标记
			fragment.pageIndex = 1;
			// 重新获取数据
			RequestHelper.startThread(fragment.handler, AppSDNU.get(4)
					+ AppSDNU.get(6) + "found/getuserlist"
					+ "?type=1&count=10&index=1","GET", fragment.getActivity());
			// 显示加载标记
			ILoadingLayout loadingLayout = fragment.listView
					.getLoadingLayoutProxy(false, true);
			loadingLayout.setPullLabel("上拉加载");
			loadingLayout.setRefreshingLabel("正在加载...");
			loadingLayout.setReleaseLabel("放开加载");
		}
		else
		{
			// For example, after two load-more pulls pageIndex is 3 and the query ends with
			// index=3. Only a pull from the start lowers it again.
			fragment.pageIndex++;
			// 重新获取数据
			RequestHelper.startThread(fragment.handler, AppSDNU.get(4)
					+ AppSDNU.get(6)
					+ "found/getuserlist" + "?type="
					+ "1&count=10&index=" + fragment.pageIndex,
					"GET", fragment.getActivity());
		}
	}

}
