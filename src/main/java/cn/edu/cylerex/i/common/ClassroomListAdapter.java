/*
 * Backs an expandable list of classroom groups. groups holds each header's text, and children
 * holds the item strings under each header at the same index. Callers fill both public lists
 * directly and must keep them the same length, because getChildrenCount and getChild index
 * children by group position. Group rows reuse a GroupViewHolder kept in the view tag and change
 * the arrow image with the expand state. Child rows show a single line of text.
 */
package cn.edu.cylerex.i.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.cylerex.app.R;

import java.util.ArrayList;
import java.util.List;

public class ClassroomListAdapter extends BaseExpandableListAdapter {
	/** 组列表 */
	public ArrayList<String> groups = new ArrayList<String>();
	/** 子列表 */
	public ArrayList<List<String>> children = new ArrayList<List<String>>(); 
	/** 布局加载器 */
	private LayoutInflater inflater;

	public ClassroomListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException when children has fewer entries than groups.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so group 2 always reports id 2 whatever its text.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		// A new row is inflated once and its views are cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new GroupViewHolder();

			convertView = inflater.inflate(R.layout.groupclass, null); // 加载组布局
			holder.title = (TextView) convertView.findViewById(R.id.group); // 拿到组布局上的标题
			holder.icon = (ImageView) convertView.findViewById(R.id.image); // 拿到上面的图标
			holder.title.setTextSize(15);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.title.setText(getGroup(groupPosition).toString());
		// Both branches set the image, because a recycled row still shows the arrow from its
		// previous group.
		if (isExpanded) // true is Expanded or false is not isExpanded
			holder.icon.setImageResource(R.drawable.expanded);
		else
			holder.icon.setImageResource(R.drawable.collapse);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows cache no holder, so findViewById runs on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itemclass, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.item);
		tv.setTextSize(15);
		tv.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
