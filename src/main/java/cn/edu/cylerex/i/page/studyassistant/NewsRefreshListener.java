package cn.edu.cylerex.i.page.studyassistant;

import android.util.Log;
import android.widget.ListView;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull from the end requests the next page and then moves pageIndex forward.
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final lectureListActivity activity;

    NewsRefreshListener(lectureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String baseUrl = AppSDNU.get(4) + AppSDNU.get(6) + "news/getlist";

        String url = baseUrl + "?" + "site=" + activity.siteId + "&category=" + activity.categoryId + "&index=" + activity.pageIndex;
        Log.e("yy",url);
        RequestHelper.startThread(activity.handler, url, activity);
        // The index is advanced right after the request starts; NewsListHandler steps it back when
        // the request fails, so the next pull asks for that page again.
        activity.pageIndex++;
    }
}
