/*
 * Applies the push settings from the server to the settings screen. It streams the JSON object
 * with Gson's JsonReader to pick out deviceEnabled and messageTypeMask, then decodes the mask into
 * five category flags. When push is on for the device, the flags are saved in the push_settings
 * preferences and the switches are set; when push is off, only deviceEnabled=false is saved and
 * the switches are disabled. A failed request shows a toast and disables the switches.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.StringReader;

class PushSettingLoadCallback implements Handler.Callback {

	final pushSettingActivity activity;
	private com.google.gson.stream.JsonReader reader;

	PushSettingLoadCallback(pushSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 == msg.what) {
			int mask = 0;
			String jsonStr = (String) msg.obj;
			// Fields missing from the reply keep these defaults: mask 0 and push on. A parse error
			// keeps whatever was read before it.
			boolean deviceEnabled = true;
			try {
				reader = new com.google.gson.stream.JsonReader(new StringReader(jsonStr));
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					// Other fields are read as strings while deviceEnabled is still true and are
					// skipped once it is false, so field order in the reply picks the branch.
					if (name.equals("deviceEnabled"))
						deviceEnabled = reader.nextBoolean();
					else if (name.equals("messageTypeMask"))
						mask = reader.nextInt();
					else if (name.equals("userID"))
						reader.nextString();
					else if (deviceEnabled)
						reader.nextString();
					else
						reader.skipValue();
				}
				reader.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(mask + "");
			// Bits are taken from the highest down. Example: mask 13 = 8+4+1 sets power, library
			// and system, leaving 1 for the last check.
			boolean[] enabled = new boolean[5]; // 0:系统信息
											// 1:智能卡信息
											// 2:图书馆信息
											// 3:power
											// 4:found
			if (mask >= 16) {
				enabled[4] = true;			// found
				mask -= 16;
			}
			if (mask >= 8) {
				enabled[3] = true;			// power
				mask -= 8;
			}
				
			if (mask >= 4) {
				enabled[2] = true;			// 图书馆信息
				mask -= 4;
			}
			
			if (mask >= 2) {
				enabled[1] = true;			// 智能卡信息
				mask -= 2;
			}
			// For masks 0 to 31, only 0 or 1 can remain at this point, so this check tests the
			// lowest bit.
			if (mask == 1) {
				enabled[0] = true;			// 系统信息
			}
			// With push off, the category flags are not saved, and disableSwitches unchecks
			// pushSwitch.
			if (!deviceEnabled) {
				SharedPreferences.Editor editor = activity.getSharedPreferences(
						"push_settings", Context.MODE_PRIVATE).edit();
				editor.putBoolean("deviceEnabled", false);
				editor.commit();
				activity.systemSwitch.setChecked(enabled[0]);
				activity.smartCardSwitch.setChecked(enabled[1]);
				activity.librarySwitch.setChecked(enabled[2]);
				activity.powerSwitch.setChecked(enabled[3]);
				activity.foundSwitch.setChecked(enabled[4]);
				activity.disableSwitches();
			} else {
				SharedPreferences.Editor editor = activity.getSharedPreferences("push_settings", Context.MODE_PRIVATE).edit();
				editor.putBoolean("deviceEnabled", true);
				editor.putBoolean("Found", enabled[4]);
				editor.putBoolean("Power", enabled[3]);
				editor.putBoolean("Library", enabled[2]);
				editor.putBoolean("SmartCard", enabled[1]);
				editor.putBoolean("System", enabled[0]);
				editor.commit();
				activity.pushSwitch.setChecked(true);
				activity.systemSwitch.setChecked(enabled[0]);
				activity.smartCardSwitch.setChecked(enabled[1]);
				activity.librarySwitch.setChecked(enabled[2]);
				activity.powerSwitch.setChecked(enabled[3]);
				activity.foundSwitch.setChecked(enabled[4]);
			}

		} else {
			// A failed reply leaves the stored preferences unchanged.
			Toast.makeText(activity, "加载设置失败  请重新设置！", Toast.LENGTH_SHORT).show();
			activity.disableSwitches();
		}
		return true;
	}

}
