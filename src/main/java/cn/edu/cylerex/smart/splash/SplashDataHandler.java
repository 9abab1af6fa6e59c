/*
 * Handler callback that parses the splash configuration stream from a message whose what is 200.
 * It stores the show window, image path and update date in the SplashData preferences and in
 * SplashActivity.imagePath. It then starts the activity's SplashImageThread when the update date
 * changed or the local splash.png is missing. Any failure is printed and the message is still
 * reported as handled.
 */
package cn.edu.cylerex.smart.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;

class SplashDataHandler implements Handler.Callback {
    final SplashActivity activity;

    SplashDataHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 200) {
            InputStream in = (InputStream)msg.obj;
            try {
                SplashInfo splashInfo = activity.parseUpdateXml(in);
                SharedPreferences prefs = activity.getSharedPreferences("SplashData", Context.MODE_PRIVATE);
                // Read before the editor overwrites it, so the check below compares against the
                // previously stored date.
                String storedDate = prefs.getString("SplashUpdatadate", "");
                SharedPreferences.Editor editor = prefs.edit();
                // Only the first 11 characters are kept; a shorter value throws before commit, so
                // nothing is stored for that message.
                editor.putString("SplashTime", splashInfo.getShowDateStart().substring(0, 11));
                editor.putString("SplashEndTime", splashInfo.getShowDateEnd().substring(0, 11));
                editor.putString("SplashBitmapPath", splashInfo.getAndroid());
                editor.putString("SplashUpdatadate", splashInfo.getUpdataDate());
                editor.commit();
                SplashActivity.imagePath = splashInfo.getAndroid();
                File splashFile = new File(Environment.getExternalStorageDirectory().getPath() + "/SmartSDNU/Splash/", "splash.png");
                if ((!storedDate.equals(splashInfo.getUpdataDate())) || (!splashFile.exists())) {
                    activity.new SplashImageThread().start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
