/*
 * Handler owned by MainActivity; its switch has no cases, so every message it receives is ignored.
 */
package cn.edu.cylerex.app;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}
}
