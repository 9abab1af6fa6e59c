/*
 * Positive-button handler for the logout dialog: it keeps the activity it is given when created
 * and passes that activity to AccountHelper.logout when clicked.
 */
package cn.edu.cylerex.app;

import android.app.Activity;
import android.content.DialogInterface;

class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	ConfirmLogoutListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AccountHelper.logout(activity);
	}
}
