/*
 * Handles the result of the spare-classroom query on the handler's thread. It stops the loading
 * indicator and, on failure, re-enables search; on success, it stores and shows the rooms.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SpareClassroomCallback implements Handler.Callback {
	final SpareClassroomActivity activity;
	
	SpareClassroomCallback(SpareClassroomActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Loading is cleared for every message, including codes other than 0 and 1, which change
		// nothing else.
		activity.setLoading(false);
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "数据获取失败!", Toast.LENGTH_SHORT).show();
			activity.searchButton.setEnabled(true);
			break;
		case 1:
			// The raw JSON text is kept on the activity as well as rendered.
			activity.roomsJson = (String) msg.obj;
			activity.showClassrooms(activity.roomsJson);
			activity.searchButton.setText("查找");
			activity.searchButton.setEnabled(true);
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
