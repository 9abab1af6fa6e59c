/*
 * Robolectric tests of start-up through SplashActivity against the portal server. A stored token
 * is checked with the portal and decides between the main window and login; a first launch shows
 * the guide and saves the splash image and its time for later starts; an exception escaping a
 * thread ends up in a crash log file. startWithToken writes what an earlier sign-in would have
 * left in the preferences and returns the class the splash opened. Where the splash must see a
 * connection, Wi-Fi is marked connected by hand.
 */
package cn.edu.cylerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.LoginActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.smart.splash.GuideActivity;
import cn.edu.cylerex.smart.splash.SplashActivity;
import cn.edu.cylerex.stub.PortalServer;

/** Start: the stored token check, the first-launch guide, the splash image; and the crash handler. */
public class SplashTest extends PortalTestBase {

    /** Launches the splash after the guide was seen, with the stored name and token, and answers where it went. */
    private static String startWithToken(String name, String token, String secret) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // The guide is marked as seen, so the token check is the only thing left to decide the
        // route.
        app.getSharedPreferences("SplashData", 0).edit().putBoolean("GuideShown", true).commit();
        app.getSharedPreferences("XIAOYUANWANG_PREF", 0).edit().putString("XIAOYUANWANG_NAME", name)
                .putString("TOKEN_KEY", token).putString("TOKEN_SECRET", secret).commit();
        // The flag is set to signed out so a signed-in result afterwards can only come from the
        // splash's own token check.
        PreferenceHelper.setLoggedOut(true);
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get()).getComponent().getClassName();
    }

    @Test
    public void validTokenOpensMainSignedIn() throws Exception {
        // A real sign-in gets a token the portal accepts; it is then read back from the
        // preferences.
        signIn("201211010101");
        Context app = RuntimeEnvironment.getApplication();
        String token = app.getSharedPreferences("XIAOYUANWANG_PREF", 0).getString("TOKEN_KEY", "");
        String secret = app.getSharedPreferences("XIAOYUANWANG_PREF", 0).getString("TOKEN_SECRET", "");
        assertEquals(MainActivity.class.getName(), startWithToken("201211010101", token, secret));
        assertFalse(PreferenceHelper.isLoggedOut());
    }

    @Test
    public void expiredTokenToastsThenLogin() throws Exception {
        // A token the portal does not know leads to login with an expiry toast.
        assertEquals(LoginActivity.class.getName(), startWithToken("201211010101", "0f1e2d3c", "4b5a6978"));
        assertTrue(ShadowToast.showedToast("用户身份过期,请重新登录!"));
    }

    @Test
    public void unreachablePortalToasts() throws Exception {
        // With the server stopped, the same check fails at connection level: same route, different
        // toast. The base class starts the server again before the next test.
        PortalServer.stop();
        assertEquals(LoginActivity.class.getName(), startWithToken("201211010101", "0f1e2d3c", "4b5a6978"));
        assertTrue(ShadowToast.showedToast("网络或服务器无连接!"));
    }

    @Test
    public void firstLaunchShowsGuideAndFetchesSplash() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected before the splash is built, so its network check sees a
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This test's fresh preferences have no GuideShown flag, so the splash routes to the
        // guide.
        Intent guideIntent = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // the splash description and image came from the campus site and were saved for later starts
        File splash = new File(Environment.getExternalStorageDirectory(), "SmartSDNU/Splash/splash.png");
        // The image is written by SplashCheckHandler when its message arrives, so the file is
        // polled for.
        waitFor(splash::exists);
        // The stored SplashTime is compared with its trailing space, exactly as stored.
        assertEquals("2024-01-01 ", RuntimeEnvironment.getApplication().getSharedPreferences("SplashData", 0)
                .getString("SplashTime", null));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
        assertEquals(4, pager.getAdapter().getCount());
        // On each of the four pages, that page's dot is the disabled one and the other three are
        // enabled.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            for (int dot = 0; dot < 4; dot++) assertEquals(dot != page, dots.getChildAt(dot).isEnabled());
        }
        View start = guide.findViewById(R.id.guidbutton);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // pulling past the last page shows the start button
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Ten moves from x=280 to x=100, 20 px apart and 20 ms apart, then the release at x=100:
        // the drag goes 200 px left from where it began, past the last page.
        for (int x = 280; x >= 100; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // The start button opens the main window.
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());

        // a later launch goes straight through the splash
        assertEquals(MainActivity.class.getName(),
                next(Robolectric.buildActivity(SplashActivity.class).setup().get()).getComponent().getClassName());
    }

    @Test
    public void uncaughtExceptionIsRecordedByCrashHandler() throws Exception {
        // The exception escapes a plain thread, so it reaches the default uncaught-exception
        // handler, which the app's crash handler is expected to have taken over.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        worker.start();
        // The handler runs on the dying thread before it ends, so join() returns only after the
        // log has been written.
        worker.join();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log");
        // crash.log in the app's files directory must contain the exception's class and message.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom in a worker"));
    }
}
