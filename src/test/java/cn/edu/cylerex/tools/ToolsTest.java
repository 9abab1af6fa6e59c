/*
 * Covers the campus life tools opened from the tools module of the side menu: bus timetable,
 * bathroom occupancy, campus map, dorm electricity, spare classrooms with the course table they
 * lead to, and the repair centre. Every test opens its screen through open, which builds a main
 * window, checks the module title and follows the clicked entry to the started activity. Screens
 * fetch from the stub portal server asynchronously, so tests wait on visible state, such as an
 * adapter, chart data or an enabled button, before asserting. Some tests stop the server partway
 * through to check how failures are shown, and the map test sets the location fix through system
 * properties and clears them when it ends.
 */
package cn.edu.cylerex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.campus.page.tools.BathroomStatusActivity;
import cn.edu.cylerex.campus.page.tools.BusActivity;
import cn.edu.cylerex.campus.page.tools.CampusMapActivity;
import cn.edu.cylerex.campus.page.tools.CourseTableActivity;
import cn.edu.cylerex.campus.page.tools.PowerPollingActivity;
import cn.edu.cylerex.campus.page.tools.RepairCenterActivity;
import cn.edu.cylerex.campus.page.tools.SpareClassroomActivity;
import cn.edu.cylerex.stub.PortalServer;
import cn.edu.cylerex.stub.ToolsApi;

/** The life tools, each opened from its entry in the tools module of the side menu. */
public class ToolsTest extends PortalTestBase {

    /** Picks the tools module in the side menu, clicks the entry and starts the screen it asks for. */
    static <T extends Activity> T open(int entry, Class<T> type) throws InterruptedException {
        // A fresh main window each time, so no tool screen inherits state from an earlier one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View module = openModule(main, 6);
        // Checking the title guards against module index 6 pointing at some other module.
        assertEquals("生活助手", ((TextView) module.findViewById(R.id.ivTitleName)).getText());
        module.findViewById(entry).performClick();
        // next builds the activity the click started, typed as the caller asked.
        return next(main, type);
    }

    @Test
    public void busListsRoutesWithTimes() throws Exception {
        BusActivity bus = open(R.id.buttonBus, BusActivity.class);
        ListView list = (ListView) bus.findViewById(R.id.lv_bus);
        // The adapter is set only after the reply arrives, so its presence marks the end of
        // loading.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is built straight from the adapter, so it can be checked without laying out the
        // list.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("长清湖校区 → 千佛山校区", ((TextView) row.findViewById(R.id.routeTitle)).getText());
        assertEquals("工作日发车时间", ((TextView) row.findViewById(R.id.timeTitle)).getText());
        assertEquals("07:10  12:00  17:40  21:00", ((TextView) row.findViewById(R.id.timeList)).getText());
    }

    /** Clicks back or next and waits for that day's reply. */
    static void page(BathroomStatusActivity bath, View button) throws InterruptedException {
        button.performClick();
        // The loading indicator hides when a reply has been handled, successful or not.
        waitFor(() -> bath.findViewById(R.id.load).getVisibility() != View.VISIBLE);
    }

