/*
 * Fetches the update XML from the configured URL on a worker thread, parses it, and posts the
 * result to the handler with the UpdateInfo as msg.obj. The message code is 100 when the server
 * build is not newer than the installed one. It is 105 when the installed build is below the
 * allowed minimum, 101 when an optional update exists, and 102 on any exception.
 */
package cn.edu.cylerex.drawer.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.edu.cylerex.app.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateCheckTask implements Runnable {

	private Context context;
	private UpdateInfo info;	//升级信息
	private Handler handler;
	private int currentBuild;	//实际的版本号
	
	public UpdateCheckTask(Context context, Handler handler, int currentBuild) {
		this.context = context;
		this.handler = handler;
		this.currentBuild = currentBuild;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		try {
			String updateUrl = context.getResources().getString(R.string.update_url);	//升级信息的URL
			Log.d("TestVersion", updateUrl);
			URL url = new URL(updateUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			InputStream inStream = conn.getInputStream();
			info = UpdateParser.parse(inStream, context, currentBuild);
			msg.obj = info;
			if (info.getBuild() <= info.getCurrentBuild()) {
				msg.what = 100;	//当前App是最新版本
				handler.sendMessage(msg);
			} else {
				int allowMinBuild = info.getAllowMinBuild();
				// Example: installed 10, server 12 and minimum 11 give 105; a minimum of 9 gives
				// 101.
				if (allowMinBuild > info.getCurrentBuild()) {
					msg.what = 105;  //当前版本低于最低支持版本
					handler.sendMessage(msg);
				} else {
					msg.what = 101;	 //当前非最新版
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			msg.what = 102;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

}
