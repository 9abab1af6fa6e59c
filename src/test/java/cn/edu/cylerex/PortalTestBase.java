package cn.edu.cylerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.drawer.update.UpdateManager;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.stub.AccountApi;
import cn.edu.cylerex.stub.PortalServer;

/** Base of the tests that talk to the stand-in portal: a fresh portal and a signed-out app before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    @Before
    public void resetPortal() throws Exception {
        PortalServer.start();
        PortalServer.reset();
        // Robolectric gives each test new SharedPreferences; the app's static sign-in state stays, so clear it.
        RequestHelper.setUser(null, null);
        RequestHelper.setOauthToken("", "");
        PreferenceHelper.setEnabled(true);
        UpdateManager.reset();
    }

    /** Runs the main looper (advancing its clock 100 ms a turn) until the condition holds; fails after about 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Signs the seed user in as the login screen does (RequestHelper's token request) and stores what it
     * stores: name, token and secret in XIAOYUANWANG_PREF, the signed-in state.
     */
    protected static void signIn(String number) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] reply = new String[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = (String) msg.obj;
            return true;
        });
        RequestHelper.setUser(number, AccountApi.user(number).password);
        RequestHelper.startThread(handler, null, null, activity);
        waitFor(() -> reply[0] != null);
        if (!reply[0].startsWith("oauth_token=")) throw new AssertionError("sign-in refused: " + reply[0]);
        RuntimeEnvironment.getApplication().getSharedPreferences("XIAOYUANWANG_PREF", 0).edit()
                .putString("XIAOYUANWANG_NAME", number).putString("TOKEN_KEY", RequestHelper.oauthToken)
                .putString("TOKEN_SECRET", RequestHelper.oauthTokenSecret).commit();
        PreferenceHelper.setEnabled(false);
    }

    /**
     * Does what a WebView does with a page of the portal: GET the url, or POST the form (urlencoded) to it;
     * redirects are not followed, so a moved page answers its Location header.
     */
    protected static HttpURLConnection request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** Picks a module in the main window's side menu (LeftFragment.menuTitles order) and answers its page as shown. */
    protected static View openModule(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_set);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_center_fragment);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        }
        throw new AssertionError("no module shown");
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
