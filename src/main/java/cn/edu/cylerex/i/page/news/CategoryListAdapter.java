/*
 * Feeds a list of news categories to a list view, showing each category's name in one row. The
 * activity supplies the inflater context, and recycled rows reuse a tagged holder, so the name
 * text view is looked up once per inflated row.
 */
package cn.edu.cylerex.i.page.news;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.categorys;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * Caches the row's name view so that recycled rows skip findViewById.
     */
    private static class CategoryViewHolder {
        public TextView nameView;
    }

    private FragmentActivity context;
    private List<categorys> categories;

    public CategoryListAdapter(FragmentActivity context, List<categorys> categories) {
        super();
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, since the list carries no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        categorys category = (categorys) getItem(position);
        CategoryViewHolder holder = new CategoryViewHolder();
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored as the tag; otherwise the holder stored earlier is read back.
        if (convertView == null) {
            // 填充视图
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sitelistadapter, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.sitename);
            convertView.setTag(holder);

        } else {
            // 获取视图控件
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // 处理视图内容
        holder.nameView.setText(category.getCategoryName());
        return convertView;
    }

}
