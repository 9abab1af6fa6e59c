/*
 * Opens a confirmation dialog warning that deletion cannot be undone when the delete area is
 * tapped. It wires ConfirmDeleteListener and CancelDeleteListener to the dialog, with this
 * listener as their shared parent.
 */
package cn.edu.cylerex.app.page.push;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final MessageActivity activity;
	String messageId;

	DeleteClickListener(MessageActivity activity) {
		this.activity = activity;
		// The id is captured once here, so the activity's message must be set before this listener
		// is built.
		messageId = String.valueOf(activity.message.getMessageID());
	}

	@TargetApi(11)
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
				activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
		builder.setMessage("删除操作不可逆 您确定要删除吗？");
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
		builder.setNegativeButton("放弃", new CancelDeleteListener(this));
		builder.show();
	}

}
