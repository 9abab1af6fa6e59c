/*
 * Supplies a caller-owned list of fragments to a view pager by position, one page per fragment. As
 * a FragmentStatePagerAdapter, it may destroy pages that leave the pager and keep only their saved
 * state.
 */
package cn.edu.cylerex.i.page.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class newsSiteColumnAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public newsSiteColumnAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position indexes the list directly and the count is its size, so the pages follow
		// the list order.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
