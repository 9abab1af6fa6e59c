/*
 * Runs runnables about 16 ms later on the looper thread the shared Handler bound to when the class
 * initialized. Each runnable travels as the message object, with what set to 1000.
 */
package cn.edu.cylerex.i.utils;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {

    private static final Handler sHandler = new MainHandler();

    public static void postToMainThread(Runnable runnable) {
        final int WHAT_RUNNABLE = 1000;
        Message m = new Message();
        m.what = WHAT_RUNNABLE;
        m.obj = runnable;

        sHandler.sendMessageDelayed(m, 16);
    }

    private static class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1000:
                    // Messages with another what value, or with no object, are ignored.
                    if (msg.obj != null) {
                        Runnable runnable = (Runnable) msg.obj;
                        runnable.run();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
