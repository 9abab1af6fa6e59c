// Stand-in for the Baidu Mobile Statistics SDK: the analytics calls the app makes, as no-ops.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean save) {
	}

	public static void setOn(Context context, int exceptionType) {
	}
}
