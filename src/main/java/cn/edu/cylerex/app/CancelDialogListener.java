/*
 * Negative-button handler that does nothing, so the dialog simply closes.
 */
package cn.edu.cylerex.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
