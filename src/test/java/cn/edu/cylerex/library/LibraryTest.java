/*
 * Covers the library module, entry 4, whose three buttons each open LibraryActivity listing the
 * signed-in reader's loans, violations or fines, or a text saying there are none. library() builds
 * a MainActivity and keeps it in main, which open and the started-activity checks read, so
 * library() has to run first. open waits until either the empty text or a list adapter appears.
 * list finds whichever of the three list views the screen holds. Tests cover the records behind
 * each button, recreation and leaving mid-request, the empty texts for a second account, and
 * refusals when signed out or offline.
 */
package cn.edu.cylerex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.library.LibraryActivity;

/** The library module: current loans, violations and fines of the signed-in reader. */
public class LibraryTest extends PortalTestBase {

    /**
     * Set by library(); it is null until that has run.
     */
    private MainActivity main;

    private View library() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return openModule(main, 4);
    }

    /** Clicks the module's button and answers the list screen it opens, once the reply is shown. */
    private LibraryActivity open(View library, int button) throws Exception {
        library.findViewById(button).performClick();
        LibraryActivity screen = next(main, LibraryActivity.class);
        // Either outcome means the reply has been shown, so the wait accepts both.
        waitFor(() -> text(screen, R.id.textViewnothing).length() > 0 || list(screen).getAdapter() != null);
        return screen;
    }

    private static ListView list(LibraryActivity screen) {
        // A screen holds one of these lists. The first id found is returned, and an AssertionError
        // is thrown if none exists.
        for (int id : new int[] {R.id.lv_borrowed, R.id.lv_illegal, R.id.lv_arreared}) {
            if (screen.findViewById(id) != null) return (ListView) screen.findViewById(id);
        }
        throw new AssertionError("no list shown");
    }

    @Test
    public void eachButtonListsItsRecords() throws Exception {
        signIn("201211010101");
        View library = library();
        LibraryActivity borrowed = open(library, R.id.imageButtonborrowed);
        assertEquals("当前借阅", text(borrowed, R.id.ivTitleName));
        assertEquals(3, list(borrowed).getCount());
        // The row layout reuses these ids for book fields. For a loan, tradingTime holds the
        // numbered title, commercialTenantName the borrow date, journalType the due date and
        // balance the renewal state.
        assertEquals("第2本：算法导论", cell(list(borrowed), 1, R.id.tradingTime));
        assertEquals("借阅日期:2024-02-20", cell(list(borrowed), 1, R.id.commercialTenantName));
        assertEquals("归还日期:2024-05-20", cell(list(borrowed), 1, R.id.journalType));
        assertEquals("已续借", cell(list(borrowed), 1, R.id.balance));

        LibraryActivity illegal = open(library, R.id.imageButtonillegal);
        assertEquals("图书违约", text(illegal, R.id.ivTitleName));
        assertEquals(2, list(illegal).getCount());
        // Every violation line ends in \r\n, including the last one in the detail cell. The fine
        // detail's last line has none.
        assertEquals("违章类型:污损图书\r\n", cell(list(illegal), 1, R.id.tradingTime));
        assertEquals("停借截止:无\r\n处罚金额:8.0元\r\n违章时间:2024-03-12\r\n处理状态:未处理\r\n",
                cell(list(illegal), 1, R.id.book_item));

        LibraryActivity arrear = open(library, R.id.imageButtonarrear);
        assertEquals("图书欠费", text(arrear, R.id.ivTitleName));
        assertEquals(2, list(arrear).getCount());
        assertEquals("书籍名称:算法导论\r\n", cell(list(arrear), 0, R.id.tradingTime));
        assertEquals("记录时间:2024-03-01\r\n欠费金额:1.5元\r\n处理时间:2024-03-02\r\n是否处理:是",
                cell(list(arrear), 0, R.id.book_item));
    }

    @Test
    public void turnedOrLeftScreenKeepsOneListAndNoCrash() throws Exception {
        signIn("201211010101");
        library().findViewById(R.id.imageButtonarrear).performClick();
        // The intent the button started is reused to build the screen directly, which makes
        // recreating it and destroying it possible.
        Intent intent = next(main);
        ActivityController<LibraryActivity> turned = Robolectric.buildActivity(LibraryActivity.class, intent).setup();
        // Recreating stands in for a rotation. The centre container must still hold exactly one
        // child, not a second copy added on recreate.
        turned.recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.tushuguan_center_fragment)).getChildCount());
        // left before the reply arrives
        Robolectric.buildActivity(LibraryActivity.class, intent).setup().pause().stop().destroy();
        // The real-time sleep lets the request made off the main thread finish, so idling then
        // delivers its reply to the destroyed screen.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated screen still ends up with both fines.
        waitFor(() -> list(turned.get()).getCount() == 2);
    }

    @Test
    public void emptyListsShowTheirText() throws Exception {
        // This second account has no records of any kind.
        signIn("201211010102");
        View library = library();
        assertEquals("无借阅记录.", text(open(library, R.id.imageButtonborrowed), R.id.textViewnothing));
        assertEquals("无违约记录.", text(open(library, R.id.imageButtonillegal), R.id.textViewnothing));
        assertEquals("无欠费记录.", text(open(library, R.id.imageButtonarrear), R.id.textViewnothing));
    }

    @Test
    public void signedOutAsksToLogIn() throws Exception {
        View library = library();
        for (int button : new int[] {R.id.imageButtonborrowed, R.id.imageButtonillegal, R.id.imageButtonarrear}) {
            library.findViewById(button).performClick();
            // The toast is checked right after the click, with no wait, because the refusal
            // happens without any request.
            assertEquals("请先登录!", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void noNetworkSaysSo() throws Exception {
        signIn("201211010101");
        View library = library();
        // A null active network stands in for having no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        library.findViewById(R.id.imageButtonborrowed).performClick();
        assertEquals("网络无连接,请检查网络!", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
