/*
 * Supplies history message rows to a list. Each row shows the first ten characters of the
 * message's creation time as its title, with the content below it, and recycled rows are reused
 * through a holder kept in the view tag.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;

import java.util.List;

public class HistoryMessageAdapter extends BaseAdapter {
	private Context context;
	private List<historyMessageInfo> items;
	
	public HistoryMessageAdapter(Context ctx, List<historyMessageInfo> items) {
		this.context = ctx;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		historyMessageInfo historyMessage = items.get(position);
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.historymessage_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			// Storing the holder on the row lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A time such as yyyy-MM-dd HH:mm:ss keeps only yyyy-MM-dd. A value shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		String date = historyMessage.getMessageCreateTime().substring(0, 10);
		holder.titleView.setText(date);
		holder.contentView.setText(historyMessage.getMessageContent());
		return convertView;
	}

	private class ViewHolder {
		public TextView titleView;
		public TextView contentView;
	}
}
