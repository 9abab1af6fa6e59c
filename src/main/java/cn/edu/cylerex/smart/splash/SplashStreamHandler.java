/*
 * Handler callback that, for a message whose what is 200, keeps the image stream on the activity
 * and starts a thread that decodes it.
 */
package cn.edu.cylerex.smart.splash;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

class SplashStreamHandler implements Handler.Callback {
    final SplashActivity activity;

    SplashStreamHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 200) {
            // Set before the thread starts, because SplashBitmapLoader reads the stream from this
            // field.
            activity.imageStream = (InputStream)msg.obj;
            try {
                new Thread(new SplashBitmapLoader(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
