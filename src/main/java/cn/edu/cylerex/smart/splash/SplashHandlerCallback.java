/*
 * Routes messages on the splash's auth handler. The delayed code 1000 starts checkLogin; every
 * other code, including 1, passes msg.obj as the server reply to handleLoginResponse, so that
 * object must be a String.
 */
package cn.edu.cylerex.smart.splash;

import android.os.Handler;
import android.os.Message;

class SplashHandlerCallback implements Handler.Callback {
	final SplashActivity activity;
	
	SplashHandlerCallback(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.checkLogin();
			break;
		case 1:
		default:
			activity.handleLoginResponse((String) msg.obj);
			break;
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}
}
