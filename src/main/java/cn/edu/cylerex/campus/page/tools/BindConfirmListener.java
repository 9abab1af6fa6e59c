/*
 * Builds the dorm-binding request when the user confirms the dialog. It reads the user id from the
 * owner's activity and the three dorm numbers stored on the owner, then starts a POST through
 * RequestHelper with the activity's bindHandler.
 */
package cn.edu.cylerex.campus.page.tools;

import android.content.DialogInterface;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class BindConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final BindDormClickListener owner;
	
	BindConfirmListener(BindDormClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For example, dormInfo {1, 5, 302} puts "dormcampusid=1&dormbuildingid=5&dormroomid=302"
		// after the user id in the query string.
		String url = AppSDNU.get(4) + AppSDNU.get(6)
				+ "bind/dorm?"
				+ "userid="
				+ owner.activity.xiaoyuanwangName
				+ "&dormcampusid="
				+ owner.dormInfo[0]
				+ "&dormbuildingid="
				+ owner.dormInfo[1]
				+ "&dormroomid="
				+ owner.dormInfo[2];
	
		RequestHelper.startThread(owner.activity.bindHandler, url, "POST", owner.activity);
		
	}
}
