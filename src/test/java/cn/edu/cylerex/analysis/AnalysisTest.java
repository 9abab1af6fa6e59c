/*
 * Exercises the campus-data module's three screens: a region bar chart that can be filtered by
 * grade and college, a gender-ratio line and the restaurant screen's title. open builds a new
 * MainActivity, opens module entry 7, clicks the chosen entry and returns the started screen.
 * chart and bars turn the chart's first data set into a space-separated string of whole numbers.
 * query sets both spinners and presses the query button. Region tests cover the first load, a
 * filtered query with its loading indicator, an empty result, a refused request and an unreachable
 * portal.
 */
package cn.edu.cylerex.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.analysis.page.dataparse.manWomanRatioActivity;
import cn.edu.cylerex.analysis.page.dataparse.restaurantActivity;
import cn.edu.cylerex.analysis.page.dataparse.terrainActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.stub.PortalServer;

/** Campus data (side menu entry 7): region distribution, gender ratio, restaurant analysis. */
public class AnalysisTest extends PortalTestBase {

    /** Opens the campus-data module from the side menu, clicks the entry and starts the screen it asks for. */
    private static <T extends Activity> T open(int entry, Class<T> screen) throws InterruptedException {
        // Each call builds its own MainActivity, so no state carries over from an earlier open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openModule(main, 7).findViewById(entry).performClick();
        return next(main, screen);
    }

    private static BarData chart(Activity a) {
        // getData stays null until the chart receives data, which the waits below rely on.
        return ((BarChart) a.findViewById(R.id.chart1)).getData();
    }

    private static String bars(BarData data) {
        StringBuilder s = new StringBuilder();
        // Only the first data set is read, and each value is cut to an int, so 4.0 becomes "4".
        // The trailing space is trimmed on return.
        for (BarEntry e : data.getDataSets().get(0).getYVals()) s.append((int) e.getVal()).append(' ');
        return s.toString().trim();
    }

    private static void query(terrainActivity a, int grade, int college) {
        ((Spinner) a.findViewById(R.id.spinnerx)).setSelection(grade);
        ((Spinner) a.findViewById(R.id.spinnerterrain)).setSelection(college);
        // Idling lets the spinners' selection listeners run before the click reads the chosen
        // grade and college.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.buttointerrain).performClick();
    }

    @Test
    public void regionFirstLoadThenQuery() throws Exception {
        signIn("201211010101");
        terrainActivity a = open(R.id.buttonTerrain, terrainActivity.class);
        assertEquals("地域分析", text(a, R.id.ivTitleName));
        waitFor(() -> chart(a) != null);
        BarData first = chart(a);
        assertEquals(18, first.getXVals().size());
        assertEquals("济南市", first.getXVals().get(0));
        assertEquals("省外", first.getXVals().get(17));
        // grade 2014, all colleges; 28 adds onto 临沂, 23 onto 滨州, 99 fills 省外
        assertEquals("4 3 1 1 1 2 2 1 1 1 1 1 3 1 1 3 1 3", bars(first));
        query(a, 0, 5);   // 2013, 物理与电子科学学院 (05)
        // The load indicator shows as soon as the query is sent, before any reply.
        assertEquals(View.VISIBLE, a.findViewById(R.id.load).getVisibility());
        // This compares references: the wait ends when a new BarData object replaces the first,
        // whatever its content.
        waitFor(() -> chart(a) != first);
        assertEquals("1 1 1 1 1 3 1 1 1 1 1 1 1 3 1 1 1 1", bars(chart(a)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void regionWithoutMembersSaysSo() throws Exception {
        signIn("201211010101");
        terrainActivity a = open(R.id.buttonTerrain, terrainActivity.class);
        waitFor(() -> chart(a) != null);
        BarData first = chart(a);
        query(a, 3, 0);   // 2016: nobody
        waitFor(() -> "无成员信息".equals(toast()));
        // A query with no members leaves the previous chart data in place.
        assertEquals(first, chart(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void regionFailuresToast() throws Exception {
        terrainActivity a = open(R.id.buttonTerrain, terrainActivity.class);   // signed out: the portal refuses
        waitFor(() -> "数据获取失败！".equals(toast()));
        // After the refusal no chart data is ever set.
        assertNull(chart(a));
        PortalServer.stop();   // unreachable
        try {
            query(a, 1, 0);
            // The unreachable case toasts the same words without the full-width mark, which tells
            // it apart from the refusal toast above.
            waitFor(() -> "数据获取失败".equals(toast()));
            assertEquals(View.INVISIBLE, a.findViewById(R.id.load).getVisibility());
        } finally {
            // Restarting in finally keeps the portal up for later tests even when an assertion
            // fails.
            PortalServer.start();
        }
    }

    @Test
    public void genderCountsAndReload() throws Exception {
        signIn("201211010101");
        manWomanRatioActivity a = open(R.id.buttonManWomanRatio, manWomanRatioActivity.class);
        TextView result = (TextView) a.findViewById(R.id.result);
        assertEquals("比例分析", text(a, R.id.ivTitleName));
        waitFor(() -> result.length() > 0);
        // The ratio is boys over girls, 4 / 2 = 2, printed with two decimals as 2.00:1.
        assertEquals("男生：4人  女生：2人  男女比例：2.00:1", result.getText().toString());
        // Clearing the text makes the next wait prove that the shangchuan button really reloaded
        // it.
        result.setText("");
        a.findViewById(R.id.shangchuan).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.load).getVisibility());
        waitFor(() -> result.length() > 0);
        assertEquals("男生：4人  女生：2人  男女比例：2.00:1", result.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.load).getVisibility());
    }

    @Test
    public void restaurantOpensWithTitle() throws Exception {
        // No sign-in is needed here because only the title is checked.
        restaurantActivity a = open(R.id.buttonRestaurant, restaurantActivity.class);
        assertEquals("餐厅分析", text(a, R.id.ivTitleName));
    }
}
