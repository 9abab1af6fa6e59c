/*
 * Handles each news list reply on the handler's looper thread. A failure steps the page index
 * back. A success parses the page with Gson and appends it to the cached list for the site and
 * category. It then rebuilds the adapter from that whole list and scrolls to the remembered
 * position. A page of fewer than twenty items changes the bottom labels to say everything is
 * loaded.
 */
package cn.edu.cylerex.i.page.studyassistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class NewsListHandler implements Handler.Callback {
    final lectureListActivity activity;

    NewsListHandler(lectureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading and the pull state end first, whatever the outcome.
        activity.setLoading(false);
        activity.pullListView.onRefreshComplete();

        // what 0 marks a failed request; undoing the increment made when the request started lets
        // the next pull ask for the same page.
        if (msg.what == 0) {
            Toast.makeText(activity, "获取数据错误 请重试！", Toast.LENGTH_LONG).show();
            activity.pageIndex--;
            activity.noLectureView.setText("获取数据错误.");
        } else {
            // The reply is a bare array, so it is wrapped to fit the sitecolumn field; "[...]"
            // becomes "{"sitecolumn":[...]}".
            String jsonStr = "{\"sitecolumn\":" + (String) msg.obj + "}";
            Gson gson = new Gson();
            System.out.println(jsonStr);
            try {
                activity.noLectureView.setVisibility(View.GONE);

                Type type = new NewsColumnTypeToken(this).getType();

                activity.columnInfo = gson.fromJson(jsonStr, type);

                // The cache key joins site and category, e.g. "101060000_1008".
                String key = activity.siteId + "_" + activity.categoryId;
                List<newsSiteColumnContent> dataList = new ArrayList<>();

                // The cached list itself is extended, so the adapter below sees every page loaded
                // so far; the first page stores the parsed list directly.
                if (NewsCache.newsListCache.containsKey(key)) {
                    dataList = NewsCache.newsListCache.get(key);
                    dataList.addAll(activity.columnInfo.getSitecolumn());
                    NewsCache.newsListCache.put(key, dataList);
                } else {
                    dataList = activity.columnInfo.getSitecolumn();
                    NewsCache.newsListCache.put(key, dataList);
                }
                // Twenty is the page size that lectureListActivity also assumes when it computes
                // the next page from the cache.
                if (activity.columnInfo.getSitecolumn().size() < 20) {
                    ILoadingLayout endLabels = activity.pullListView.getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("上拉加载");
                    endLabels.setRefreshingLabel("没有更多");
                    endLabels.setReleaseLabel("已加载全部");

                }
                NewsColumnAdapter adapter = new NewsColumnAdapter(dataList, activity);
                activity.listView.setAdapter(adapter);
                activity.listView.setSelection(activity.listPosition);
            } catch (Exception ex) {
                Toast.makeText(activity, "错误", Toast.LENGTH_SHORT).show();
                activity.noLectureView.setText("获取数据错误.");
            }
        }

        // true tells the Handler the message has been dealt with.
        return true;
    }
}
