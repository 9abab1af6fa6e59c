/*
 * Keeps the login flag in a static field, so the whole process shares it and it returns to logged
 * out when the process restarts. The two prefs methods both return the same named
 * SharedPreferences from the context.
 */
package cn.edu.cylerex.i.page.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录状态与SharedPreferences的读取
 */
public class PreferenceHelper {

	/**
	 * true表示待登录状态：启动时为true，登录成功或已保存的Token验证通过后清除，注销时重新设置
	 */
	private static boolean loggedOut = true;

	public static boolean isLoggedOut() {
		return loggedOut;
	}

	public static void setLoggedOut(boolean loggedOut) {
		PreferenceHelper.loggedOut = loggedOut;
	}

	public static SharedPreferences getPrefs(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	public static SharedPreferences openPrefs(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}
}
