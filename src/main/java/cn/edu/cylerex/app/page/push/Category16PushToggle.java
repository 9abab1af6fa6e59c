/*
 * Sends the new on or off state of category 16 push notifications to the server each time its
 * switch changes. The request is a POST on a background thread, and its reply goes to the settings
 * screen's saveHandler.
 */
package cn.edu.cylerex.app.page.push;

import android.widget.CompoundButton;

import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

class Category16PushToggle implements CompoundButton.OnCheckedChangeListener {
    final pushSettingActivity activity;

    Category16PushToggle(pushSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the isenabled value differs between the branches. A change made in code through
        // setChecked also fires this listener and sends a request.
        if (isChecked) {
            RequestHelper.startThread(this.activity.saveHandler, AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=16&isenabled=true", "POST", this.activity);
        } else {
            RequestHelper.startThread(this.activity.saveHandler, AppSDNU.get(4) + AppSDNU.get(6) + "setting/setcategorypush?category=16&isenabled=false", "POST", this.activity);
        }
    }
}
