package cn.edu.cylerex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Base of the tests that talk to the stand-in portal: a fresh portal and a signed-out app before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    @Before
    public void resetPortal() throws Exception {
        PortalServer.start();
        PortalServer.reset();
        // Robolectric gives each test new SharedPreferences; the app's static sign-in state stays, so clear it.
        RequestHelper.setUser(null, null);
        // Uses empty strings rather than null because setOauthToken ignores a null pair and would
        // keep the previous test's token.
        RequestHelper.setOauthToken("", "");
        PreferenceHelper.setLoggedOut(true);
        UpdateManager.reset();
    }

    /** Runs the main looper (advancing its clock 100 ms a turn) until the condition holds; fails after about 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 400 turns advances looper time by 100 ms. The 25 ms sleep gives worker
        // threads such as RequestTask real time to run, since idling the looper does not move them
        // forward.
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
        // A started activity that is not finishing, so RequestTask delivers its message.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] reply = new String[1];
        // Bound to the main looper, so the reply arrives only while waitFor idles it. Any what
        // code is accepted.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = (String) msg.obj;
            return true;
        });
        RequestHelper.setUser(number, AccountApi.user(number).password);
        // A null url makes RequestTask request a token instead of sending a signed request.
        RequestHelper.startThread(handler, null, null, activity);
        waitFor(() -> reply[0] != null);
        // A failed request arrives as "error" or as a status-prefixed body, and either one fails
        // this check.
        if (!reply[0].startsWith("oauth_token=")) throw new AssertionError("sign-in refused: " + reply[0]);
        // Uses commit rather than apply, so the values are written before the test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("XIAOYUANWANG_PREF", 0).edit()
                .putString("XIAOYUANWANG_NAME", number).putString("TOKEN_KEY", RequestHelper.oauthToken)
                .putString("TOKEN_SECRET", RequestHelper.oauthTokenSecret).commit();
        PreferenceHelper.setLoggedOut(false);
    }

    /**
     * Does what a WebView does with a page of the portal: GET the url, or POST the form (urlencoded) to it;
     * redirects are not followed, so a moved page answers its Location header.
     */
    protected static HttpURLConnection request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            // Setting doOutput makes the connection send a POST once the body is written. Without
            // a form it stays a GET and connects when the response is first read.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** Picks a module in the main window's side menu (LeftFragment.menuTitles order) and answers its page as shown. */
    protected static View openModule(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.lv_set);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the work the click posted before the content is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_center_fragment);
        // The first visible child is taken as the module shown.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
        }
        throw new AssertionError("no module shown");
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the activity started next, waiting for it if it is not started yet. */
    protected static Intent next(Activity from) throws InterruptedException {
        Intent[] started = {shadowOf(from).getNextStartedActivity()};
        // The lambda stores each result. Reading a started intent takes it off the queue, so the
        // value polled here is the one returned.
        if (started[0] == null) waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the activity the given one started next, after checking it is of that type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clicks a row of a list the way a tap does (positions count the list's header views). */
    protected static void click(ListView list, int row) {
        // For example, row 0 with one header view clicks position 1.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows of a list, without its header and footer views. */
    protected static int rows(ListView list) {
        // The cast needs the HeaderViewListAdapter that ListView uses when it has header or footer
        // views.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The text of a view in a row of a list, as the list draws it (rows count without the header views). */
    protected static String cell(ListView list, int row, int id) {
        return text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), id);
    }

    /** Drags the list's start down (or its end up) past the loading layout and lets go, as a finger does. */
    protected static void pull(PullToRefreshListView view, boolean fromEnd) {
        ListView list = view.getRefreshableView();
        // Selects the first row after the headers, or the last row before the footers, so the list
        // rests at the edge a pull starts from.
        list.setSelection(fromEnd ? list.getCount() - list.getFooterViewsCount() - 1 : list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // lays the list out again
        // Twenty moves of 30 px drag 600 px over 200 ms. A pull from the end moves in -30 px
        // steps.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = fromEnd ? -30 : 30;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + step * 20, 0));
    }

    /** Whether a loading layout of the pull view shows this label. */
    protected static boolean shows(View view, String label) {
        // Only a TextView with the pull_to_refresh_text id counts, so other text showing the same
        // label is ignored.
        if (view instanceof TextView) return view.getId() == R.id.pull_to_refresh_text && label.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
