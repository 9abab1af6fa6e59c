/*
 * Starts push service work with the api key read from the app's "apikey" metadata, attaches tags
 * split by PushUtils.splitComma, and registers a custom notification layout. Resource ids are
 * looked up by name at run time, so the builder gets 0 for any name missing from the package.
 */
package cn.edu.cylerex.app.page.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import java.util.List;

public class PushHelper {
	private String apiKey = null;

	public PushHelper(Context context) {
		apiKey = PushUtils.getMetaData(context, "apikey");
	}

	public String getApiKey() {
		return apiKey;
	}

	public void startPush(String method, Activity activity, String tags) {
		Resources resources = activity.getResources();
		String packageName = activity.getPackageName();
		PushManager.startWork(activity.getApplicationContext(),
				0, apiKey);


		List<String> tagList = PushUtils.splitComma(tags);
			PushManager.setTags(activity.getBaseContext(), tagList);


		CustomPushNotificationBuilder b = new CustomPushNotificationBuilder(
				activity.getApplicationContext(), resources.getIdentifier(
						"notification_custom_builder", "layout", packageName),
				resources.getIdentifier("ic_launcher", "id", packageName),
				resources.getIdentifier("sdnulog", "id", packageName),
				resources.getIdentifier("notification_text", "id", packageName));
		// Notifications clear when tapped and play the default sound and vibration.
		b.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		b.setNotificationDefaults(Notification.DEFAULT_SOUND

				| Notification.DEFAULT_VIBRATE);
		b.setStatusbarIcon(activity.getApplicationInfo().icon);
		b.setLayoutDrawable(resources.getIdentifier(
				"simple_notification_icon", "drawable", packageName));
		// The custom builder is registered under id 1.
		PushManager.setNotificationBuilder(activity, 1, b);
	}
}
