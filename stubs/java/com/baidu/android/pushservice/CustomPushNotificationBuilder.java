// Stand-in for the Baidu push SDK's custom notification style: keeps the layout, ids, flags and icons given.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {
	int layoutId, iconId, titleId, textId;
	int notificationFlags, notificationDefaults, statusbarIcon, layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
