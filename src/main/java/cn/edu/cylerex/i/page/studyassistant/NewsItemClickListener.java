/*
 * Opens the news item the user taps. It looks the item up in the cached list for the current site
 * and category and stores its id on the activity. It then starts newsContentActivity with the
 * request URL, cache key, site id and a lecture flag.
 */
package cn.edu.cylerex.i.page.studyassistant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.edu.cylerex.i.data.news.newsSiteColumnContent;
import cn.edu.cylerex.i.page.news.newsContentActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final lectureListActivity activity;

    NewsItemClickListener(lectureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = activity.siteId + "_" + activity.categoryId;
        // List positions are one ahead of cache indexes: position 1 reads item 0.
        newsSiteColumnContent siteContent = NewsCache.newsListCache.get(key).get(position - 1);
        activity.newsId = siteContent.getNewsID();

        String url = AppSDNU.get(4) + AppSDNU.get(6) + "news/get?site=" + activity.siteId + "&newsid=" + activity.newsId;
        Intent intent = new Intent(activity, newsContentActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("news_key", key);
        intent.putExtra("siteID", activity.siteId);
        // The lecture extra is 1 for the lecture list and 2 for any other category.
        if (activity.isLecture) {
            intent.putExtra("lecture", 1);
        } else {
            intent.putExtra("lecture", 2);
        }
        activity.startActivity(intent);
    }
}
