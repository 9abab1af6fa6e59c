/*
 * Turns the delete request's reply into a toast: a what of 1 shows success and any other value
 * shows failure, and returning true marks each message as handled.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DeleteResultCallback implements Handler.Callback {
	final MessageActivity activity;

	DeleteResultCallback(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 == msg.what) {
			System.out.println(msg.obj + "--------bb---------");
			Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
