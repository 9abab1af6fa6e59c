/*
 * Lists classrooms that have no class from a chosen start time, grouped by how many following
 * periods stay free. loadClasses builds a query from the date, the time and the building spinner
 * and starts a background request whose reply reaches SpareClassroomCallback through
 * loaderHandler. showClassrooms parses a rooms JSON string into the adapter's group and child
 * lists. It also fills a map from each displayed name to its ClassroomInfo. Tapping a classroom
 * looks it up in that map, hands the weekly course strings to CourseTableActivity and opens that
 * screen.
 */
package cn.edu.cylerex.campus.page.tools;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ClassroomListAdapter;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.model.ClassroomData;
import cn.edu.cylerex.i.model.ClassroomData.ClassroomInfo;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空闲教室页面
 */
public class SpareClassroomActivity extends ExpandActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Each rebuild sets the adapter on this list again, which makes the list show the new data.
     */
    private ExpandableListView classList;
    // 分组数据，显示的标题是空闲课程的节数，子数据展示的是教室名字
    private ClassroomListAdapter adapter;
    private TextView titleView;

    /**
     * Disabled and relabelled as loading whenever a query is sent.
     */
    Button searchButton;

    private Spinner locationSpinner;
    /**
     * Tapping this field opens the date picker through ModeZeroClickListener; buildQuery writes
     * today's date here on the first query.
     */
    EditText dateEdit;
    /**
     * Tapping this field opens the time picker through ModeOneClickListener; while no time is
     * chosen, each query writes the current time here.
     */
    EditText timeEdit;

    String roomsJson;
    /**
     * Kept in the form yyyy年MM月dd日. It is null until buildQuery fills in today, and buildQuery
     * converts it to yyyy-MM-dd for the request.
     */
    String date;
    /**
     * Kept as HH:mm. While it is null, every query uses the clock time at the moment of the query.
     */
    String time;

    /**
     * Maps the displayed classroom name, campus prefix included, to its details; onChildClick
     * looks entries up by the row text.
     */
    private Map<String, ClassroomInfo> classMap = new HashMap<String, ClassroomInfo>();
    /**
     * The handler is created during construction, so it binds to the looper of the constructing
     * thread.
     */
    private Handler loaderHandler = new Handler(new SpareClassroomCallback(this));

    /** 界面加载 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.toolsspareclassroom);
        super.onCreate(savedInstanceState);
        // 初始化组件
        initViews();
        // initPickers must run before loadData, because the first buildQuery writes into dateEdit
        // and timeEdit and needs them to be found already.
        initPickers();
        // 设置正在加载
        setLoading(true);
        // load数据，从网络获取
        loadData();
    }

    /**
     * The adapter is created here but not attached; it is attached only after showClassrooms fills
     * it.
     */
    private void initViews() {
        classList = (ExpandableListView) findViewById(R.id.expandablelist);
        // 实例化一个适配器
        adapter = new ClassroomListAdapter(this);
        // 监听子项目的点击
        classList.setOnChildClickListener(this);
        // 监听分组的点击
        classList.setOnGroupClickListener(this);

        locationSpinner = (Spinner) findViewById(R.id.spinnerloc);
        // 默认选中位置 5
        locationSpinner.setSelection(5);
        // 选项被选中的时候(OnItemSelectedListener)
        locationSpinner.setOnItemSelectedListener(this);
        // 搜索按钮监听器
        searchButton = (Button) findViewById(R.id.buttonsearch);
        searchButton.setOnClickListener(this);
        // 初始化标题
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("空闲教室");
    }

    private void loadData() {
        // load数据,从网络获取
        loadClasses();
        // 在获取数据的时候，禁止进行查询点击
        searchButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // 搜索按钮的点击事件
        switch (v.getId()) {
        // Without a break after loadClasses, control falls into default, which only breaks, so the
        // search click still triggers exactly one reload.
        case R.id.buttonsearch:
            // 重新查询
            loadClasses();
        default:
            break;
        }

    }

    /**
     * Each call builds a fresh query, so a changed date, time or building takes effect on the next
     * search.
     */
    private void loadClasses() {
        // 拼出url地址
        String url = AppSDNU.get(4) + AppSDNU.get(6) + "classroom/getlist";
        // The full request is the classroom/getlist path, a '?', and the two encoded parameters
        // start and building.
        RequestHelper.startThread(this.loaderHandler, url + '?' + buildQuery(),
                SpareClassroomActivity.this);
        // 开始加载的时候，设置Loading样式
        setLoading(true);
        searchButton.setText("加载中,请稍后...");
        searchButton.setEnabled(false);
    }

    /**
     * Returns "start=…&building=…", both URL-encoded in UTF-8. The date yyyy年MM月dd日 becomes
     * yyyy-MM-dd, followed by a space, HH:mm and ":00"; at 8:05 with no time picked, the time part
     * is "08:05:00". Calendar.MONTH counts from 0, hence the +1.
     */
    private String buildQuery() {
        String url = null;
        Calendar c = Calendar.getInstance();
        // Only the first call fills date; after that it keeps whatever value it holds.
        if (date == null) {
            // 如果是第一次进来，默认是当天
            date = c.get(Calendar.YEAR) + "年"
                    + new DecimalFormat("00").format(c.get(Calendar.MONTH) + 1) + "月"
                    + new DecimalFormat("00").format(c.get(Calendar.DAY_OF_MONTH)) + "日";
            // 在输入框显示日期
            dateEdit.setText(date);
        }

        // 当前时间的时和分
        String currentTime = new DecimalFormat("00").format(c.get(Calendar.HOUR_OF_DAY)) + ":"
                + new DecimalFormat("00").format(c.get(Calendar.MINUTE));
        // 传入的start格式为 yyyy-MM-dd HH:mm:00
        String start_time = date.replace("年", "-").replace("月", "-").replace("日", "") + " "
                + (time != null ? time : currentTime) + ":00";
        // 未选择时间时显示当前时间
        if (time == null) {
            timeEdit.setText(currentTime);
        }

        // 楼宇参数从资源数组读取
        String[] poses = getResources().getStringArray(R.array.pospara);
        // spinner选择的地址
        int pos = locationSpinner.getSelectedItemPosition();
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            // 拿到URL的query部分
            url = "start=" + URLEncoder.encode(start_time, "UTF-8") + "&building="
                    + URLEncoder.encode(poses[pos], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Clears the groups, children and classMap, then refills groups and children in step, so that
     * group i always pairs with child list i. Without that pairing the expandable list would pair
     * titles with the wrong rooms. The input is expected to be a JSON array of objects, each with
     * freetime and classrooms.
     */
    void showClassrooms(String roomsString) {
        adapter.groups.clear();
        adapter.children.clear();
        classMap.clear();

        // An empty reply means every room is free. It becomes one message group with an empty
        // child list, which keeps the two lists the same length.
        if (roomsString.length() == 0) {
            adapter.groups.add("当前时间段全部自习室均为空闲状态");
            adapter.children.add(new ArrayList<String>());
            // 数据更新到适配器用
            classList.setAdapter(adapter);
            return;
        }

        JSONArray json_array = null;
        try {
            // A malformed body or a missing key throws JSONException. The handler below then
            // discards the partly built groups and children and shows a single retry message.
            json_array = new JSONArray(roomsString);

            int len = json_array.length();
            String[] jarray = new String[len];
            String[] jinnerarray = new String[len];
            ArrayList<String> class_list;
            for (int i = 0; i < len; i++) {
                // Reading each entry with getString and then reparsing it means classrooms works
                // either as a nested array or as a string that holds one.
                jarray[i] = json_array.getString(i);
                JSONObject free_room = new JSONObject(jarray[i]);
                // freetime 3 gives the title 接下来3小节没有课的自习室.
                String title = "接下来" + free_room.getInt("freetime") + "小节没有课的自习室";
                adapter.groups.add(title);
                // 接下来进行子数据的处理 (对应字段为 classrooms)
                jinnerarray[i] = free_room.getString("classrooms");
                JSONArray json_inner_array = new JSONArray(jinnerarray[i]);
                int inner_len = json_inner_array.length();
                class_list = new ArrayList<String>();
                for (int j = 0; j < inner_len; j++) {
                    JSONObject inner_class = new JSONObject(json_inner_array.getString(j));
                    String classroom = "";
                    // campusType 1 gets the first prefix, and any other value gets the second;
                    // prefix, colon and classroomName together form the map key.
                    if (inner_class.getInt("campusType") == 1)
                        classroom += "长清校区:";
                    else
                        classroom += "校本部:";
                    classroom += inner_class.getString("classroomName");
                    class_list.add(classroom);
                    // ClassroomInfo is an inner class, so it needs a ClassroomData instance to be
                    // built.
                    ClassroomInfo classinfo = new ClassroomData().new ClassroomInfo(inner_class);
                    // A room listed under several freetime groups shows in each of those groups,
                    // but the map keeps the details from its first appearance.
                    if (classMap.get(classroom) == null)
                        classMap.put(classroom, classinfo);
                }
                adapter.children.add(class_list);
            }

            classList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            // 数据获取异常了,重试
            adapter.groups.clear();
            adapter.children.clear();
            adapter.groups.add("数据获取异常,请重试!");
            adapter.children.add(new ArrayList<String>());
            classList.setAdapter(adapter);
        }
    }

    // 根据教室名获取教室详情
    private List<String[]> getClassroomDetails(String child) {
        // Returns seven arrays, Sunday first through Saturday, each holding one day's course
        // string split on commas. It returns null when the name is not in classMap. Padding each
        // comma with spaces keeps empty slots, so "a,,b" yields "a ", " " and " b" rather than
        // losing the middle entry.
        List<String[]> courseDetails = null;
        ClassroomInfo info = classMap.get(child);
        if (info != null) {
            courseDetails = new ArrayList<String[]>();
            String[] details = new String[] { info.getSunday(), info.getMonday(),
                    info.getTuesday(), info.getWednesday(), info.getThursday(), info.getFriday(),
                    info.getSaturday() };
            for (int i = 0; i < details.length; ++i) {
                courseDetails.add(details[i].replaceAll(",", " , ").split(","));
            }
            return courseDetails;
        }
        return courseDetails;
    }

    /**
     * Key 0 builds a date picker and key 1 builds a 12-hour time picker, both starting at the
     * current clock; any other key returns null. vars must not be null, since its key is read
     * directly.
     */
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle vars) {
        Calendar calendar = Calendar.getInstance();
        // 获取传入的key值
        int key = vars.getInt("key");
        // 当key值为0的时候，弹出日历界面:
        if (key == 0) {
            DatePickerDialog datepicker = new DatePickerDialog(this,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                    // 日期选择监听
                    new DatePickListener(SpareClassroomActivity.this),
                    // 传入当前时间
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            return datepicker;

        } else if (key == 1) {
            // key值为1的时候，弹出时间选择界面
            TimePickerDialog timepicker = new TimePickerDialog(
                    this,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                    new TimePickListener(SpareClassroomActivity.this),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            return timepicker;
        }
        return null;
    }

    /**
     * Each field opens its picker through its own listener instead of relying on keyboard input.
     */
    private void initPickers() {
        dateEdit = (EditText) findViewById(R.id.editTextDate);
        dateEdit.setOnClickListener(new ModeZeroClickListener(SpareClassroomActivity.this));

        timeEdit = (EditText) findViewById(R.id.editTextTime);
        timeEdit.setOnClickListener(new ModeOneClickListener(SpareClassroomActivity.this));

    }

    /**
     * Nothing happens when the selection is cleared; the building is read again on the next query.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A new building choice takes effect only on the next search, because buildQuery reads the
     * spinner position at that time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Returning false leaves group expand and collapse to the list's default handling.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 子项目的点击事件
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // The row text equals the classMap key built in showClassrooms. courseDetails is null for
        // an unknown name and is passed on unchanged through the static setter before the intent
        // starts. Returning true marks the click as handled.
        TextView itemView = (TextView) v.findViewById(R.id.item);
        String childName = itemView.getText().toString();
        // 取得该教室的详情
        List<String[]> courseDetails = getClassroomDetails(childName);
        // 随后传递数据（课程详情）
        CourseTableActivity.setCourses(courseDetails);
        Intent intent = new Intent(this, CourseTableActivity.class);
        intent.putExtra("className", childName);
        // 开启界面
        this.startActivity(intent);
        return true;
    }
}
