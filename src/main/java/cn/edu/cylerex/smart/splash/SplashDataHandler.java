package cn.edu.cylerex.smart.splash;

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
    public boolean handleMessage(Message paramMessage) {
        // Only messages with what 200 are handled; any other code is consumed and dropped, since
        // true is always returned.
        if (paramMessage.what == 200) {
            InputStream paramInputStream = (InputStream)paramMessage.obj;
            try {
                SplashInfo splashInfo = activity.parseUpdateXml(paramInputStream);
                SharedPreferences localSharedPreferences = activity.getSharedPreferences("SplashData", 0);
                String LoadDate = localSharedPreferences.getString("SplashUpdatadate", "");
                SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                // Keeps the first 11 characters of each show date; a date string shorter than 11
                // throws here and nothing after this line runs.
                localEditor.putString("SplashTime", splashInfo.getShowDateStart().substring(0, 11));
                localEditor.putString("SplashEndTime", splashInfo.getShowDateEnd().substring(0, 11));
                localEditor.putString("SplashBitmapPath", splashInfo.getAndroid());
                localEditor.putString("SplashUpdatadate", splashInfo.getUpdataDate());
                // Stored before the download starts, so the saved update date changes even if the
                // image load later fails.
                localEditor.commit();
                SplashActivity.imagePath = splashInfo.getAndroid();
                File localFile = new File(Environment.getExternalStorageDirectory().getPath() + "/SmartSDNU/Splash/", "splash.png");
                // The image is fetched again when the server's update date differs from the stored
                // one, or when no cached splash.png exists.
                if ((!LoadDate.equals(splashInfo.getUpdataDate())) || (!localFile.exists())) {
                    activity.new SplashImageThread().start();
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return true;
    }
}
