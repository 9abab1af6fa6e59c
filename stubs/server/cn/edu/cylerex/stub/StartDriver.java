package cn.edu.cylerex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.smart.splash.GuideActivity;

/**
 * The start driver (not a test; README's start command runs it): starts the stand-in portal,
 * launches the manifest's launcher activity under Robolectric, follows the activities it starts,
 * prints each one's name and the toasts, and saves each screen as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    private int screens = 0;
    private int toasts = 0;

    @Test
    public void start() throws Exception {
        PortalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("activity: " + type.getName());
            intent = null;
            if (activity instanceof GuideActivity) {
                save(activity, type.getSimpleName());
                activity.findViewById(cn.edu.cylerex.app.R.id.guidbutton).performClick();
            }
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                printToasts();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            save(activity, type.getSimpleName());
            if (activity instanceof BaseSlidingFragmentActivity) {
                ((BaseSlidingFragmentActivity) activity).getSlidingMenu().showMenu(false);
                shadowOf(Looper.getMainLooper()).idle();
                save(activity, type.getSimpleName() + "-menu");
            }
        }
    }

    private void printToasts() {
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, (++screens) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
