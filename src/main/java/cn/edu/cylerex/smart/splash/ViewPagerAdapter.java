/*
 * Pager adapter over a fixed list of inflated views, where each page's key object is its own view.
 * instantiateItem adds the view to the pager and returns it; destroyItem removes it.
 * isViewFromObject matches by identity. The list reference is kept as given, and state saving and
 * restoring do nothing.
 */
package cn.edu.cylerex.smart.splash;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	
	// 界面列表
	private List<View> pages;
	
	public ViewPagerAdapter(List<View> pages, Activity activity) {
		this.pages = pages;

	}

	@Override
	public void destroyItem(View v, int position, Object object) {
		((ViewPager) v).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		if (pages != null) {
			return pages.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(pages.get(position), 0);
		// Returning the view itself as the key is what lets isViewFromObject compare with ==.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
}
