/*
 * Feeds a list of news sites to a list view, with one row per site showing its name. It uses the
 * same row layout and name view as the category list, and recycled rows reuse a tagged holder so
 * the name view is found once per inflated row.
 */
package cn.edu.cylerex.i.page.news;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.siteInfo;

import java.util.List;

public class SiteListAdapter extends BaseAdapter {
    /**
     * Caches the row's name view for recycled rows.
     */
    private static class SiteViewHolder {
        public TextView nameView;
    }

    private FragmentActivity context;
    private List<siteInfo> sites;

    public SiteListAdapter(FragmentActivity context, List<siteInfo> sites) {
        super();
        this.context = context;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        // A null site list counts as empty and gives no rows.
        return sites == null ? 0 : sites.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here; for a null list getCount is zero, so the list view asks for
        // no items.
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        siteInfo site = (siteInfo) getItem(position);
        SiteViewHolder holder = new SiteViewHolder();
        // With no recycled row, a new one is inflated and its holder set as the tag; otherwise
        // that tag is read back.
        if (convertView == null) {
            // 填充视图
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sitelistadapter, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.sitename);
            convertView.setTag(holder);

        } else {
            // 获取视图控件
            holder = (SiteViewHolder) convertView.getTag();
        }
        // 处理视图内容
        holder.nameView.setText(site.getSiteName()); 
        return convertView;
    }

}
