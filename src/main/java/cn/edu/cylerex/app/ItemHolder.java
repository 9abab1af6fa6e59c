/*
 * Caches one drawer row's title and icon views for reuse by the adapter.
 */
package cn.edu.cylerex.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 抽屉的菜单项的视图缓存
 */
class ItemHolder {
	public TextView title;
	public ImageView icon;	
}
