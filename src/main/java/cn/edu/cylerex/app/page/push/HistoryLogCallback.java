/*
 * Only logs the reply to a request posted to logHandler on standard output: the body when what is
 * 1, and a failure note otherwise.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;

class HistoryLogCallback implements Handler.Callback {
	final historyMessageActivity activity;

	HistoryLogCallback(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 == msg.what)
			System.out.println(msg.what + "" + msg.obj);
		else
			System.out.println(msg.what + "访问失败");
		return true;
	}

}
