/*
 * Static helpers for push setup: read a string from the app's manifest meta-data, store a bind
 * flag in the default shared preferences, and split comma-separated text into a list.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class PushUtils {
	
	public static String logStringCache = "";
	
	// get metaData value, can't get int, boolean
	public static String getMetaData(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Null is also returned when the package has no meta-data or the name lookup fails.
			Bundle metaData = null;
			if (ai != null) {
				metaData = ai.metaData;
			}
			if (metaData != null) {
				return metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	// save bind flag to SharedPreferences
	public static void saveBindFlag(Context context, boolean bindFlag) {
		// The flag is stored under bind_flag as the string ok or not, not as a boolean.
		String flag = "not";
		if (bindFlag) {
			flag = "ok";
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bind_flag", flag);
		editor.commit();
	}

	// split comma if String isn't null; if null return null;
	public static List<String> splitComma(String origin) {
		if (origin == null || origin.equals("")) {
			return null;
		}
		List<String> list = new ArrayList<String>();		// return list
		// Example: "a,b,,c" yields [a, b, "", c]. A trailing comma adds a final empty element, and
		// text without commas gives a one-element list.
		int index = origin.indexOf(',');
		while (index != -1) {
			list.add(origin.substring(0, index));			// head string
			origin = origin.substring(index + 1);		// tail string
			index = origin.indexOf(',');				// ","  location
		}
		list.add(origin);
		return list;
	}

}
