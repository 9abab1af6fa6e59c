/*
 * Receives the loan-list reply and drops it if the fragment has left its activity. Otherwise it
 * hides the loader for every message, then shows a failure toast for what 0 or renders msg.obj for
 * what 1.
 */
package cn.edu.cylerex.i.page.library;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BorrowedHandler extends Handler {
	final BooksBorrowedFragment fragment;
	BorrowedHandler(BooksBorrowedFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// 页面已离开：丢弃迟到的回复
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.setLoading(false);
		switch (msg.what) {
		case 0:
			Toast.makeText(fragment.getActivity(), "数据获取失败!",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			fragment.response = (String) msg.obj;
			fragment.showBorrowedList(fragment.response);
			break;
		default:
			break;
		}
	}
}
