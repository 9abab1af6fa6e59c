/*
 * Handles the login button. It reads and trims both inputs into LoginActivity, shows the loading
 * animation and locks the inputs before validating. Valid input is handed to RequestHelper and a
 * request thread is started that replies on the activity's resultHandler; invalid input unlocks
 * the form and stops the animation at once.
 */
package cn.edu.cylerex.app;

import android.util.Log;
import android.view.View;

import cn.edu.cylerex.i.util.xauth.RequestHelper;

class LoginClickListener implements View.OnClickListener {
  final LoginActivity activity;

  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.userName = activity.nameInput.getText().toString().trim();
    activity.password = activity.passwordInput.getText().toString().trim();
    activity.showLoading(true);
    // Locking the inputs before the request means they stay locked until LoginResultCallback
    // restores them.
    activity.setInputsEnabled(false);
    // 验证是否合法, 不合法直接退出
    if (activity.validateInput()) {
      RequestHelper.setUser(activity.userName, activity.password);
      Log.i("zjbLog", "设置用户名密码");
      RequestHelper.startThread(activity.resultHandler, null, null, activity);
    } else {
      activity.setInputsEnabled(true);
      activity.showLoading(false);
    }
  }
}
