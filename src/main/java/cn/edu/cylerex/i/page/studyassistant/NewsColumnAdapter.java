/*
 * Feeds news list items to a ListView, one row per item. Each row shows the first ten characters
 * of the publish date and the title with spaces removed. Rows are recycled: a new row stores a
 * ViewHolder as its tag, and a reused row gets its holder back from that tag.
 */
package cn.edu.cylerex.i.page.studyassistant;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import java.util.List;

public class NewsColumnAdapter extends BaseAdapter {
	

	private Activity activity;
	private List<newsSiteColumnContent> contents;
	
	public NewsColumnAdapter(List<newsSiteColumnContent> contents,
			Activity activity) {
		this.contents = contents;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {

		return contents == null ? null : contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		newsSiteColumnContent item = contents.get(position);
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.sitecolmunlistviewitem, null);			
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Cuts the date to its first ten characters, so "yyyy-MM-dd HH:mm" shows as "yyyy-MM-dd";
		// a shorter date string throws.
		String time = item.getPublishDate().substring(0,10);
		if(time!=null){
			holder.timeView.setText(time);
		}
		
		String title = item.getTitle();
		// Every plain space is removed, so "A B" shows as "AB".
		title = title.replaceAll(" ", "");
		holder.titleView.setText(title);

		return convertView;
	}
	
	public static class ViewHolder {
		public TextView titleView;
		public TextView timeView;
	}

}
