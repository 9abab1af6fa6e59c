/*
 * Stop button handler that clears the shared downloading flag, so downloadFile abandons the
 * transfer.
 */
package cn.edu.cylerex.drawer.update;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateManager.downloading = false;
	}
}
