package cn.edu.cylerex.app.page.push;

/**
 * Shows the current log, then schedules itself again in one second.
 */
class LogRefreshTask implements Runnable {
	final MessageLogs activity;

	LogRefreshTask(MessageLogs activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.logText.setText(PushUtils.logStringCache);
		// Reposting from here makes the loop run until MessageLogs removes it when destroyed.
		activity.refreshHandler.postDelayed(this, 1000);
	}
}
