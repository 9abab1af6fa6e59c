/*
 * Closes the history message screen when its back button is clicked and returns to the previous
 * screen.
 */
package cn.edu.cylerex.app.page.push;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
	final historyMessageActivity activity;

	HistoryBackClickListener(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
