/*
 * Drives the smart-card pages of the app end to end through Robolectric against the stub portal
 * server: card info, the paged transaction journal, the consumption chart, the loss-report and FAQ
 * web pages, and the lost-and-found list with its publish form. Most tests sign in a fixed
 * student, open the smart-card module from a fresh main window, press one of its buttons and work
 * on the SmartCardActivity that button starts. Card data lives in static fields of SmartCardData,
 * so it is cleared before every test. Replies arrive asynchronously, so each check waits on a
 * condition before it asserts.
 */
package cn.edu.cylerex.smartcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.app.page.smartcard.ConsumptionAnalysis;
import cn.edu.cylerex.app.page.smartcard.SmartCardActivity;
import cn.edu.cylerex.app.page.smartcard.SmartCardData;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.stub.PortalServer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The smart-card module: card info, journal, consumption analysis, loss report and FAQ pages, lost-and-found. */
public class SmartCardTest extends PortalTestBase {

    /**
     * Runs before every test so that a card list loaded by an earlier test cannot answer for the
     * next one: both the item list and the rest of SmartCardData are cleared.
     */
    @Before
    public void forgetCards() {
        // the app keeps the card list in static fields for the whole process
        SmartCardData.items = null;
        SmartCardData.reset();
    }

    /** The smart-card module page of a new main window. */
    private static View module() {
        // Builds and fully sets up a new MainActivity and opens the side-menu module at position
        // 3, so each call starts from a clean window.
        return openModule(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
    }

    /** Presses a view and opens the SmartCardActivity it starts (once its reply, if any, came). */
    private static SmartCardActivity press(View view) throws InterruptedException {
        view.performClick();
        // The click only starts the activity; next builds the SmartCardActivity from the started
        // intent, which is why callers get a live screen back.
        return next((Activity) view.getContext(), SmartCardActivity.class);
    }

    /**
     * Signs in the same student before building the main window, so every page opened this way has
     * a session and shows that student's cards.
     */
    private static SmartCardActivity open(int button) throws InterruptedException {
        signIn("201211010101");
        return press(module().findViewById(button));
    }

    private static ListView list(Activity screen, int id) {
        // Rows and cells live in the inner ListView, not in the PullToRefreshListView wrapper.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static void select(Activity screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinnerselect)).setSelection(position);
        // Idling the main looper lets the spinner's selection listener run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so month 8 here is September.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog posts the date to the field; idling the looper makes the new text
        // visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String body(String url) throws Exception {
        try (InputStream in = request(url, null).getInputStream()) {
            // Reads the whole reply as UTF-8 so the Chinese page text can be searched; the try
            // block closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cardInfoShowsSelectedCard() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtoncard);
        // The first card is shown once the number field is filled; waiting on it also makes sure
        // the remaining fields are set.
        waitFor(() -> text(screen, R.id.card_number).equals("20120101"));
        assertEquals("张三", text(screen, R.id.student_name));
        assertEquals("学生卡", text(screen, R.id.card_type));
        assertEquals("56.8元", text(screen, R.id.card_balance2));
        assertEquals("否", text(screen, R.id.card_loss2));
        assertEquals("否", text(screen, R.id.card_frozen2));
        assertEquals("0.0元", text(screen, R.id.card_excessiveBalance));
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerselect)).getCount());
        // The spinner holds one entry per card, two here, and picking position 1 loads the second
        // card's details into the same fields.
        select(screen, 1);
        waitFor(() -> text(screen, R.id.card_number).equals("30120101"));
        assertEquals("临时卡", text(screen, R.id.card_type));
        assertEquals("12.5元", text(screen, R.id.card_balance2));
        assertEquals("是", text(screen, R.id.card_loss2));
        assertEquals("3.2元", text(screen, R.id.card_excessiveBalance));
        // turned: the restored page is the only one shown
        ActivityController<SmartCardActivity> turned = Robolectric.buildActivity(SmartCardActivity.class, screen.getIntent()).setup();
        // Recreating the activity checks that the fragment container holds exactly one child, not
        // the old page plus a restored one.
        turned.recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.yikatong_center_fragment)).getChildCount());
    }

    @Test
    public void journalPagesByFiveAndKeepsEachCardsList() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtondetail);
        // The first page of the journal holds five rows, newest first.
        waitFor(() -> rows(list(screen, R.id.listdetail)) == 5);
        assertEquals("第一餐厅", cell(list(screen, R.id.listdetail), 0, R.id.commercialTenantName));
        assertEquals(" 9.0元", cell(list(screen, R.id.listdetail), 0, R.id.tradingVolume));
        assertEquals("2014年10月05日 11:45", cell(list(screen, R.id.listdetail), 0, R.id.tradingTime));
        // Pulling up appends the next page of five to the same list.
        pull((PullToRefreshListView) screen.findViewById(R.id.listdetail), true);
        waitFor(() -> rows(list(screen, R.id.listdetail)) == 10);
        assertEquals("电子阅览室", cell(list(screen, R.id.listdetail), 5, R.id.commercialTenantName));
        PullToRefreshListView journal = (PullToRefreshListView) screen.findViewById(R.id.listdetail);
        pull(journal, true);
        // Three pages give 5 + 5 + 3 = 13 rows; the third page is short, which marks the end of
        // the journal.
        waitFor(() -> rows(list(screen, R.id.listdetail)) == 13);
        for (int i = 0; i < 2; i++) {   // past the short last page: nothing more, no repeats
            pull(journal, true);
            waitFor(() -> !journal.isRefreshing());
        }
        assertEquals(13, rows(list(screen, R.id.listdetail)));
        // The empty-list label stays blank while the card has records.
        assertEquals("", text(screen, R.id.textViewnothing));
        select(screen, 1);
        // The second card has no journal, so its list is empty and the label says so.
        waitFor(() -> text(screen, R.id.textViewnothing).equals("无流水记录."));
        select(screen, 0);
        // Asserted without waiting: going back to the first card shows its 13 rows at once, so
        // each card's loaded list is kept rather than fetched again from page one.
        assertEquals(13, rows(list(screen, R.id.listdetail)));
    }

    @Test
    public void journalFailureSaysSo() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtondetail);
        waitFor(() -> rows(list(screen, R.id.listdetail)) == 5);
        // The first card's page is loaded before the server stops, so only the fetch for the
        // second card fails.
        PortalServer.stop();
        select(screen, 1);
        waitFor(() -> text(screen, R.id.textViewnothing).equals("数据获取失败!"));
    }

    @Test
    public void consumptionAnalysisSumsTheCardsJournalInRange() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtondetail);
        screen.findViewById(R.id.share).performClick();
        ConsumptionAnalysis analysis = next(screen, ConsumptionAnalysis.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // The start date defaults to one month before today and the end date to today.
        assertEquals(format.format(monthAgo.getTime()), text(analysis, R.id.riqi));
        assertEquals(format.format(new Date()), text(analysis, R.id.endriqi));
        BarChart chart = (BarChart) analysis.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);   // the default range, which holds no entries
        pickDate(analysis, R.id.riqi, 2014, 8, 1);
        pickDate(analysis, R.id.endriqi, 2014, 8, 30);
        // The fields show the month unpadded, as 9 and not 09.
        assertEquals("2014-9-1", text(analysis, R.id.riqi));
        assertEquals("2014-9-30", text(analysis, R.id.endriqi));
        analysis.findViewById(R.id.buttonCon).performClick();
        // The chart already holds data from the default range, so the wait is on the first bar
        // turning positive rather than on data being present.
        waitFor(() -> chart.getData().getDataSets().get(0).getYVals().get(0).getVal() > 0);
        List<BarEntry> bars = chart.getData().getDataSets().get(0).getYVals();
        float[] sums = {3.5f, 8.0f, 7.5f, 15.8f, 4.0f, 0.5f, 2.0f, 3.0f, 12.0f, 7.7f};   // October's lunch is left out
        assertEquals(10, bars.size());
        // One x label per bar, ten of each for the September entries.
        assertEquals(10, chart.getData().getXVals().size());
        for (int i = 0; i < sums.length; i++) {
            assertEquals(sums[i], bars.get(i).getVal(), 0.001f);
        }
    }

    @Test
    public void lossReportAndFaqPagesLoad() throws Exception {
        signIn("201211010101");
        View module = module();
        WebView loss = (WebView) press(module.findViewById(R.id.imageButtonLossReport)).findViewById(R.id.webview);
        String url = shadowOf(loss).getLastLoadedUrl();
        // The loss-report page is loaded with the session token and the signed-in user's id as
        // query parameters; fetching it also checks that it names the student's card.
        assertEquals(AppSDNU.get(4) + "reportcardlost?tokenid=" + RequestHelper.oauthToken + "&userid=201211010101", url);
        assertTrue(body(url).contains("学生卡 20120101"));
        // The same module view serves both buttons, so the FAQ page is opened without building a
        // second main window.
        WebView faq = (WebView) press(module.findViewById(R.id.imageButtonQuestions)).findViewById(R.id.webview);
        assertEquals("http://campus.example/ykt/qa/1.0", shadowOf(faq).getLastLoadedUrl());
        assertTrue(body(shadowOf(faq).getLastLoadedUrl()).contains("校园卡丢失了怎么办？"));
    }

    @Test
    public void lostAndFoundPagesAndOpensDetails() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtonPickCard);
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        ListView list = view.getRefreshableView();
        // The lost-and-found list loads ten entries per page.
        waitFor(() -> rows(list) == 10);
        assertEquals("15", cell(list, 0, R.id.foundID));
        assertEquals("蒋琳", cell(list, 0, R.id.ownerName));
        assertEquals("2014-09-15  22:10:00", cell(list, 0, R.id.submitTime));
        pull(view, true);
        // The second page adds only three, 13 in all.
        waitFor(() -> rows(list) == 13);
        pull(view, true);   // the short page changed the end's labels
        waitFor(() -> !view.isRefreshing() && shows(view, "已加载至最后"));
        // Pulling down reloads from the first page, dropping back to ten rows and restoring the
        // footer's usual label.
        pull(view, false);
        waitFor(() -> !view.isRefreshing() && rows(list) == 10);
        assertTrue(shows(view, "上拉加载"));
        // Clicking a row opens another SmartCardActivity that shows that entry's details.
        click(list, 0);
        SmartCardActivity details = next(screen, SmartCardActivity.class);
        waitFor(() -> text(details, R.id.TextView1).equals("蒋琳"));
        assertEquals("北区宿舍", text(details, R.id.TextView2));
        assertEquals("2014-09-15  22:00:00", text(details, R.id.TextView3));
        assertEquals("宿舍楼值班室", text(details, R.id.TextView4));
        assertEquals("13800000015", text(details, R.id.TextView5));
    }

    private static SmartCardActivity releaseForm(SmartCardActivity list) throws InterruptedException {
        // The publish button is pressed only once it is visible, since the list screen shows it
        // only after it has loaded.
        waitFor(() -> list.findViewById(R.id.imageButtonfabu).getVisibility() == View.VISIBLE);
        return press(list.findViewById(R.id.imageButtonfabu));
    }

    private static void fill(Activity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void publishingNeedsOwnerPlaceAndContactWhenKept() throws Exception {
        // Each press checks the fields in order and shows the toast for the first one that is
        // missing.
        SmartCardActivity form = releaseForm(open(R.id.imageButtonPickCard));
        form.findViewById(R.id.releasebt).performClick();
        assertEquals("学号不得为空！", toast());
        fill(form, R.id.editText1, "201211010102");
        form.findViewById(R.id.releasebt).performClick();
        assertEquals("捡拾地点不得为空！", toast());
        fill(form, R.id.editText2, "第一餐厅");
        ((Spinner) form.findViewById(R.id.spinnerloc)).setSelection(4);
        form.findViewById(R.id.releasebt).performClick();
        assertEquals("未上交时拾物人联系方式不能为空！", toast());
    }

    @Test
    public void publishedCardIsListedAndOwnerNotified() throws Exception {
        SmartCardActivity screen = open(R.id.imageButtonPickCard);
        SmartCardActivity form = releaseForm(screen);
        fill(form, R.id.editText1, "201211010102");
        fill(form, R.id.editText2, "第一餐厅");
        fill(form, R.id.editText5, "13900000000");
        form.findViewById(R.id.releasebt).performClick();
        // A successful publish closes the form, so its finishing marks the moment the reply has
        // been handled.
        waitFor(form::isFinishing);
        assertEquals("信息发布成功,刷新列表可见！", toast());
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
        // The new entry, id 16, appears at the top only after a refresh from the first page.
        pull(view, false);
        waitFor(() -> !view.isRefreshing() && rows(view.getRefreshableView()) == 10);
        assertEquals("16", cell(view.getRefreshableView(), 0, R.id.foundID));
        assertEquals("李四", cell(view.getRefreshableView(), 0, R.id.ownerName));
        SmartCardActivity mine = press(screen.findViewById(R.id.imageButtongetuserlist));
        ListView mineList = list(mine, R.id.pull_refresh_list);
        // The signed-in user's own list holds the entry just published and an older one with id 3.
        waitFor(() -> rows(mineList) == 2);
        assertEquals("16", cell(mineList, 0, R.id.foundID));
        assertEquals("3", cell(mineList, 1, R.id.foundID));
        // the owner finds the notice in the message centre
        signIn("201211010102");
        String[] reply = new String[1];
        // The callback stores the reply text and returns true only when there was one; the test
        // then waits on the stored value.
        RequestHelper.startThread(new Handler(Looper.getMainLooper(), msg -> (reply[0] = (String) msg.obj) != null),
                AppSDNU.get(4) + AppSDNU.get(6) + "msgcenter/getlist?index=1", mine);
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("您的一卡通已被拾到，捡拾地点：第一餐厅，上交地点：一卡通服务中心"));
        // a failed pull ends the pull
        PortalServer.stop();
        PullToRefreshListView mineView = (PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list);
        pull(mineView, true);
        // With the server stopped, pulling for more shows the failure toast and the list must also
        // leave its refreshing state.
        waitFor(() -> "数据获取失败!".equals(toast()) && !mineView.isRefreshing());
    }
}
