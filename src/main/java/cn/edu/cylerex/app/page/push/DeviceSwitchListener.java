/*
 * Sends the master push switch's new state to the server as a setdevicepush POST, with the reply
 * going to saveHandler, then enables or disables the category switches to match.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class DeviceSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final pushSettingActivity activity;

	DeviceSwitchListener (pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SharedPreferences pushIdSettings = activity.getSharedPreferences("push_id", Context.MODE_PRIVATE);
			// If no id was saved, getString returns null and the URL carries the text null as
			// pushid.
			String pushId = pushIdSettings.getString("UserId", null);
			System.out.println("----------" + pushId + "---------");
			RequestHelper.startThread(activity.saveHandler, 
					AppSDNU.get(4) + AppSDNU.get(6) + 
					"setting/setdevicepush?devicetype=1&pushid=" + pushId 
							, "POST", activity);
			// The switches change right away, without waiting for the server reply.
			activity.enableSwitches();
		} else {
			RequestHelper.startThread(activity.saveHandler,
					AppSDNU.get(4) + AppSDNU.get(6) + "setting/setdevicepush?devicetype=1", 
					"POST", activity);
			activity.disableSwitches();
		}

	}
}
