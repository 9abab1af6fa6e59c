/*
 * Shows the outcome of a delete reply delivered to historyMessageActivity's deleteHandler as a
 * toast. A what of 1 means success and also prints the reply body; any other value means failure.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 服务器返回删除信息的处理
class DeleteResultCallback2 implements Handler.Callback {
	final historyMessageActivity activity;

	DeleteResultCallback2(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 == msg.what) {
			System.out.println(msg.obj+"-----------------");
			Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(activity, "删除失败！", Toast.LENGTH_SHORT).show();
		
		return true;
	}

}
