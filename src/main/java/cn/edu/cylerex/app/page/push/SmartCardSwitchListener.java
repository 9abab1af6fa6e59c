/*
 * Sends the smart card switch's new state to the server as a setcategorypush POST with category=2
 * and isenabled true or false, with the reply going to saveHandler. Category 2 matches the mask
 * bit of value 2 that PushSettingLoadCallback decodes into this switch.
 */
package cn.edu.cylerex.app.page.push;

import android.widget.CompoundButton;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class SmartCardSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final pushSettingActivity activity;

	SmartCardSwitchListener(pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			RequestHelper.startThread(activity.saveHandler, 
					AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=2&isenabled=true"
							, "POST", activity);
		} else {
			RequestHelper.startThread(activity.saveHandler, 
					AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=2&isenabled=false"
							, "POST", activity);
		}

	}
}
