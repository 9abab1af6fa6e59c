/*
 * Loads the next page of a news column when the user pulls the list. The last page number for each
 * column key lives in the fragment's loadedCategories map. This listener adds one to it, builds
 * the getlist URL from the site, category and page, and starts the request, whose reply goes to
 * the fragment's requestHandler.
 */
package cn.edu.cylerex.i.page.news;

import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ColumnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final newsSiteColumnFragment fragment;

    ColumnRefreshListener(newsSiteColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        String key = fragment.columnKey;
        // With no recorded page for this key there is nothing to count from, so an error toast is
        // shown and no request is made.
        if (fragment.loadedCategories.get(key) == null) {
            Toast.makeText(fragment.getActivity(), "数据错误 请重试！",
                    Toast.LENGTH_LONG).show();
            Log.e("bb", "kongde");
        } else {
            int index = fragment.loadedCategories.get(key) + 1;

            String url = AppSDNU.get(4) + AppSDNU.get(6)
                    + "news/getlist";

            url += "?site=" + fragment.siteId + "&category="
                    + fragment.categoryId + "&index=" + (index);

            Log.e("bb", url);
            RequestHelper.startThread(fragment.requestHandler, url,
                    fragment.getActivity());
            // The new page number is stored as soon as the request starts, not when its reply
            // arrives; a recorded 2 makes the next pull ask for page 3.
            newsSiteColumnFragment.loadedCategories.put(key, index);// 记录加载最新的数据页码
        }

    }
}
