/*
 * Dismisses the delete confirmation dialog when its negative button is tapped, leaving the message
 * and activity untouched.
 */
package cn.edu.cylerex.app.page.push;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	CancelDeleteListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
