/*
 * Closes siteContentActivity when its return button is tapped, without setting a result.
 */
package cn.edu.cylerex.i.page.news;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final siteContentActivity activity;

	BackClickListener2(siteContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
