/*
 * Receives the reply to the fine-list request. A successful reply goes to the owning
 * BooksArrearFragment to be parsed and shown. A failure hides the loading indicator and shows a
 * toast.
 */
package cn.edu.cylerex.i.page.library;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ArrearHandler extends Handler {
	final BooksArrearFragment fragment;
	ArrearHandler(BooksArrearFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// 页面已离开：丢弃迟到的回复
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			fragment.setLoading(false);
			Toast.makeText(fragment.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT)
				.show();
			break;
		// what 1 carries the reply body in msg.obj. Here the loader is hidden by showArrearList,
		// not by this handler.
		case 1:
			fragment.response = (String) msg.obj;
			fragment.showArrearList(fragment.response);
			break;
		default:
			break;
		}
	}
}
