// Stand-in for the Baidu push service client: answers each request with the broadcast the service would send the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushManager {
	static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	/** Binds: the user id and channel id are made once per install and kept in this stand-in's preferences. */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("pushservice_stub", 0);
		if (!prefs.contains("user_id")) {
			prefs.edit().putString("user_id", UUID.randomUUID().toString())
					.putString("channel_id", UUID.randomUUID().toString()).commit();
		}
		send(context, answer("method_bind").putExtra("app_id", apiKey)
				.putExtra("user_id", prefs.getString("user_id", null))
				.putExtra("channel_id", prefs.getString("channel_id", null)));
	}

	/**
	 * Every tag is reported set with error code 0; the real service can report failed tags or an
	 * error code.
	 */
	public static void setTags(Context context, List<String> tags) {
		send(context, answer("method_set_tags").putStringArrayListExtra("success_tags", listOf(tags))
				.putStringArrayListExtra("fail_tags", new ArrayList<String>()));
	}

	public static void delTags(Context context, List<String> tags) {
		send(context, answer("method_del_tags").putStringArrayListExtra("success_tags", listOf(tags))
				.putStringArrayListExtra("fail_tags", new ArrayList<String>()));
	}

	private static ArrayList<String> listOf(List<String> tags) {
		return tags == null ? new ArrayList<String>() : new ArrayList<String>(tags);
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	/** Not in the real SDK: lets a test or the start driver push a message to the app the way the service would. */
	public static void deliverMessage(Context context, String message, String customContent) {
		send(context, new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.putExtra("message", message).putExtra("custom_content", customContent));
	}

	private static Intent answer(String method) {
		return new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", method)
				.putExtra("error_code", 0).putExtra("request_id", UUID.randomUUID().toString());
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
