/*
 * Click listener that finishes the activity it was given; it serves the title bar's return button.
 */
package cn.edu.cylerex.i.common;

import android.view.View;

class ExpandActivityClickListener implements View.OnClickListener {
	final ExpandActivity activity;

	ExpandActivityClickListener(final ExpandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
