/*
 * Robolectric tests of the start path: the launch intent resolving to the splash screen and its
 * hand-off to the main window, the side menu's module list and what choosing a row does, and how
 * the signed-out flag shapes the main window. A @Before step marks the app signed out and blanks
 * the OAuth token before every test, since that sign-in state outlives a single test. Tests that
 * need the signed-in state set the flag themselves before building the activity. This class starts
 * no portal server.
 */
package cn.edu.cylerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.smart.splash.SplashActivity;

/** The start: the launcher, the main window and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test so that one test's signed-in flag or token cannot leak into the next.
     */
    @Before
    public void signedOut() {
        PreferenceHelper.setLoggedOut(true);
        RequestHelper.setOauthToken("", "");
    }

    /**
     * Runs only the tasks already due on the main looper, without moving its clock, so delayed
     * posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherWithoutStoredTokenOpensMainWindow() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as seen so the splash does not route to the first-launch guide; no name
        // or token is stored here.
        app.getSharedPreferences("SplashData", 0).edit().putBoolean("GuideShown", true).commit();
        // Resolves the manifest's launcher entry, so the check covers what the home screen would
        // open, not just the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the looper clock two seconds ahead so a delayed hand-off posted by the splash runs
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuListsTenModulesAndChoosingOneShowsItAndClosesTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingMenu menu = main.getSlidingMenu();
        // The left title button opens the sliding menu, so the content is no longer the showing
        // side.
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertFalse(menu.isContentShowing());
        ListView list = (ListView) main.findViewById(R.id.lv_set);
        assertEquals(10, list.getAdapter().getCount());
        // A null view is passed, so the click handling must work from the position alone; row 3 is
        // the module checked below.
        list.performItemClick(null, 3, 3);
        idle();
        // Choosing a module also closes the menu.
        assertTrue(menu.isContentShowing());
        ViewGroup center = (ViewGroup) main.findViewById(R.id.main_center_fragment);
        int shown = 0;
        // Counts the visible children of the centre container: exactly one module page may be
        // visible, and it must carry row 3's title.
        for (int i = 0; i < center.getChildCount(); i++) {
            View module = center.getChildAt(i);
            if (module.getVisibility() == View.VISIBLE) {
                assertEquals("一卡通", ((TextView) module.findViewById(R.id.ivTitleName)).getText());
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void signInStateDecidesTheMenuLoginBarAndTheMessageButton() {
        MainActivity waiting = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.rl_login).getVisibility());

        // Set before the second build so that activity is created in the signed-in state; the
        // first activity is not checked again.
        PreferenceHelper.setLoggedOut(false);
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, signedIn.findViewById(R.id.rl_login).getVisibility());
        // Signed in, the right title button opens the message history screen, named here by its
        // class string.
        signedIn.findViewById(R.id.ivTitleBtnRigh).performClick();
        assertEquals("cn.edu.cylerex.app.page.push.historyMessageActivity",
                shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
