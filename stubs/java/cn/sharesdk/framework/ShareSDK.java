// Stand-in for the ShareSDK framework: nothing to initialise, sharing goes through Android's share intent.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing here, while ShareSDK's initSDK sets up its platforms.
	 */
	public static void initSDK(Context context) {
	}
}
