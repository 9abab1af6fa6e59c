/*
 * Handles the bind-dorm button by checking login, then reading the three dorm numbers from the
 * activity and asking the user to confirm them in a dialog. The numbers stay in dormInfo so the
 * confirm listener can read them through its owner when the positive button is pressed.
 */
package cn.edu.cylerex.campus.page.tools;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.i.page.prefs.PreferenceHelper;

class BindDormClickListener implements View.OnClickListener {
	final PowerPollingActivity activity;
	/**
	 * Campus, building and room numbers in that order, as returned by getInputParams; each click
	 * replaces them.
	 */
	int[] dormInfo;
	String buildingName;
	
	BindDormClickListener(PowerPollingActivity activity) {
		this.activity = activity;
		this.buildingName = "";
	}
	
	@Override
	public void onClick(View v) {
		
		if (PreferenceHelper.isLoggedOut()) {
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
		} else {
			dormInfo = new int[3];
			dormInfo = activity.getInputParams();
			// getInputParams returns null when the dorm input is incomplete, so no dialog is
			// shown.
			if (dormInfo == null) {
				Toast.makeText(activity, "请完善您的宿舍信息!",
						Toast.LENGTH_SHORT).show();
			} else {
				// A campus value of 0 picks the first campus name; any other value picks the
				// second.
				if (dormInfo[0] == 0) {
					buildingName = "千佛山校区";
				} else {
					buildingName = "长清湖校区";
				}
				// With dormInfo {0, 5, 302}, the message names the first campus followed by
				// "5#302".
				new AlertDialog.Builder(
						new ContextThemeWrapper(activity,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar))
						.setMessage("绑定宿舍号可以接受电费消息推送，您确定绑定"
								+ buildingName + dormInfo[1] + "#"
								+ dormInfo[2] + "为您的宿舍号吗？")
						.setNegativeButton("取消", new BindCancelListener(this))
						.setPositiveButton("确定",
								new BindConfirmListener(this)).show();
			}
		}

	}
	
}
