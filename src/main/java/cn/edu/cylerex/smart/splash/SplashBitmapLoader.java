package cn.edu.cylerex.smart.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

/**
 * Decodes the splash image off the main thread and posts the resulting bitmap to the activity's
 * bitmap handler.
 */
class SplashBitmapLoader implements Runnable {
    final SplashStreamHandler handler;

    SplashBitmapLoader(SplashStreamHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Bitmap may be null if the stream cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(handler.activity.imageStream);
        Message msg = new Message();
        // Sent with what left at 0, so a handler that acts only on 200 ignores it.
        msg.obj = bitmap;
        handler.activity.bitmapHandler.sendMessage(msg);
    }
}
