/*
 * Tests the push side of the app. Push binding and tagging run on start, and logout removes the
 * tag. A pushed message becomes a notification whose tap leads through the splash and main screens
 * to the message centre. The push log screen follows the static PushUtils.logStringCache, which
 * clearLog empties before each test so contains checks only see that test's lines. The message
 * centre is covered for paging, empty, failed and unreadable replies, marking read and deleting.
 * The push settings screen is covered for dragged and clicked switches that are saved to the
 * portal and reloaded. portal sends a signed GET so a test can check the server's state directly.
 */
package cn.edu.cylerex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.AccountHelper;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.app.page.push.MessageActivity;
import cn.edu.cylerex.app.page.push.MessageLogs;
import cn.edu.cylerex.app.page.push.PushUtils;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.app.page.push.pushSettingActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.i.utils.CheckSwitchButton;
import cn.edu.cylerex.smart.splash.SplashActivity;
import cn.edu.cylerex.stub.PortalServer;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Push registration, pushed messages, the push log, the message centre and the message settings. */
public class PushTest extends PortalTestBase {

    /**
     * The application context reads the shared preferences and the notification service, which
     * outlive any one activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearLog() {
        PushUtils.logStringCache = "";
    }

    /** The message centre, opened with the home page's title-bar message button. */
    private static historyMessageActivity centre() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The centre is reached through the right-hand title-bar button on module 0's view.
        openModule(main, 0).findViewById(R.id.ivTitleBtnRigh).performClick();
        return next(main, historyMessageActivity.class);
    }

    private static pushSettingActivity settings() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openModule(main, 9).findViewById(R.id.buttonPushSetting).performClick();
        pushSettingActivity screen = next(main, pushSettingActivity.class);
        // loaded: the device switch on, or the category switches locked
        waitFor(() -> switchAt(screen, R.id.isEnablePush).isChecked() || !switchAt(screen, R.id.system).isEnabled());
        // the switches that loading set send their saves too: let those land before the test's own
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static CheckSwitchButton switchAt(Activity screen, int id) {
        return (CheckSwitchButton) screen.findViewById(id);
    }

    /** Presses the switch's thumb, moves the finger by dx and lifts it after half a second. */
    private static void drag(CheckSwitchButton button, float dx) {
        // The press starts 14 pixels in from the right edge at y 20, and a negative dx drags left.
        // The three events share down time 0 and run at 0, 250 and 500 ms.
        float x = button.getWidth() - 14;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_MOVE, x + dx, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x + dx, 20, 0));
    }

    private static ListView list(historyMessageActivity centre) {
        return ((PullToRefreshListView) centre.findViewById(R.id.historyMessageListView)).getRefreshableView();
    }

    private static MessageActivity open(historyMessageActivity centre, int index) throws InterruptedException {
        click(list(centre), index);
        return next(centre, MessageActivity.class);
    }

    private static String portal(String path) {
        // The path is appended to two AppSDNU entries and sent as a signed GET through
        // RequestHelper. The reply text is returned for the tests to search.
        return RequestHelper.sendSignedRequest(AppSDNU.get(4) + AppSDNU.get(6) + path, "GET");
    }

    @Test
    public void mainBindsTagsUserAndLogoutDeletesTags() throws Exception {
        signIn("201211010101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The user id saved under push_id must equal the one the push service's preferences hold
        // as user_id.
        String userId = app.getSharedPreferences("push_id", 0).getString("UserId", null);
        assertEquals(app.getSharedPreferences("pushservice_stub", 0).getString("user_id", null), userId);
        assertTrue(PushUtils.logStringCache.contains("onBind errorCode=0 appid=PUSH_API_KEY_PLACEHOLDER userId=" + userId));
        // The tag bound is the signed-in student number.
        assertTrue(PushUtils.logStringCache.contains("onSetTags errorCode=0 sucessTags=[201211010101]"));
        AccountHelper.logout(main);
        shadowOf(Looper.getMainLooper()).idle();
        // Logout deletes that same tag.
        assertTrue(PushUtils.logStringCache.contains("onDelTags errorCode=0 sucessTags=[201211010101]"));
    }

    @Test
    public void pushedMessageNotifiesAndTapOpensMessageCentre() throws Exception {
        signIn("201211010101");
        // The guide flag is set first so the tap path goes from the splash to MainActivity, as the
        // chain below expects.
        app.getSharedPreferences("SplashData", 0).edit().putBoolean("GuideShown", true).commit();
        PushManager.deliverMessage(app, "明天上午停水", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushUtils.logStringCache.contains("透传消息 message=\"明天上午停水\""));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pushed message is posted under notification id 300 with the message as its text.
        Notification notification = shadowOf(manager).getNotification(300);
        assertEquals("明天上午停水", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Building the splash with the tap intent replays the tap. The splash must finish, start
        // MainActivity, and that must start the message centre.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitFor(() -> splash.isFinishing());
        next(next(splash, MainActivity.class), historyMessageActivity.class);
    }

    @Test
    public void pushLogShowsLinesAndPicksUpNewOnes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        openModule(main, 9).findViewById(R.id.buttonMessageLogs).performClick();
        MessageLogs logs = next(main, MessageLogs.class);
        assertEquals("推送日志", text(logs, R.id.ivTitleName));
        // There is no sign-in here, yet the log already holds the bind line written when
        // MainActivity started.
        assertTrue(text(logs, R.id.text_log).contains("onBind errorCode=0"));
        PushManager.deliverMessage(app, "图书到期提醒", null);
        // The open log screen refreshes itself, so the new line appears without reopening it.
        waitFor(() -> text(logs, R.id.text_log).contains("透传消息 message=\"图书到期提醒\""));
        // a log screen that was left stops refreshing
        ActivityController<MessageLogs> left = Robolectric.buildActivity(MessageLogs.class).setup();
        left.pause().stop().destroy();
        PushUtils.logStringCache = "after leaving";
        // Two seconds of looper time run any refresh still scheduled. The destroyed screen must
        // not have picked up the new text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(text(left.get(), R.id.text_log).contains("after leaving"));
    }

    @Test
    public void centreLoadsPagesUntilAllLoaded() throws Exception {
        signIn("201211010101");
        historyMessageActivity centre = centre();
        // The first page holds 10 messages.
        waitFor(() -> rows(list(centre)) == 10);
        assertEquals("消息中心", text(centre, R.id.ivTitleName));
        assertEquals("您的校园卡余额不足10元，请及时充值。", cell(list(centre), 0, R.id.content));
        pull((PullToRefreshListView) centre.findViewById(R.id.historyMessageListView), true);
        waitFor(() -> rows(list(centre)) == 13);
        // The pull adds the last 3, for 13, and toasts that everything is loaded.
        assertEquals("已经加载全部", toast());
        assertEquals("欢迎使用智慧校园客户端。", cell(list(centre), 12, R.id.content));
        // a second visit starts again at the first page
        historyMessageActivity again = centre();
        // A new centre shows 10 rows again rather than the 13 loaded above.
        waitFor(() -> rows(list(again)) == 10);
        assertEquals("您的校园卡余额不足10元，请及时充值。", cell(list(again), 0, R.id.content));
    }

    @Test
    public void centreWithoutMessagesSaysSo() throws Exception {
        signIn("201211010102");
        historyMessageActivity centre = centre();
        waitFor(() -> "您暂时没有消息.".equals(text(centre, R.id.noHistoryMessage)));
        // With no messages the list stays empty and only the text shows.
        assertEquals(0, rows(list(centre)));
    }

    @Test
    public void failedRequestSaysSoAndPullLoadsFirstPage() throws Exception {
        signIn("201211010101");
        PortalServer.stop();
        historyMessageActivity centre = centre();
        waitFor(() -> "消息获取失败  请重试！".equals(text(centre, R.id.noHistoryMessage)));
        PortalServer.start();
        // Signing in again after the restart gives the portal a token before the pull. The pull on
        // the empty centre then loads the first page.
        signIn("201211010101");
        pull((PullToRefreshListView) centre.findViewById(R.id.historyMessageListView), true);
        waitFor(() -> rows(list(centre)) == 10);
        assertEquals("您的校园卡余额不足10元，请及时充值。", cell(list(centre), 0, R.id.content));
    }

    @Test
    public void unreadableReplySaysSo() throws Exception {
        signIn("201211010101");
        PortalServer.reset(); // the portal forgets the token: it answers 401 with an error object
        historyMessageActivity centre = centre();
        waitFor(() -> "消息解析错误  请重试！".equals(text(centre, R.id.noHistoryMessage)));
        assertEquals(0, rows(list(centre)));
    }

    @Test
    public void openingMarksReadAndDeleteRemovesRow() throws Exception {
        signIn("201211010101");
        historyMessageActivity centre = centre();
        waitFor(() -> rows(list(centre)) == 10);
        // messageList is static, so the test reads the centre's loaded items directly; row 1
        // starts out unread.
        assertFalse(historyMessageActivity.messageList.get(1).isMessageIsRead());
        MessageActivity second = open(centre, 1);
        assertEquals("图书馆消息", text(second, R.id.ivTitleName));
        assertEquals("您借阅的《数据结构》将于3天后到期，请及时归还或续借。", text(second, R.id.messageContent));
        assertEquals("2014-09-28 09:07:00", text(second, R.id.messagePushTime));
        // The read mark arrives after the screen opens, so it is awaited.
        waitFor(() -> "已读".equals(text(second, R.id.messageIsRead)));

        MessageActivity first = open(centre, 0);
        first.findViewById(R.id.deleteLinearlayout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除操作不可逆 您确定要删除吗？", shadowOf(confirm).getMessage());
        // Confirming deletes the message and finishes the message screen.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        // The result is handed back by hand: the centre receives the intent it started for a
        // result, along with the finished screen's result code and data.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
                shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        // The deleted first row is gone and the former second row moves up to row 0.
        assertEquals(9, rows(list(centre)));
        assertEquals("您借阅的《数据结构》将于3天后到期，请及时归还或续借。", cell(list(centre), 0, R.id.content));

        // Waits for the delete to reach the server, where the first page no longer lists messageID
        // 1013.
        waitFor(() -> !portal("msgcenter/getlist?index=1").contains("\"messageID\":1013"));
        historyMessageActivity later = centre();
        // A fresh load still fills 10 rows, and the message opened earlier is read on the server
        // as well.
        waitFor(() -> rows(list(later)) == 10);
        assertEquals("您借阅的《数据结构》将于3天后到期，请及时归还或续借。", cell(list(later), 0, R.id.content));
        assertTrue(historyMessageActivity.messageList.get(0).isMessageIsRead());
    }

    @Test
    public void settingsShowServerStateAndSaveChanges() throws Exception {
        signIn("201211010101");
        pushSettingActivity screen = settings();
        assertEquals("消息设置", text(screen, R.id.ivTitleName));
        // The loaded switches mirror the server's settings: device on, and categories mixed on and
        // off but all enabled.
        assertTrue(switchAt(screen, R.id.isEnablePush).isChecked());
        assertTrue(switchAt(screen, R.id.system).isChecked());
        assertFalse(switchAt(screen, R.id.smartcard).isChecked());
        assertTrue(switchAt(screen, R.id.library).isChecked());
        assertFalse(switchAt(screen, R.id.power).isChecked());
        assertTrue(switchAt(screen, R.id.found).isEnabled());
        // a drag less than half way settles back; one across the switch turns it on
        drag(switchAt(screen, R.id.smartcard), -10);
        // One second of looper time lets the switch finish settling after the short drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(switchAt(screen, R.id.smartcard).isChecked());
        drag(switchAt(screen, R.id.smartcard), -40);
        waitFor(() -> switchAt(screen, R.id.smartcard).isChecked());
        // The save is checked on the server, where the mask becomes 7. A freshly loaded screen
        // below must show the switch on.
        waitFor(() -> portal("setting/getpushsetting?devicetype=1").contains("\"messageTypeMask\":7"));
        assertTrue(switchAt(settings(), R.id.smartcard).isChecked());
    }

    @Test
    public void deviceOffLocksCategoriesAndIsSaved() throws Exception {
        signIn("201211010101");
        pushSettingActivity screen = settings();
        // Turning the device switch off disables every category switch and saves deviceEnabled
        // false.
        switchAt(screen, R.id.isEnablePush).performClick();
        waitFor(() -> !switchAt(screen, R.id.isEnablePush).isChecked());
        assertFalse(switchAt(screen, R.id.system).isEnabled());
        assertFalse(switchAt(screen, R.id.found).isEnabled());
        waitFor(() -> portal("setting/getpushsetting?devicetype=1").contains("\"deviceEnabled\":false"));
        pushSettingActivity later = settings();
        assertFalse(switchAt(later, R.id.isEnablePush).isChecked());
        // After reloading, a category keeps its checked value but stays locked while the device
        // switch is off.
        assertTrue(switchAt(later, R.id.library).isChecked());
        assertFalse(switchAt(later, R.id.library).isEnabled());
    }

    @Test
    public void failedSettingsLoadLocksSwitches() throws Exception {
        signIn("201211010101");
        // With the portal stopped before the screen opens, loading fails with a toast, and the
        // device switch stays off with the categories locked.
        PortalServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openModule(main, 9).findViewById(R.id.buttonPushSetting).performClick();
        pushSettingActivity screen = next(main, pushSettingActivity.class);
        waitFor(() -> "加载设置失败  请重新设置！".equals(toast()));
        assertFalse(switchAt(screen, R.id.isEnablePush).isChecked());
        assertFalse(switchAt(screen, R.id.system).isEnabled());
        assertFalse(switchAt(screen, R.id.smartcard).isEnabled());
    }
}