    @Test
    public void bathroomsShowLatestCountsAndChartAndPageWithinTheWeek() throws Exception {
        BathroomStatusActivity bath = open(R.id.buttonBathroom, BathroomStatusActivity.class);
        LineChart chart = (LineChart) bath.findViewById(R.id.chart1);
        // Chart data appears once the latest day is loaded; it holds three hourly points, the last
        // at 14:00.
        waitFor(() -> chart.getData() != null);
        LocalDate today = LocalDate.now();
        assertEquals(String.format("时间:%d年%02d月%02d日 14:00:00", today.getYear(), today.getMonthValue(),
                today.getDayOfMonth()), text(bath, R.id.textViewCurrentTime));
        assertEquals("校本部学生浴室（男）: 64/120", text(bath, R.id.textViewMainBoyBath));
        assertEquals("长清校区学生浴室（女）: 150/240", text(bath, R.id.textViewPartGirlBath));
        assertEquals(Arrays.asList("12:00", "13:00", "14:00"), chart.getData().getXVals());
        // Four data sets, one per bathroom; set 3 ends at 64, the count shown for the men's
        // bathroom of the main campus.
        assertEquals(4, chart.getData().getDataSets().size());
        assertEquals(64f, chart.getData().getDataSets().get(3).getYVals().get(2).getVal(), 0f);
        Button back = (Button) bath.findViewById(R.id.buttonBack);
        Button next = (Button) bath.findViewById(R.id.buttonNext);
        // Next starts disabled because today is the latest day there is.
        assertFalse(next.isEnabled());
        page(bath, back);
        assertEquals("校本部学生浴室（女）: 140/150", text(bath, R.id.textViewMainGirlBath));
        assertTrue(next.isEnabled());
        // One press back plus six more reaches seven days back, where back is disabled, so paging
        // stays within a week.
        for (int i = 0; i < 6; i++) page(bath, back);
        assertFalse(back.isEnabled());
        assertTrue(text(bath, R.id.textViewCurrentTime).endsWith(today.minusDays(7).getDayOfMonth() + "日 20:00:00"));
        // Going forward from the oldest day enables back again.
        page(bath, next);
        assertTrue(back.isEnabled());
    }

    @Test
    public void bathroomDayWithFewerThanTwoSamplesHasNoRecord() throws Exception {
        BathroomStatusActivity bath = open(R.id.buttonBathroom, BathroomStatusActivity.class);
        waitFor(() -> text(bath, R.id.textViewMainBoyBath).contains("/"));
        page(bath, bath.findViewById(R.id.buttonBack));
        page(bath, bath.findViewById(R.id.buttonBack));
        // Two days back the stub has fewer than two samples, so the toast shows and the labels
        // fall back to their bare prefixes.
        assertEquals("暂无浴室记录.", toast());
        assertEquals("时间:", text(bath, R.id.textViewCurrentTime));
        assertEquals("校本部学生浴室（男）：", text(bath, R.id.textViewMainBoyBath));
    }

