/*
 * Delivers the violation-list reply to BooksIllegalFragment. what 1 stores msg.obj in response and
 * renders it, leaving the loader to showIllegalList. what 0 hides the loader and shows a failure
 * toast, and other codes are ignored.
 */
package cn.edu.cylerex.i.page.library;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class IllegalHandler extends Handler {
	final BooksIllegalFragment fragment;	
	IllegalHandler(BooksIllegalFragment fragment) {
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
		case 1:
			fragment.response = (String) msg.obj;
			fragment.showIllegalList(fragment.response);
			break;
		default:
			break;
		}
	}
}
