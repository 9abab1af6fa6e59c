/*
 * Opens password recovery in LoginActivity's in-app browser, with a URL made from AppSDNU.get(4),
 * the path forgetpassword and RequestHelper's request parameters.
 */
package cn.edu.cylerex.app;

import android.util.Log;
import android.view.View;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class ForgetPasswordListener implements View.OnClickListener {
  final LoginActivity activity;

  ForgetPasswordListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String url = AppSDNU.get(4)
        + "forgetpassword?" + RequestHelper.getRequestParameter();
    // The full URL, request parameters included, is written to the debug log.
    Log.d("Test_jni", url);
    activity.openBrowser(url, "密码找回");
  }
}
