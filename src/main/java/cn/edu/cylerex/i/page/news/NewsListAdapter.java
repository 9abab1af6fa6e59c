/*
 * Feeds the items of one news column to a list view, with one row per item showing its title and
 * publish date. Rows are inflated once and, when recycled, reuse a tagged holder of their two text
 * views. The adapter reads from the list it is given and keeps no copy of its own.
 */
package cn.edu.cylerex.i.page.news;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    /**
     * Holds the row's title and time views so that recycled rows skip findViewById.
     */
    public static class NewsViewHolder {
        public TextView titleView;
        public TextView timeView;
    }

    private List<newsSiteColumnContent> contents;
    private FragmentActivity context;

    public NewsListAdapter(List<newsSiteColumnContent> contents, FragmentActivity context) {
        this.contents = contents;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this has no null check, so the list must be set before the list view
        // asks for a count.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents == null ? null : contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        newsSiteColumnContent news = contents
                .get(position);
        NewsViewHolder holder = new NewsViewHolder();
        // A null convertView means a fresh row is inflated and its holder saved as the tag; a
        // recycled row hands back the holder stored earlier.
        if (convertView == null) {
            // 填充视图
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sitecolmunlistviewitem, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.time);
            convertView.setTag(holder);

        } else {
            // 获取视图控件
            holder = (NewsViewHolder) convertView.getTag();
        }
        // 处理视图内容
        String publishDate = news.getPublishDate();
        // Only the first ten characters of the date are shown, so a non-null value needs at least
        // ten characters or substring throws. A null date leaves whatever text the recycled view
        // already had.
        if(publishDate != null)
        {
            holder.timeView.setText(publishDate.substring(0, 10));
        }
        holder.titleView.setText(news.getTitle());
        return convertView;
    }

}
