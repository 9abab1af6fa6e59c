package cn.edu.cylerex.smart.splash;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives the decoded splash bitmap from SplashBitmapLoader and saves it as splash.png, which
 * loadSplash shows on a later start.
 */
class SplashCheckHandler implements Handler.Callback {
    final SplashActivity activity;

    SplashCheckHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        // The bitmap is null when the stream could not be decoded; nothing is saved then.
        if (bitmap != null) {
            // mkdirs returns false when the folder already exists, and that result is ignored. A
            // folder that could not be made shows up as the IOException below.
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/SmartSDNU/Splash/");
            folder.mkdirs();
            try {
                // Overwrites any earlier splash.png.
                FileOutputStream out = new FileOutputStream(new File(folder, "splash.png"));
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The message counts as handled in every case, whether or not a file was written.
        return true;
    }
}
