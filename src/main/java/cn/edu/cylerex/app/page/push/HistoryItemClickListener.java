/*
 * Opens MessageActivity for a tapped history row with request code 1, and
 * historyMessageActivity.onActivityResult handles the result.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final historyMessageActivity activity;

	HistoryItemClickListener(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// (position - 1):加载更多按钮为第一个
		Intent intent = new Intent(activity, MessageActivity.class);
		// Example: tapping list position 3 passes 2 as Message_Position.
		intent.putExtra("Message_Position", position - 1);
		activity.startActivityForResult(intent, 1);
	}

}
