/*
 * Handles the server reply to publishing a found-card notice. When msg.what is 0, a failure toast
 * is shown and the form stays open. When it is 1, the reply is parsed as a JSON object and the
 * host activity is closed.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布一卡通服务器连接响应
 */
class PickCardReleaseHandler extends Handler {
	
	final PickCardRelease release;
	
	PickCardReleaseHandler(PickCardRelease fragment) {
		this.release = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// 从线程获得数据reply
		release.reply = (String) msg.obj;

		switch (msg.what) {
		case 0:
			Toast.makeText(release.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			try {
				// 把JOSN数据转换成JSON类型
				JSONObject result = new JSONObject(release.reply);
				
				// 如果服务器返回foundID,提交成功
				if(result.getString("foundID").length()>0) {
					Toast.makeText(release.getActivity(), "信息发布成功,刷新列表可见！", Toast.LENGTH_SHORT).show();
				}
				// The activity finishes whenever the reply parses and has a foundID key, even if
				// its value is empty (then no success toast shows). A missing key or a non-JSON
				// reply goes to the catch and leaves the form open.
				release.getActivity().finish();


			} 
			// 捕获转换异常
			catch (JSONException e) {
				Toast.makeText(release.getActivity(), "信息发布失败！", Toast.LENGTH_SHORT).show();
				Log.i("dev", release.reply);
				e.printStackTrace();
			}
			break;

		
		}
	}

}
