/*
 * Refreshes the notification's progress bar and percent text, then reposts itself every 500 ms
 * while downloading stays set. It cancels the notification once the flag clears.
 */
package cn.edu.cylerex.drawer.update;

import cn.edu.cylerex.app.R;

class ProgressNotifier implements Runnable {
	@Override
	public void run() {
		UpdateManager.notification.contentView.setProgressBar(R.id.pb, UpdateManager.totalBytes, UpdateManager.downloadedBytes, false);
		// Integer percent: 300 of 1200 bytes shows 25%. totalBytes starts at 1, so this has a
		// nonzero divisor before a length arrives.
		UpdateManager.notification.contentView.setTextViewText(R.id.down_rate, UpdateManager.downloadedBytes * 100 / UpdateManager.totalBytes + "%");
		UpdateManager.notificationManager.notify(UpdateManager.notificationId, UpdateManager.notification);
		if (UpdateManager.downloading) {
			UpdateManager.progressHandler.postDelayed(UpdateManager.progressRunnable, 500);
		} else {
			if (UpdateManager.notificationManager != null) {
				UpdateManager.notificationManager.cancel(UpdateManager.notificationId);
			}
		}
	}
}
