/*
 * Coordinates checking for, downloading and installing a newer APK. It keeps download progress in
 * static fields shared with the notifier, the dialog listeners and the download thread.
 * startUpdate launches UpdateCheckTask on a new thread, and startDownload builds the notification
 * and starts a DownloadThread. That thread calls downloadFile, which streams the APK to external
 * storage while ProgressNotifier polls the byte counts, and then calls openApk. The stop dialog
 * clears the downloading flag, and the copy loop checks it before each chunk.
 */
package cn.edu.cylerex.drawer.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {

	//后台升级Notification使用的成员变量：
	static NotificationManager notificationManager;
	static Notification notification;
	/**
	 * Bytes written so far; the copy loop adds to it and reset zeroes it.
	 */
	static int downloadedBytes;
	public static String cancelAction = "cancel";	//通知点击时Intent的action
	/**
	 * Volatile because the download thread, the notifier and the stop dialog read and write it
	 * from different threads.
	 */
	static volatile boolean downloading = false;
	/**
	 * Cleared only by the copy loop after a stop; DownloadThread then deletes the file instead of
	 * installing it.
	 */
	static volatile boolean downloadValid = true;
	static int notificationId = 19172439;
	/**
	 * Bound to the Looper of the thread that first loads this class, so ProgressNotifier runs on
	 * that thread.
	 */
	static Handler progressHandler = new Handler();
	/**
	 * Replaced by the server's content length in downloadFile.
	 */
	static int totalBytes = 1;
	static Runnable progressRunnable = new ProgressNotifier();

	Context context;		//当前Activity的上下文
	Handler handler;		//由Activity通过构造函数传过来的Handler，主线程主要利用Handler
							//对UI进行更新
	private Thread downloadThread;	//下载新版程序的线程
	
	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Stops progress polling, cancels the notification, and restores the idle values of the flags
	 * and counters.
	 */
	public static void reset() {
		progressHandler.removeCallbacks(progressRunnable);
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
		downloading = false;
		downloadValid = true;
		downloadedBytes = 0;
		totalBytes = 1;
	}

	private void showNotification() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.sdnu_icon_small, "智慧山师升级", System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		//布局通知点击跳转
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
		notification.contentView = contentView;
		Intent intent = new Intent(cancelAction);
		intent.setClass(context, MainActivity.class);
		// Tapping the notification opens MainActivity with the cancel action.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.contentIntent = pendingIntent;
		// Each download starts from zero bytes with downloadValid true.
		reset();
	}
	
	/**
	 * 启动自动升级服务（调用后自动开启线程在后台检查本应用是否有新版本）
	 */
	public void startUpdate() {
		// The installed build is read on the calling thread and handed to the worker.
		int currentBuild = getVersionCode();
		UpdateCheckTask updateRunnable = new UpdateCheckTask(context, handler, currentBuild);
		new Thread(updateRunnable).start();
	}
	
	public static boolean isDownloading() {
		return downloading;
	}
	
	/**
	 * 从服务器端下载新版本的apk(在DownloadThread中异步执行的代码)
	 * @param info 服务器端的升级信息
	 * @param isForceUpdate true表示强制升级;false表示普通升级
	 */
	public void startDownload(final UpdateInfo info, final boolean isForceUpdate) {
		// showNotification only builds the notification; it first appears when downloadFile posts
		// ProgressNotifier, so nothing shows if storage is unavailable.
		showNotification();
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
		} else {
			downloadThread = new DownloadThread(this, info, isForceUpdate); 
			downloadThread.start();
		}
	}
			
	/**
	 * 打开并安装下载完毕的apk文件
	 * @param file 要安装的apk文件
	 * @param isForceUpdate 是否为强制升级
	 */
	void openApk(File file, boolean isForceUpdate) {
		if (file != null) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
			// A forced update finishes the activity and exits the process right after launching
			// the installer; context must be an Activity here or the cast throws.
			if (isForceUpdate) {
				((Activity) context).finish();
				System.exit(0);
			}
		}		
	}
	
	/**
	 * 根据<code>url</code>指定的网络路径，把APP从服务器上下载到手机SD卡上
	 * @param url 服务器下载路径URL
	 * @param fileName 保存为本地时的文件名
	 * @return 下载完成时的apk文件
	 * @throws IOException 下载时出现异常
	 */
	File downloadFile(String url, String fileName) throws IOException {
		// Stays null when storage is not mounted or the folder cannot be created; DownloadThread
		// treats null as a failure.
		File apkFile = null;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			//SD卡不可用
		} else {
			URL urlObj = new URL(url);			
			HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(5000);
			totalBytes = conn.getContentLength();
			InputStream is = conn.getInputStream();
			String sdRoot = Environment.getExternalStorageDirectory().getPath();
			String folderStr = sdRoot + "/SmartSDNU/Update/";
			File folder = new File(folderStr);
			if(!folder.exists()){
				if(!folder.mkdirs()){	//尝试建立不存在的目录folderStr
					is.close();
					return null;
				}
		    }
			apkFile = new File(folderStr, fileName);
			FileOutputStream fos = new FileOutputStream(apkFile);
			BufferedInputStream bis = new BufferedInputStream(is);		
			byte buf[] = new byte[1024];
			int readLen = 0;
			// Polling starts only after the connection and target folder are ready.
			progressHandler.post(progressRunnable);
			while ((readLen = bis.read(buf)) != -1) {
				// Checked before each chunk of up to 1024 bytes, so a stop leaves a partial file
				// marked invalid.
				if (!downloading) {
					downloadValid = false;
					break;
				}
				fos.write(buf, 0, readLen);
				downloadedBytes += readLen;
			}
			fos.close();
			bis.close();
			is.close();
			// Only complete downloads are checked, because a stopped one is deleted by
			// DownloadThread. A mismatch deletes the file and throws, so DownloadThread posts 104.
			if (downloadValid && !matchesInstalledSignature(apkFile)) {
				apkFile.delete();
				throw new IOException("APK signature mismatch");
			}
		}
		return apkFile;
	}
	
	/**
	 * True only if the archive parses, names cn.edu.cylerex.i and has exactly the installed package's
	 * signature array.
	 */
	private boolean matchesInstalledSignature(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !"cn.edu.cylerex.i".equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo("cn.edu.cylerex.i", PackageManager.GET_SIGNATURES);
			// Arrays.equals compares length and each Signature in order, so an extra or reordered
			// signature fails.
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@SuppressLint("InlinedApi") public static void showStopDialog(Context context) {
		AlertDialog.Builder stopDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
		stopDialog.setTitle("立即停止下载?");
		stopDialog.setMessage("已经下载的数据将会丢失,确定停止下载?");
		// Continue keeps downloading; Stop clears the flag, which the copy loop sees at its next
		// chunk.
		stopDialog.setPositiveButton("继续", new ContinueListener());
		stopDialog.setNegativeButton("停止", new CancelDownloadListener());
		stopDialog.create().show();
	}
	
	/**
	 * 获取当前APP的真实版本号
	 * @return 当前APP的实际版本代号
	 */
	public int getVersionCode() {
		// Stays 0 if the package lookup fails, so any positive server build then counts as newer.
		int versionCode = 0;
		
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo("cn.edu.cylerex.i", 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	/**
	 * 获取当前APP的版本号字符串（对应于versionCode）
	 * @return 当前APP的版本号字符串
	 */
	public String getVersionName() {
		// Stays null if the package is not found.
		String versionName = null;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo("cn.edu.cylerex.i", 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
