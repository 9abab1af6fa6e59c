/*
 * Sends the system switch's new state to the server as a setcategorypush POST with category=1 and
 * isenabled true or false, with the reply going to saveHandler. Category 1 matches the lowest mask
 * bit that PushSettingLoadCallback decodes into this switch. Each change is also printed to
 * standard output.
 */
package cn.edu.cylerex.app.page.push;

import android.widget.CompoundButton;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class SystemSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final pushSettingActivity activity;

	SystemSwitchListener(pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println("出发了System的点击事件");
		if (isChecked) {
			RequestHelper.startThread(activity.saveHandler, 
					AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=1&isenabled=true"
							, "POST", activity);
		} else {
			RequestHelper.startThread(activity.saveHandler, 
					AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=1&isenabled=false"
							, "POST", activity);
		}
	}
}
