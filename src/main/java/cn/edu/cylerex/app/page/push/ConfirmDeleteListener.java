/*
 * Confirms deletion: closes the dialog, POSTs a delete request for the parent's message id, then
 * ends MessageActivity with result code 1 before the reply arrives.
 */
package cn.edu.cylerex.app.page.push;

import android.content.DialogInterface;
import android.content.Intent;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	ConfirmDeleteListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String url = AppSDNU.get(4)
				+ AppSDNU.get(6) + "msgcenter/delete?msgid="
				+ parent.messageId;
		RequestHelper.startThread(parent.activity.deleteHandler, url,
				"POST", parent.activity);

		Intent intent = new Intent();
		// Sends selectedPosition plus one, so a message at index 3 is reported as 4.
		intent.putExtra("Message_Position", MessageActivity.selectedPosition + 1);
		parent.activity.setResult(1, intent);
		parent.activity.finish();
	}
}
