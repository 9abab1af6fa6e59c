/*
 * Dialog button listener for the cancel choice; its click handler runs no code, so pressing it
 * only closes the dialog.
 */
package cn.edu.cylerex.campus.page.tools;

import android.content.DialogInterface;

class BindCancelListener implements android.content.DialogInterface.OnClickListener {
	
	final BindDormClickListener owner;
	
	BindCancelListener(BindDormClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
}
