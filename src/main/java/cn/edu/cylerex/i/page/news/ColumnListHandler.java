/*
 * Handles the reply to a column list request on the fragment's handler: a message with what 0
 * means failure and shows a toast, and any other carries a JSON array in obj. The array is parsed
 * with Gson and either appended to the shared column cache under the fragment's column key or
 * stored there as a new entry. The whole cached list is then bound to the list view with a fresh
 * adapter, and the saved scroll position is restored. A short page also switches the pull-up
 * labels to say that everything is loaded.
 */
package cn.edu.cylerex.i.page.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class ColumnListHandler implements Handler.Callback {

    final newsSiteColumnFragment fragment;

    ColumnListHandler(newsSiteColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The refresh animation is ended first so that it stops on both the error path and the
        // success path.
        fragment.pullListView.onRefreshComplete();
        if (msg.what == 0) {
            Toast.makeText(fragment.getActivity(), "获取数据错误 请重试！",
                    Toast.LENGTH_LONG).show();
        } else {
            // The reply is a bare array; wrapping it as the sitecolumn field lets Gson fill a
            // newsSiteColumnInfo whose getSitecolumn returns the items.
            String jsonString = "{\"sitecolumn\":"
                    + (String) msg.obj + "}";
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type type = null;
            try {
                type = new ColumnTypeToken(this).getType();

                fragment.columnInfo = gson
                        .fromJson(jsonString, type);


                // key is the fragment's columnKey, "siteID_categoryID"
                String key = fragment.columnKey;
                @SuppressWarnings("unused")
                List<newsSiteColumnContent> contents = new ArrayList<newsSiteColumnContent>();

                // For a key that is already cached, the new page is added to the same cached list,
                // so pages of 20 and then 7 items leave 27 items in it.
                if (NewsCache.columnContentCache
                        .containsKey(key)) {
                    // append the new page to the cached list

                    contents = NewsCache.columnContentCache
                            .get(key);
                    contents.addAll(fragment.columnInfo
                            .getSitecolumn());
                    NewsCache.columnContentCache.put(key,
                            contents);
                } else {

                    contents = fragment.columnInfo
                            .getSitecolumn();
                    NewsCache.columnContentCache.put(key,
                            contents);
                }
                // A page with fewer than 20 items is taken to be the last one.
                if (fragment.columnInfo.getSitecolumn().size() < 20) {

                    ILoadingLayout endLabels = fragment.pullListView
                            .getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("上拉加载");
                    endLabels.setRefreshingLabel("没有更多");
                    endLabels.setReleaseLabel("已加载全部");
                }

                // A new adapter resets the scroll, so the position saved by the scroll listener is
                // applied right after it.
                NewsListAdapter adapter = new NewsListAdapter(
                        contents, fragment.getActivity());
                fragment.listView.setAdapter(adapter);
                fragment.listView
                        .setSelection(fragment.listSelection);
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(),
                        "获取数据错误 请重试！", Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }

        }
        // Returning true marks the message as handled.
        return true;
    }

}
