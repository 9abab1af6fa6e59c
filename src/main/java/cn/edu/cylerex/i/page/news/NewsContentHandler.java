/*
 * Handles the reply to an article request on the content activity's handler. A message with what 0
 * means failure: a toast is shown, the loading view is hidden and the title shows a failure text.
 * Otherwise the JSON in obj is parsed with Gson and stored in the content cache under the
 * activity's news key. It is then shown by loadContent, which reads it back from that cache, so
 * the put must come first.
 */
package cn.edu.cylerex.i.page.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.i.data.news.newsContentInfo;

import java.lang.reflect.Type;

class NewsContentHandler implements Handler.Callback {
    final newsContentActivity activity;

    NewsContentHandler(newsContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(activity, "获取消息失败", Toast.LENGTH_SHORT).show();
            activity.loadingView.a();
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.titleView.setText("加载失败！");
        } else {
            String jsonString = (String) msg.obj;
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type type = null;
            try {
                type = new ContentTypeToken(this).getType();

            } catch (Exception e) {
                e.printStackTrace();
                activity.loadingView.a();
                activity.loadingView
                        .setVisibility(View.INVISIBLE);
                activity.titleView.setText("加载失败！");
            }
            newsContentInfo info = gson
                    .fromJson(jsonString, type);

            NewsCache.contentCache.put(activity.newsKey, info);
            activity.loadContent();
            // The share listener is set only after the content is loaded, because share reads the
            // article that loadContent stores.
            activity.shareButton.setOnClickListener(new ShareClickListener(this));
            activity.loadingView.a();
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