    @Test
    public void campusMapCentresOnFixShowsMarkersAndFollowsSpinnersAndModes() throws Exception {
        // The location fix is supplied through system properties, and the finally block clears
        // them so later tests do not see a fix.
        System.setProperty("location.latitude", "36.6597");
        System.setProperty("location.longitude", "117.0485");
        try {
            CampusMapActivity map = open(R.id.buttonCampusMap, CampusMapActivity.class);
            BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
            // type spinner starts on 生活服务 (2): the main campus's buildings of type 2 and type 0
            waitFor(() -> baiduMap.getOverlays().size() == 2);
            assertEquals(36.6597, baiduMap.getMapStatus().target.latitude, 1e-9);
            System.setProperty("location.latitude", "36.6601");
            // A new fix updates the location data, but the map stays centred on the first fix.
            waitFor(() -> baiduMap.getLocationData().latitude == 36.6601);
            assertEquals(36.6597, baiduMap.getMapStatus().target.latitude, 1e-9);
            assertEquals(2, baiduMap.getOverlays().size());

            Spinner type = (Spinner) map.findViewById(R.id.spinnertype);
            type.setSelection(1);
            // Type position 1 shows three markers.
            waitFor(() -> baiduMap.getOverlays().size() == 3);
            Spinner school = (Spinner) map.findViewById(R.id.Spinnerschool);
            school.setSelection(2);
            // Choosing school position 2 moves the map to that campus, and the mode button's label
            // changing is the sign the switch is done.
            waitFor(() -> text(map, R.id.request).equals("暂停"));
            LatLng centre = baiduMap.getMapStatus().target;
            assertEquals(36.555563, centre.latitude, 1e-9);
            assertEquals(116.840858, centre.longitude, 1e-9);
            assertEquals(3, baiduMap.getOverlays().size());
            // The second marker belongs to the new campus, near the new centre.
            assertEquals(36.5552, baiduMap.getOverlays().get(1).getPosition().latitude, 1e-9);

            Button mode = (Button) map.findViewById(R.id.request);
            String modes = "";
            // Each press moves the location mode to the next of three, and the loop records label
            // and mode after each press.
            for (int i = 0; i < 3; i++) {
                mode.performClick();
                modes += mode.getText() + ":" + baiduMap.getLocationConfiguration().locationMode + " ";
            }
            assertEquals("跟随:FOLLOWING 罗盘:COMPASS 普通:NORMAL ", modes);
            // After the modes are cycled the school spinner is back at position 0.
            assertEquals(0, school.getSelectedItemPosition());
            // a map screen that was closed leaves no receiver behind
            long registered = mapReceivers();
            // A separate screen is built and torn down in full so its receivers can be counted
            // before and after.
            Robolectric.buildActivity(CampusMapActivity.class).setup().pause().stop().destroy();
            assertEquals(registered, mapReceivers());
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }

    private static long mapReceivers() {
        // Counts only the receivers of the map's own SDKReceiver type among all registered on the
        // application.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof CampusMapActivity.SDKReceiver).count();
    }

    /** Chooses the school and building positions and types the room. */
    static void fill(PowerPollingActivity power, int school, int building, String room) {
        ((Spinner) power.findViewById(R.id.schoolSpinner)).setSelection(school);
        ((Spinner) power.findViewById(R.id.dormtorySpinner)).setSelection(building);
        ((EditText) power.findViewById(R.id.dormtory_number)).setText(room);
    }

    @Test
    public void electricityChecksSchoolBuildingAndRoomInOrder() throws Exception {
        PowerPollingActivity power = open(R.id.buttonPowerPolling, PowerPollingActivity.class);
        View query = power.findViewById(R.id.pollingButton);
        // Each row gives the school position, building position, room and the message expected;
        // position 0 of a spinner counts as not chosen, and a room needs exactly three characters.
        String[][] steps = {{"0", "1", "101", "请填写校区信息！"}, {"1", "0", "101", "请填写宿舍楼信息！"},
                {"1", "1", "", "请填写宿舍号信息！"}, {"1", "1", "10", "请填写三位宿舍编号！"}};
        for (String[] step : steps) {
            fill(power, Integer.parseInt(step[0]), Integer.parseInt(step[1]), step[2]);
            query.performClick();
            // The message is read right after the click, so these checks happen before any request
            // is sent.
            assertEquals(step[3], text(power, R.id.resultTextview));
        }
    }

    @Test
    public void electricityShowsBalanceAndRestoresTheChoice() throws Exception {
        PowerPollingActivity power = open(R.id.buttonPowerPolling, PowerPollingActivity.class);
        fill(power, 1, 2, "305");
        power.findViewById(R.id.pollingButton).performClick();
        // The result field stays empty until the server replies.
        waitFor(() -> text(power, R.id.resultTextview).length() > 0);
        assertEquals("2#305  宿舍用电余额：12.8KW·H\n截止时间：2015-03-04 23:00:00", text(power, R.id.resultTextview));

        // A newly built screen shows the school, building and room from the previous query, so the
        // last choice is kept across screens.
        PowerPollingActivity again = Robolectric.buildActivity(PowerPollingActivity.class).setup().get();
        assertEquals("千佛山校区", ((Spinner) again.findViewById(R.id.schoolSpinner)).getSelectedItem());
        assertEquals("2号楼", ((Spinner) again.findViewById(R.id.dormtorySpinner)).getSelectedItem());
        assertEquals("305", text(again, R.id.dormtory_number));
    }

    @Test
    public void electricityOfUnknownRoomShowsTheServersError() throws Exception {
        PowerPollingActivity power = open(R.id.buttonPowerPolling, PowerPollingActivity.class);
        fill(power, 2, 1, "999");
        power.findViewById(R.id.pollingButton).performClick();
        waitFor(() -> text(power, R.id.resultTextview).length() > 0);
        // An unknown room shows the server's own error text in the result field.
        assertEquals("错误，没有该宿舍的记录", text(power, R.id.resultTextview));
    }

    @Test
    public void bindingTheDormAsksFirstAndTheServerStoresIt() throws Exception {
        signIn("201211010101");
        PowerPollingActivity power = open(R.id.buttonPowerPolling, PowerPollingActivity.class);
        fill(power, 1, 1, "101");
        power.findViewById(R.id.binddormitoryID).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Binding asks for confirmation first, naming the chosen campus, building and room.
        assertEquals("绑定宿舍号可以接受电费消息推送，您确定绑定千佛山校区1#101为您的宿舍号吗？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "绑定成功！".equals(toast()));
        // The stub server is asked directly for what it stored for this student after the bind.
        assertEquals("0-1-101", ToolsApi.dorm("201211010101"));
    }

    @Test
    public void freeClassroomsForPickedTimeOpenTheRoomsCourseTable() throws Exception {
        SpareClassroomActivity spare = open(R.id.buttonSpareClassroom, SpareClassroomActivity.class);
        Button search = (Button) spare.findViewById(R.id.buttonsearch);
        // The search button is disabled while the screen loads and while a search runs, so its
        // being enabled again marks that the reply was handled.
        waitFor(search::isEnabled);
        spare.findViewById(R.id.editTextDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 2, 4); // a Monday
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        spare.findViewById(R.id.editTextTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A full hour in 24-hour form, shown as 10:00.
        time.updateTime(10, 0);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年03月04日", text(spare, R.id.editTextDate));
        assertEquals("10:00", text(spare, R.id.editTextTime));
        ((Spinner) spare.findViewById(R.id.spinnerloc)).setSelection(0);
        search.performClick();
        waitFor(search::isEnabled);

        ExpandableListView list = (ExpandableListView) spare.findViewById(R.id.expandablelist);
        // The results are grouped by how many sections in a row each room stays free; group 2
        // holds rooms free for the next two.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("接下来9小节没有课的自习室", list.getExpandableListAdapter().getGroup(0));
        assertEquals("接下来2小节没有课的自习室", list.getExpandableListAdapter().getGroup(2));
        assertEquals("校本部:文史楼101", list.getExpandableListAdapter().getChild(2, 0));

        // The group is expanded first so its child has a position in the flattened list.
        list.expandGroup(2);
        View room = list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
        // performItemClick takes a flat list position, so the child's packed position is turned
        // into one.
        list.performItemClick(room, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        CourseTableActivity table = next(spare, CourseTableActivity.class);
        assertEquals("文史楼101", text(table, R.id.ivTitleName));
        // The left bar shows up to section 11 for this room's table.
        assertEquals(View.VISIBLE, table.findViewById(R.id.leftbar_course_11).getVisibility());
        ViewGroup monday = (ViewGroup) table.findViewById(R.id.monday);
        assertEquals(4, monday.getChildCount());
        TextView maths = (TextView) monday.getChildAt(0);
        assertEquals("高等数学", maths.getText());
        assertEquals("大学英语", ((TextView) monday.getChildAt(2)).getText());
        // Block heights follow the number of sections a course spans, so the two heights here are
        // in the ratio 2 to 5.
        assertEquals(maths.getMinHeight() * 5, ((TextView) monday.getChildAt(3)).getMinHeight() * 2);
        assertEquals(1, ((ViewGroup) table.findViewById(R.id.sunday)).getChildCount());
        assertEquals(2, ((ViewGroup) table.findViewById(R.id.friday)).getChildCount());
        // each course has a colour of its own
        Set<Integer> colours = new HashSet<>();
        for (int day : new int[] {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday}) {
            ViewGroup column = (ViewGroup) table.findViewById(day);
            for (int i = 0; i < column.getChildCount(); i++) {
                // Cells without a background are blank filler and are skipped; the rest are
                // GradientDrawables whose colour is collected.
                if (column.getChildAt(i).getBackground() != null) {
                    colours.add(((GradientDrawable) column.getChildAt(i).getBackground()).getColor().getDefaultColor());
                }
            }
        }
        assertTrue(colours.size() > 1);
        // a failed search says so and the button works again
        PortalServer.stop();
        search.performClick();
        waitFor(search::isEnabled);
        // The failed search shows the toast and leaves the earlier results in the list.
        assertEquals("数据获取失败!", toast());
        assertEquals("接下来9小节没有课的自习室", list.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void repairCentreOpens() throws Exception {
        RepairCenterActivity repair = open(R.id.buttonRepairCenter, RepairCenterActivity.class);
        // Only checks that the screen opens and is still running after setup.
        assertFalse(repair.isFinishing());
    }
}
