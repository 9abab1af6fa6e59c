/*
 * Opens the full article when a row in a news column list is tapped. The row's item is read from
 * the shared column cache under the fragment's column key, and its news id is saved on the
 * fragment. A detail URL with the site and news ids is then passed to the content activity, along
 * with the cache key and the site id.
 */
package cn.edu.cylerex.i.page.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.edu.cylerex.i.data.news.newsSiteColumnContent;
import cn.edu.cylerex.i.util.xauth.AppSDNU;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {

    final newsSiteColumnFragment fragment;

    ColumnItemClickListener(newsSiteColumnFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position is one past the cache index, so position 1 reads item 0 of the cached
        // list.
        newsSiteColumnContent content = NewsCache.columnContentCache
                .get(fragment.columnKey)
                .get(position - 1);
        fragment.newsId = content.getNewsID();
        String url = AppSDNU.get(4) + AppSDNU.get(6) + "news/get?" + "site="
                + fragment.siteId + "&newsid=" + fragment.newsId;
        Intent intent = new Intent(fragment.getActivity(),
                newsContentActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("news_key", fragment.columnKey);
        intent.putExtra("siteID", fragment.siteId);
        fragment.startActivity(intent);
    }

}
