/*
 * Shows the push log text from PushUtils.logStringCache and refreshes it every second through
 * LogRefreshTask. That task reposts itself on refreshHandler until onDestroy removes it.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;

public class MessageLogs extends ExpandActivity {
	TextView logText;

	Handler refreshHandler = new Handler();

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.messagelogs);
		super.onCreate(savedInstanceState);
		titleText = (TextView) findViewById(R.id.ivTitleName);
		titleText.setText("推送日志");
		logText = (TextView) findViewById(R.id.text_log);
		logText.setText(PushUtils.logStringCache);

		// Clearing first leaves at most one refresh queued on the handler.
		refreshHandler.removeCallbacks(refreshTask);
		refreshHandler.postDelayed(refreshTask, 1000);
	}

	@Override
	protected void onDestroy() {
		// Without this removal the self-reposting task would keep running after the screen closes.
		refreshHandler.removeCallbacks(refreshTask);
		super.onDestroy();
	}

	private Runnable refreshTask = new LogRefreshTask(this);
}
