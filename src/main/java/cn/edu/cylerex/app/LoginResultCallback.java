/*
 * Receives the login request's result on LoginActivity's handler. Each message first stores
 * msg.obj, which must be a String or null, as the response and restores the form. Code 2 passes
 * the response to handleLoginResult and code 0 shows a no-network toast; any other code only
 * restores the form.
 */
package cn.edu.cylerex.app;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginResultCallback implements Handler.Callback {
  final LoginActivity activity;

  LoginResultCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean handleMessage(Message msg) {
    activity.response = (String) msg.obj;
    activity.showLoading(false);
    activity.setInputsEnabled(true);
    switch (msg.what) {
      case 2:
        activity.handleLoginResult(activity.response);
        break;
      case 0:
        Toast.makeText(activity, "网络无连接,请检查网络!",
            Toast.LENGTH_SHORT).show();
        break;
    }

    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }
}
