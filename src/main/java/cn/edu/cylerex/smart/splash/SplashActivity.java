/*
 * Shows a full-screen splash image, then after a one-second delay sends the user to the guide,
 * main or login screen. onCreate builds four handlers on the main thread. authHandler drives the
 * login steps, while updateHandler and imageHandler receive results from the two download threads.
 * loadSplash either shows the cached image, when the current time is inside the stored show
 * period, or starts a download of the splash description when Wi-Fi is up. The login steps share
 * the token held in RequestHelper, which restoreSession fills from preferences before each check.
 */
package cn.edu.cylerex.smart.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.cylerex.app.LoginActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends Activity {
	boolean initialized = false;
	InputStream imageStream = null;
	private ImageView splashView = null;
	/**
	 * Read by SplashImageThread to build the image URL, so it must be set before that thread
	 * starts. Being static, it is shared by all instances.
	 */
	static String imagePath = null;
	/**
	 * Set from the launch extras and passed on to MainActivity by goToMain.
	 */
	private boolean askedByNotification = false;
	private Handler authHandler;
	Handler bitmapHandler;
	Handler updateHandler;
	Handler imageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread, so their callbacks run there even when the background
		// threads send to them.
		authHandler = new Handler(new SplashHandlerCallback(this));
		bitmapHandler = new Handler(new SplashCheckHandler(this));
		updateHandler = new Handler(new SplashDataHandler(this));
		imageHandler = new Handler(new SplashStreamHandler(this));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// getBoolean falls back to false when the extras lack the key.
			askedByNotification = bundle.getBoolean("isAskedByNotification");
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.startsplash);
		splashView = (ImageView) findViewById(R.id.splashImageView);
		// loadSplash runs before scheduleSplash, so any cached image is already showing while the
		// delay runs.
		loadSplash();
		scheduleSplash();
		initStats();
	}

	private void initStats() {
		// for baidu mobile statistics
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");
		Log.d("stat", "The stable key is YOUR_BAIDU_APP_KEY");
		StatService.setAppChannel(SplashActivity.this, "stable", true);
		StatService.setOn(this, 1);
	}

	private void scheduleSplash() {
		// Code 1000 maps to checkLogin in SplashHandlerCallback, so the splash stays up for at
		// least about one second.
		authHandler.sendEmptyMessageDelayed(1000, 1000);
	}

	final void checkLogin() {
		// 首次启动先进入引导页，由引导页的开始按钮做登录检查
		SharedPreferences splashPrefs = getSharedPreferences("SplashData", MODE_PRIVATE);
		if (!splashPrefs.getBoolean("GuideShown", false)) {
			// The flag is committed before the guide opens, so later launches skip the guide. From
			// then on the guide's start button does its own login check.
			splashPrefs.edit().putBoolean("GuideShown", true).commit();
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return;
		}
		restoreSession();
		// An empty token means no saved session, so the main screen opens without a server check.
		if (RequestHelper.oauthToken.equals("")) {
			goToMain();
		} else {
			// Marked as logged in before the reply arrives; the reply comes back on authHandler
			// and goes to handleLoginResponse.
			PreferenceHelper.setLoggedOut(false);
			String url = AppSDNU.get(4) + AppSDNU.get(7);
			RequestHelper.startThread(authHandler, url, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Checks run in order and the first match wins. A reply equal to "error" or longer than 200
	 * characters gets its own toast. Success requires the reply to contain the saved user name;
	 * any other reply is shown as a toast and counts as failure.
	 */
	private boolean checkLoginResponse(String authResult) {
		if (authResult.contains("11103")) {
			Toast.makeText(SplashActivity.this, "用户身份过期,请重新登录!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.contains("10002")) {
			Toast.makeText(SplashActivity.this, "设备时间错误,请重新校正为北京时间!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.contains("statusCode:40")) {
			Toast.makeText(SplashActivity.this, "服务器无连接!", Toast.LENGTH_SHORT)
					.show();
		} else if (authResult.equals("error")) {
			Toast.makeText(SplashActivity.this, "网络或服务器无连接!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.length() > 200) {
			Toast.makeText(SplashActivity.this, "网络接入点异常,请检查网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences settings = PreferenceHelper.openPrefs(
					SplashActivity.this, "XIAOYUANWANG_PREF",
					MODE_PRIVATE);
			String xiaoyuanwangName = settings.getString(
					"XIAOYUANWANG_NAME", "");
			if (authResult.contains(xiaoyuanwangName)) {
				return true;
			} else {
				Toast.makeText(SplashActivity.this, authResult,
						Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	

	final void handleLoginResponse(String authResult) {
		// Any failure, including network errors, sends the user to the login screen rather than
		// the main one.
		if (checkLoginResponse(authResult)) {
			goToMain();
		} else {
			goToLogin();
		}
	}
	
	/**
	 * Missing keys give empty strings, which checkLogin reads as having no session.
	 */
	private void restoreSession() {
		SharedPreferences settingsXiaoyuanWang = PreferenceHelper.openPrefs(
				getApplication(), "XIAOYUANWANG_PREF",
				MODE_PRIVATE);
		String token = settingsXiaoyuanWang.getString(
				"TOKEN_KEY", "");
		String tokenSecret = settingsXiaoyuanWang.getString(
				"TOKEN_SECRET", "");
		RequestHelper.setOauthToken(token, tokenSecret);
	}

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// Forwards the notification flag so MainActivity knows it was opened from a notification.
		if (askedByNotification) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isAskedByNotification", true);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}

	private void loadSplash() {
		// Both show-period strings are null until a splash description has been stored under
		// SplashData.
		SharedPreferences prefs = getSharedPreferences("SplashData", MODE_PRIVATE);
		String endTime = prefs.getString("SplashEndTime", null);
		String showTime = prefs.getString("SplashTime", null);
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo may return null, which leaves state null; a null state matches neither
		// connected state, so nothing is downloaded.
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = networkInfo == null ? null : networkInfo.getState();
		// With no stored show time there is no cached splash, so the description is fetched only
		// on Wi-Fi.
		if (showTime == null) {
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				LatestSplashThread thread = new LatestSplashThread();
				thread.start();
			}
		} else {
			boolean inShowPeriod = false;
			try {
				inShowPeriod = isWithinShowPeriod(showTime, endTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (inShowPeriod) {
				// decodeFile returns null when the file is absent or cannot be decoded, and
				// setImageBitmap(null) then leaves the view empty.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() 
						+ "/SmartSDNU/Splash/splash.png");
				splashView.setImageBitmap(bitmap);
			} else if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				LatestSplashThread thread = new LatestSplashThread();
				thread.start();
			}
		}
	}

	/**
	 * 解析启动图信息XML
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	final SplashInfo parseUpdateXml(InputStream in) throws IOException,
			XmlPullParserException {
		// Walks the pull-parser events and fills one SplashInfo from the text of the five
		// recognised tags. Other tags are ignored, a missing tag leaves its field unset, and a
		// repeated tag overwrites the earlier value.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		int eventType = parser.getEventType();
		SplashInfo updateInfo = new SplashInfo();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Android".equals(parser.getName())) {
					// nextText reads the element's text and moves the parser to its end tag, so
					// next() below continues after the element.
					String path = parser.nextText();
					updateInfo.setAndroid(path);
				} else if ("Author".equals(parser.getName())) {
					String author = parser.nextText();
					updateInfo.setAuthor(author);
				} else if ("ShowDateStart".equals(parser.getName())) {
					String showDateStart = parser.nextText();
					updateInfo.setShowDateStart(showDateStart);
				} else if ("ShowDateEnd".equals(parser.getName())) {
					String showDateEnd = parser.nextText();
					updateInfo.setShowDateEnd(showDateEnd);
				} else if ("UpdateDate".equals(parser.getName())) {
					String updateDate = parser.nextText();
					updateInfo.setUpdataDate(updateDate);
				}
				break;
			}
			eventType = parser.next();
		}
		return updateInfo;
	}

	/**
	 * 判断当前时间是否在展示时间段内
	 */
	private boolean isWithinShowPeriod(String startTime, String endTime) {
		System.out.println("----" + startTime + endTime);
		// The formatted string has fixed-width fields from year down to second, so string order
		// matches time order. Both bounds are inclusive. The stored start and end strings must use
		// this same pattern for the comparison to be meaningful.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentTime = sdf.format(new Date());
		if (currentTime.compareTo(startTime) >= 0
				&& currentTime.compareTo(endTime) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	// get the latest version of updateinfo from the server
	class LatestSplashThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Fetches the splash description XML. On status 200, the open content stream goes
			// unread in msg.obj with code 200. Any other status is sent as the code with no
			// object, and an exception sends no message at all.
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet("http://campus.example/splash/lastest.xml");
			get.addHeader("Content-Type", "text/html;charset=UTF-8");
			try {
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				Message msg = new Message();
				if (statusCode == 200) {
					msg.obj = response.getEntity().getContent();
					msg.what = 200;
				} else {
					msg.what = statusCode;
				}
				// The message is handled on the main thread by the callback behind updateHandler.
				updateHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class SplashImageThread extends Thread {
		@Override
		public void run() {
			super.run();
			HttpClient client = new DefaultHttpClient();
			// Fetches the image at imagePath from the same host. It uses the same message scheme
			// as LatestSplashThread but sends to imageHandler.
			HttpGet get = new HttpGet("http://campus.example/" + imagePath);
			get.addHeader("Content-Type", "text/html;charset=UTF-8");
			try {
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				Message msg = new Message();
				if (statusCode == 200) {
					msg.obj = response.getEntity().getContent();
					msg.what = 200;
				} else {
					msg.what = statusCode;
				}
				imageHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
