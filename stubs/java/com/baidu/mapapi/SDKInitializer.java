// Stand-in for the Baidu Map SDK initializer: nothing to set up; the actions it would broadcast on key or network failure.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

	public static void initialize(Context context) {
	}
}
