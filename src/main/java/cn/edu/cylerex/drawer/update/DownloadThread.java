/*
 * Runs one APK download off the main thread and decides what happens next. It builds the server
 * URL and a local file name from UpdateInfo, then has UpdateManager.downloadFile fetch it. A
 * complete download is opened for install. A download the user stopped is deleted, and for a
 * forced update 107 is posted to the handler. Any exception posts 104.
 */
package cn.edu.cylerex.drawer.update;

import android.os.Message;

import cn.edu.cylerex.app.R;

import java.io.File;
import java.io.IOException;

class DownloadThread extends Thread {
	private final UpdateInfo info;
	private final boolean forced;
	final UpdateManager manager;
	
	DownloadThread(UpdateManager manager, UpdateInfo info, boolean isForceUpdate) {
		this.manager = manager;
		this.info = info;
		this.forced = isForceUpdate;
	}
	
	@Override
	public void run() {
		try {
			UpdateManager.downloading = true;
			String baseUrl = manager.context.getResources().getString(R.string.servers_url);
			String url = baseUrl + info.getUpdateFileUrl();
			// For example, version 2.1, build 30 and channel web give SmartSDNU_2.1_30_web.apk.
			String fileName = "SmartSDNU_" + info.getVersion() + "_" + info.getBuild() + "_" + info.getChannel() + ".apk";
			File f = manager.downloadFile(url, fileName);
			if (f == null) {	// 存储不可用或目录建不成
				throw new IOException("no storage for " + fileName);
			}
			UpdateManager.downloading = false;
			if (UpdateManager.downloadValid) {
				sleep(1000);	//Sleep 1s
				manager.openApk(f, forced);	//下载完成，打开新版app
			} else {
				if (f.exists()) {
					f.delete();
				}
				if (forced) {
					Message msg = new Message();
					msg.what = 107;
					manager.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			UpdateManager.downloading = false;
			Message msg = new Message();
			msg.what = 104;			//下载新版APP失败
			manager.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
