/*
 * Builds drawer menu rows from parallel title and icon arrays and binds them to recycled row
 * views. The constructor turns each title into a MenuItem carrying its normal icon. getView
 * inflates a row only when no recycled view is given, keeps an ItemHolder in the view's tag, then
 * sets text, icon and background on every call. setSelectedPosition only stores the index, so the
 * list must be redrawn, for example through notifyDataSetChanged, before the highlight moves.
 */
package cn.edu.cylerex.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽屉中的菜单项的适配器
 */
public class MenuAdapter extends BaseAdapter {

	private List<MenuItem> items;
	private LayoutInflater inflater;	
	/**
	 * Row drawn as selected; as an int field it starts at 0, so the first row is highlighted until
	 * this is set.
	 */
	private int selectedPosition;
	private Context context;
	/**
	 * Holds the constructor's selectedIcons, not its imageResIds argument; getView indexes it with
	 * selectedPosition.
	 */
	private int[] selectedIcons;	//控件选取的图片资源id

	public MenuAdapter(String[] titles, int[] imageResIds,
			Context context, int[] normalIcons, int[] selectedIcons) {
		Log.i("AS", "Adapter构造方法.");
		items = new ArrayList<MenuItem>();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.selectedIcons = selectedIcons;
		// normalIcons must be at least as long as titles, and so must imageResIds when it is not
		// null.
		for (int i = 0; i < titles.length; i++) {
			if (imageResIds != null) {
				items.add(new MenuItem(titles[i], normalIcons[i],
						imageResIds[i]));
			} else {
				items.add(new MenuItem(titles[i], normalIcons[i], -1));
			}
		}
	}
	
	/**
	 * 获取条目的数量
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		return count;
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
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			// Only fresh rows pay for inflation and findViewById; the holder stored as the tag
			// lets recycled rows skip both.
			convertView = inflater.inflate(R.layout.left_fragement_item, null);
			holder = new ItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.my_title_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.my_title_img);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).getTitle());
		holder.icon.setImageResource(items.get(position).getIcon());
		// With more than two selected icons every title first gets the selected background, and
		// unselected rows overwrite it just below.
		if (selectedIcons.length > 2) {
			holder.title.setBackgroundColor(context.getResources().getColor(
					R.color.leftmenuselectbg));
		}
		// A selectedPosition of -1 also lands here, giving every row its selected icon.
		if (position == selectedPosition || -1 == selectedPosition) {
			// selectedIcons needs an entry for every position that can reach this branch.
			holder.icon.setImageResource(selectedIcons[position]);
		} else {
			//（未选中时）背景色：
			holder.title.setBackgroundColor(context.getResources().getColor(R.color.left_bg));
		}
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
