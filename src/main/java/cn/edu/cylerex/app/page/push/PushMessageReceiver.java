package cn.edu.cylerex.app.page.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.smart.splash.SplashActivity;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Receives push service callbacks, logs each one to logcat and to the in-memory log in
 * PushUtils.logStringCache.
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class
			.getSimpleName();

	/**
	 * 绑定请求的结果回调，记录日志并保存user id。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		appendLog(context, responseString);

		// The stored user id is kept in the "push_id" preferences under "UserId"; a failed bind
		// keeps the one stored before.
		SharedPreferences.Editor editor = context.getSharedPreferences("push_id", Context.MODE_PRIVATE).edit();
		if (errorCode == 0) {
			editor.putString("UserId", userId);
		}
		System.out.println("---" + userId);
		System.out.println("---" + channelId);

		editor.commit();

	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		Log.i("PushDebug", messageString);
		appendLog(context, messageString);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, SplashActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("isAskedByNotification", true);
		intent.putExtras(bundle);

		// Request code 300 with FLAG_UPDATE_CURRENT reuses a single pending intent, so the newest
		// message's extras replace older ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 300, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification.Builder(context)
				.setAutoCancel(true).setTicker("智慧山师通知")
				// Set the "ticker" text which is sent to the
				// status bar on pre-Lollipop devices
				.setSmallIcon(R.drawable.sdnu_hdpi_ui_ico2)
				// This is the icon to display
				.setContentTitle("智慧山师")
				// This is the bold first line of the text block
				.setContentText(message)
				// This is the second line of the text block
				.setWhen(System.currentTimeMillis())
				// Set this notification to be based on the
				// time it was created
				.setContentIntent(pendingIntent).build();
		notification.defaults = Notification.DEFAULT_ALL;
		// A fixed id of 300 means each new message replaces the previous notification instead of
		// stacking.
		nm.notify(300, notification);

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容
	 */

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);
		System.out.println(notifyString);

		appendLog(context, notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		appendLog(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		appendLog(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
		appendLog(context, responseString);
	}

	/**
	 * 解绑定的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码，0表示解绑定成功
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// 解绑定成功，设置未绑定flag，

		if (errorCode == 0) {
			PushUtils.saveBindFlag(context, false);
		}

		appendLog(context, responseString);
	}

	/**
	 * Appends one time-stamped line to the shared in-memory log, which grows without limit while
	 * the process lives.
	 */
	private void appendLog(Context context, String logText) {
		Log.d(TAG, "updateContent");
		String logs = "" + PushUtils.logStringCache;
		// A newline is added only when the log already holds text, so the first entry has no
		// leading blank line.
		if (!logs.equals("")) {
			logs += "\n";
		}

		// The hyphen format gives times like 14-05-09, with no date part.
		SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
		logs += sdf.format(new Date()) + ": ";
		logs += logText;

		PushUtils.logStringCache = logs;

	}

}
