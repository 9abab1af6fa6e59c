/*
 * Marks the message as read on screen when the setread reply text contains "true"; any other reply
 * leaves the status text unchanged.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;

class ReadStatusCallback implements Handler.Callback {
	final MessageActivity activity;

	ReadStatusCallback(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String jsonString = (String) msg.obj;

		if (jsonString.contains("true")) {
			activity.readStatusText.setText("已读");
		}
		return true;
	}
}
