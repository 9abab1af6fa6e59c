/*
 * Ends MessageActivity when its return button is tapped, with no result set and no request sent.
 */
package cn.edu.cylerex.app.page.push;

import android.view.View;

class MessageBackListener implements View.OnClickListener {
	final MessageActivity activity;

	MessageBackListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
