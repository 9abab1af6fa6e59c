/*
 * Return-button listener that finishes the host activity cached in the fragment's activity field.
 */
package cn.edu.cylerex.i.common;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
	final ExpandFragment fragment;

	FragmentClickListener(final ExpandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.activity.finish();
	}
}
