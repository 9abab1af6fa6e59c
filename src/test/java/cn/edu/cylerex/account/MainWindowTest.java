/*
 * Robolectric tests of the main window against the portal server: logout from the settings module,
 * the menu's login bar, the bounce scroll of the side menu, the three-step Back key, and the
 * application-centre pages signed in and signed out. Tests that need an account call signIn first,
 * which stores the name and token as the login screen does. openModule then picks a module by its
 * menu position (8 is the application centre, 9 settings) and returns its visible page. Portal
 * pages the app opens are checked by fetching their url with request() and expecting HTTP 200.
 */
package cn.edu.cylerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.LoginActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.BrowserActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.menu.BounceScrollView;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

/** The main window: logout (side menu, settings), Back, the application centre. */
public class MainWindowTest extends PortalTestBase {

    @Test
    public void logoutFromSettingsClearsSessionAndTags() throws Exception {
        signIn("201211010101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 9 of the menu is the settings module; its logout button asks for confirmation
        // before doing anything.
        openModule(main, 9).findViewById(R.id.buttonLogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销吗?", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so work posted by the logout has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = main.getSharedPreferences("XIAOYUANWANG_PREF", 0);
        // The defaults passed are null, so expecting "" shows logout writes empty strings into the
        // keys rather than removing them.
        assertEquals("", prefs.getString("TOKEN_KEY", null));
        assertEquals("", prefs.getString("XIAOYUANWANG_NAME", null));
        assertEquals("", RequestHelper.oauthToken);
        assertTrue(PreferenceHelper.isLoggedOut());
        // Scans every broadcast the app sent for a tag-deletion request whose success_tags list
        // contains the signed-in account number.
        boolean tagDeleted = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            tagDeleted |= "method_del_tags".equals(sent.getStringExtra("method"))
                    && sent.getStringArrayListExtra("success_tags").contains("201211010101");
        }
        assertTrue(tagDeleted);
        // Logout ends on the login screen and finishes the main window.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sideMenuLoginBarOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, the login bar is visible and opens the login screen.
        main.findViewById(R.id.rl_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuBouncesOnlyByTheDragUnderWay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = main.findViewById(R.id.lv_set);
        while (!(view instanceof BounceScrollView)) view = (View) view.getParent();
        BounceScrollView menu = (BounceScrollView) view;
        View content = menu.getChildAt(0);
        // a menu shorter than its content, scrolled a little: a drag there is released with no bounce
        menu.layout(0, 0, content.getWidth(), content.getHeight() / 2);
        menu.scrollTo(0, 10);
        // handleTouch is called directly with a move and a release at y=100, so no touch
        // interception is involved.
        menu.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        menu.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        // the next drag, at the top, does not move the content on its first move
        menu.scrollTo(0, 0);
        // The content's top is taken before the new drag; it is unchanged after a first move at
        // y=300, so that move is not measured from the earlier drag's y=100, which would give a
        // 200-pixel jump.
        int top = content.getTop();
        menu.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300, 0));
        assertEquals(top, content.getTop());
    }

    @Test
    public void backClosesMenuThenAsksThenExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the menu without animation so it is already showing when Back arrives.
        main.getSlidingMenu().showMenu(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first Back only closes the menu, with no exit toast.
        assertTrue(main.getSlidingMenu().isContentShowing());
        assertFalse(ShadowToast.showedToast("再按一下返回键退出程序"));
        main.dispatchKeyEvent(back);
        // The second Back shows the press-again toast and keeps the process alive.
        assertTrue(ShadowToast.showedToast("再按一下返回键退出程序"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.dispatchKeyEvent(back);
        // The third Back kills the process; Robolectric's ShadowProcess records the kill instead
        // of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void applicationCentreOpensPages() throws Exception {
        signIn("201211010101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 8 of the menu is the application centre.
        View centre = openModule(main, 8);
        centre.findViewById(R.id.imageButtonAllApplication).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), market.getComponent().getClassName());
        // The all-applications button opens the market page, whose address carries only a nonce.
        assertTrue(market.getStringExtra("url").startsWith(AppSDNU.get(4) + "market?nonce="));
        assertEquals(200, request(market.getStringExtra("url"), null).getResponseCode());
        centre.findViewById(R.id.imageButtonMyApplication).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        // The my-applications address carries the account name and the current token, in that
        // order, before the nonce.
        assertTrue(mine.getStringExtra("url").startsWith(AppSDNU.get(4) + "myapp?name=201211010101&token="
                + RequestHelper.oauthToken + "&nonce="));
        // The page is fetched directly to confirm the portal answers the signed address with 200.
        assertEquals(200, request(mine.getStringExtra("url"), null).getResponseCode());
    }

    @Test
    public void applicationCentreRefusesWhenSignedOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View centre = openModule(main, 8);
        // Signed out, the two buttons refuse with different toast texts, each checked exactly.
        centre.findViewById(R.id.imageButtonMyApplication).performClick();
        assertEquals("请先登入！", toast());
        centre.findViewById(R.id.ivTitleBtnRigh).performClick();
        assertEquals("请先登录!", toast());
        // Neither refusal started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
