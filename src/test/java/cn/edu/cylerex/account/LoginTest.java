/*
 * Robolectric tests of the login screen against the portal server that PortalTestBase resets
 * before each test: field checks, a rejected password, the first-login mail-binding page, a
 * successful sign-in and the forgotten-password page. login() fills in and submits the form on a
 * fresh activity. The browser flows go through submitPage, which does the WebView's part: it
 * fetches the page, posts its form and hands the redirect to the app's WebViewClient. Each account
 * number used is a seed user of the portal tied to a different outcome.
 */
package cn.edu.cylerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.LoginActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.BrowserActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

/** Login: input checks, wrong password, bind-mail page, success; the forgotten-password page. */
public class LoginTest extends PortalTestBase {

    /**
     * Kept so a test can drive the last built login activity through later lifecycle steps, as the
     * success test does with pause().
     */
    private ActivityController<LoginActivity> controller;

    private LoginActivity login(String name, String password) {
        // Each call builds a new activity, so successive calls in one test share no field contents
        // or button state.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.editText_name)).setText(name);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // Submits through the button's listener; a portal reply arrives later through a handler,
        // so callers wait with waitFor or next().
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Opens the browser the app asked for, submits the page's form as the page would, and hands the moved-to address to the browser. */
    private static BrowserActivity submitPage(Intent intent, String form) throws Exception {
        // The browser is expected to load the intent's url when created; the test then fetches
        // that same url itself.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.show);
        String url = intent.getStringExtra("url");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = request(url, null);
        assertEquals(200, page.getResponseCode());
        // Takes the first action attribute of the page's HTML and resolves it against the page
        // url, so a relative action works: a page at .../firstlogin?nonce=x with action "bind"
        // posts to .../bind.
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(new String(page.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(action.find());
        HttpURLConnection sent = request(new URL(new URL(url), action.group(1)).toString(), form);
        // The portal answers an accepted form with 302; request() does not follow it, so the
        // Location header is the address the WebView would have been sent to.
        assertEquals(302, sent.getResponseCode());
        // Passing that address to shouldOverrideUrlLoading is how the browser learns the outcome;
        // it must then finish with RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sent.getHeaderField("Location"));
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        return browser;
    }

    @Test
    public void invalidInputToastsAndSendsNothing() throws Exception {
        login("", "123456");
        assertEquals("用户名必须填！", toast());
        // A name with letters is refused by the name check before the password is looked at.
        login("2012abc", "123456");
        assertEquals("请输入正确用户名！", toast());
        LoginActivity last = login("201211010101", "");
        assertEquals("密码必须填！", toast());
        // Waits, then drains the looper so any asynchronous reply would have arrived; exactly
        // three toasts means the three refused attempts produced no further one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        // a volume key is not taken as Back
        last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Neither the volume key nor the refused attempts started an activity, and the login
        // button is still enabled.
        assertNull(shadowOf(last).getNextStartedActivity());
        assertTrue(last.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void wrongPasswordToasts() throws Exception {
        // The reply comes through a handler after a network round trip, so the toast is polled for
        // instead of checked at once.
        login("201211010101", "000000");
        waitFor(() -> ShadowToast.showedToast("用户名或密码错误!"));
    }

    @Test
    public void unboundMailOpensBindPageThenLoginWorks() throws Exception {
        // This seed account has no mail bound yet, so login opens the browser on the binding page
        // instead of the main window.
        Intent intent = next(login("201311020201", "111111"));
        assertTrue(ShadowToast.showedToast("你未绑定邮箱,请先绑定!"));
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The page address is built on AppSDNU.get(4), carries a nonce, and ends with the bindmail
        // callback parameter.
        assertTrue(intent.getStringExtra("url").startsWith(AppSDNU.get(4) + "firstlogin?nonce="));
        assertTrue(intent.getStringExtra("url").endsWith("&callback=bindmail"));
        assertEquals("201311020201", intent.getStringExtra("name"));
        // The form sends number, password and mail urlencoded, which is why the @ in the mail
        // appears as %40.
        WebView web = (WebView) submitPage(intent, "number=201311020201&password=111111&mail=wangwu%40campus.example").findViewById(R.id.show);
        // the name and password go to the portal's own pages only
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://campus.example/");
        // A page finished outside the portal leaves the last loaded url unchanged, so no script
        // carrying the credentials is run there.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, intent.getStringExtra("url"));
        // On the portal's own page the client runs a javascript: call to setFirstLoginUserInfo
        // whose first argument is the account number.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:setFirstLoginUserInfo('201311020201',"));
        assertTrue(ShadowToast.showedToast("邮箱绑定成功,请重新登录!"));
        // After binding, the same name and password lead to the main window.
        assertEquals(MainActivity.class.getName(), next(login("201311020201", "111111")).getComponent().getClassName());
    }

    @Test
    public void successOpensMainAndSavesNameAndToken() throws Exception {
        LoginActivity login = login("201211010101", "123456");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // The activity is paused before the preferences are read, so the checks cover its state
        // after onPause as well.
        controller.pause();
        SharedPreferences prefs = login.getSharedPreferences("XIAOYUANWANG_PREF", 0);
        assertEquals("201211010101", prefs.getString("XIAOYUANWANG_NAME", ""));
        // The token must be non-empty and also equal the stored one, so two empty strings cannot
        // pass as a match.
        assertFalse(RequestHelper.oauthToken.isEmpty());
        assertEquals(RequestHelper.oauthToken, prefs.getString("TOKEN_KEY", ""));
        assertFalse(PreferenceHelper.isLoggedOut());
        // the side menu is in the signed-in state: no login bar
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_login).getVisibility());
    }

    @Test
    public void forgottenPasswordPageChangesItAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgotten-password link opens the browser with its own title and a forgetpassword
        // address.
        login.findViewById(R.id.forgetPassword).performClick();
        Intent intent = next(login);
        assertEquals("密码找回", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").startsWith(AppSDNU.get(4) + "forgetpassword?nonce="));
        submitPage(intent, "number=201211010101&mail=zhangsan%40campus.example&password=abc123");
        assertTrue(ShadowToast.showedToast("你已成功修改密码,请重新登录!"));
        // Signing in with the new password from the form now reaches the main window.
        assertEquals(MainActivity.class.getName(), next(login("201211010101", "abc123")).getComponent().getClassName());
    }
}
