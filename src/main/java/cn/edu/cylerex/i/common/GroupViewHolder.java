/*
 * Caches a group row's title and arrow views in its tag.
 */
package cn.edu.cylerex.i.common;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
	/** 标题 */
	public TextView title;
	/** 箭头图标 */
	public ImageView icon; 
}
