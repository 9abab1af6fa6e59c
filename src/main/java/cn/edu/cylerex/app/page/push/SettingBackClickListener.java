/*
 * Closes the push settings screen when its back button is clicked.
 */
package cn.edu.cylerex.app.page.push;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

	final pushSettingActivity activity;

	SettingBackClickListener(pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
