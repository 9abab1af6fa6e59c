/*
 * Ends the user's session from anywhere in the app. showLogoutConfirm shows a yes/no dialog, or a
 * toast when the app is already waiting for login; the dialog's confirm button reaches logout
 * through ConfirmLogoutListener. logout refuses while UpdateManager reports a download in
 * progress. Otherwise it blanks the saved token, the in-memory credentials and the card cache,
 * removes the user's push tags, marks the app as waiting for login and replaces the current
 * activity with LoginActivity.
 */
package cn.edu.cylerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.PushUtils;
import cn.edu.cylerex.app.page.smartcard.SmartCardData;
import cn.edu.cylerex.drawer.update.UpdateManager;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

public class AccountHelper {
  @SuppressLint("InlinedApi")
public static void showLogoutConfirm(final Activity activity) {
    // In this app, isLoggedOut() true means waiting for login, so there is no session to log out of.
    if (PreferenceHelper.isLoggedOut()) {
      Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
    } else {
      
      // The dialog is built on a ContextThemeWrapper so it uses the Holo light dialog theme
      // instead of the activity's own theme; cancel runs CancelDialogListener, which leaves the
      // dialog to close by itself.
      new AlertDialog.Builder(new ContextThemeWrapper(activity , android.R.style.Theme_Holo_Light_Dialog_NoActionBar)).setMessage(
          "确定要注销吗?").setNegativeButton("取消", new CancelDialogListener())
          .setPositiveButton("确定", new ConfirmLogoutListener(activity)).show();
    }
  }

  public static void logout(Activity activity) {
    if (UpdateManager.isDownloading()) {
      Toast.makeText(activity, "请先停止下载!", Toast.LENGTH_SHORT).show();
    } else {
      // commit() writes synchronously, so the blanked token is on disk before the login page
      // starts.
      SharedPreferences settings = PreferenceHelper.getPrefs(activity, "XIAOYUANWANG_PREF", Context.MODE_PRIVATE);
      // 清除Token和USER_PASSWORD与内存缓存
      settings.edit().putString("TOKEN_KEY", "")
         .putString("TOKEN_SECRET", "").commit();
      RequestHelper.setUser("", "");
      RequestHelper.setOauthToken("", "");
      // Dropping the cached card items stops the next user from seeing the previous user's card
      // data.
      SmartCardData.items = null;

      // 设置为待登陆状态
      PreferenceHelper.setLoggedOut(true);
      //将原来的用户名取出
      List<String> tags = PushUtils.splitComma(settings.getString("XIAOYUANWANG_NAME", ""));
      settings.edit().putString("XIAOYUANWANG_NAME","").commit();
    	//取消百度推送标签
      PushManager.delTags(activity.getApplicationContext(), tags);  	  
      // 启动登陆页面并结束当前页
      activity.startActivity(new Intent(activity, LoginActivity.class));
      // Finishing removes the logged-in page from the back stack, so Back from the login page
      // cannot return to it.
      activity.finish();

    }
  }
}
