/*
 * Continue button handler that leaves the download running while the dialog closes.
 */
package cn.edu.cylerex.drawer.update;

import android.content.DialogInterface;

class ContinueListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//什么也不做，默认dialog执行完后取消消息框
	}
}
