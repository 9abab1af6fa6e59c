/*
 * Handles replies to push setting changes posted to saveHandler. Success stays silent; any what
 * other than 1 shows a retry toast.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingSaveCallback implements Handler.Callback {

	final pushSettingActivity activity;

	SettingSaveCallback(pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 != msg.what) {
			Toast.makeText(activity, "设置失败 请重试！", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
