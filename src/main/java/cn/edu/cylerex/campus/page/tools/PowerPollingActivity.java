/*
 * Electricity balance query screen. The user picks a campus and a building from spinners and types
 * a room number; PowerPollingClickListener validates the inputs and starts the request. The reply
 * comes back through pollingHandler and PowerPollingResultCallback, which write into resultView.
 * onCreate restores the last saved selection from the Power preferences and wires the query button
 * and the bind view. A campus is stored as its spinner position minus one, while a building is
 * stored as its raw position.
 */
package cn.edu.cylerex.campus.page.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;

/**
 * 电费查询
 */

public class PowerPollingActivity extends ExpandActivity {

	TextView titleView;
	TextView resultView;
	Spinner schoolSpinner;
	Spinner buildingSpinner;
	EditText roomNumberEdit;
	private Button pollingButton;
	private TextView bindDormitoryView;

	String[] schoolNames;
	String[] buildingNames;

	/**
	 * Read from XIAOYUANWANG_PREF in onCreate; it stays empty when nothing was saved.
	 */
	String xiaoyuanwangName;

	/**
	 * Query replies; PowerPollingClickListener passes this handler to RequestHelper.
	 */
	Handler pollingHandler = null;
	/**
	 * Binding replies, handled by PowerBindResultCallback.
	 */
	Handler bindHandler = null;

	/**
	 * Both handlers use Handler(Callback), so they bind to the looper of the thread that
	 * constructs the activity.
	 */
	public PowerPollingActivity() {
		this.pollingHandler = new Handler(new PowerPollingResultCallback(this));
		this.bindHandler = new Handler(new PowerBindResultCallback(this));
	}

	/*********************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.toolspower);
		super.onCreate(savedInstanceState);

		SharedPreferences xiaoyuanwangPref = PreferenceHelper.openPrefs(this,
				"XIAOYUANWANG_PREF", Context.MODE_PRIVATE);
		xiaoyuanwangName = xiaoyuanwangPref.getString(
				"XIAOYUANWANG_NAME", "");

		// 恢复用户上次选择的状态
		SharedPreferences shared = getSharedPreferences("Power",
				Context.MODE_PRIVATE);
		// With nothing saved, each value defaults to "-1", which the code below treats as no
		// previous choice.
		String schoolId = shared.getString("schoolId", "-1");
		String buildingID = shared.getString("buildingID", "-1");
		String dormitory = shared.getString("dormtory", "-1");

		// The saved room text is parsed as an integer too, so initViews shows its numeric value.
		int schoolIndex = Integer.parseInt(schoolId);
		int buildIndex = Integer.parseInt(buildingID);
		int roomNumber = Integer.parseInt(dormitory);

		initViews(roomNumber);
		setLoading(false);

		Resources res = getResources();
		schoolNames = res.getStringArray(R.array.school_type_dormtory);

		ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(this,
				R.layout.smartcardpickspinner, schoolNames);

		schoolSpinner.setAdapter(schoolAdapter);
		// The +1 undoes the minus one applied when saving, so a saved schoolId of 0 restores
		// spinner position 1. With nothing saved, -1 maps to position 0, which the validators
		// treat as no campus chosen.
		schoolSpinner.setSelection(schoolIndex + 1);

		buildingNames = res.getStringArray(R.array.dormitory_locations);

		ArrayAdapter<String> buildingAdapter = new ArrayAdapter<String>(this,
				R.layout.smartcardpickspinner, buildingNames);

		buildingSpinner.setAdapter(buildingAdapter);
		// Building ids equal spinner positions, and position 0 is rejected as no building chosen.
		buildingSpinner.setSelection(buildIndex);

		pollingButton.setOnClickListener(new PowerPollingClickListener(this));
		bindDormitoryView.setOnClickListener(new BindDormClickListener(this));

	}

	/**
	 * -1 marks a missing saved room and leaves the field empty. Any other number is shown as text,
	 * so 305 appears as "305".
	 */
	private void initViews(int roomNumber) {
		schoolSpinner = (Spinner) findViewById(R.id.schoolSpinner);
		buildingSpinner = (Spinner) findViewById(R.id.dormtorySpinner);
		roomNumberEdit = (EditText) findViewById(R.id.dormtory_number);
		if (-1 == roomNumber) {
			roomNumberEdit.setText("");
		} else {
			roomNumberEdit.setText(roomNumber + "");
		}
		titleView = (TextView) findViewById(R.id.ivTitleName);
		titleView.setText("电费查询");
		pollingButton = (Button) findViewById(R.id.pollingButton);
		resultView = (TextView) findViewById(R.id.resultTextview);
		bindDormitoryView = (TextView) findViewById(R.id.binddormitoryID);

	}

	/**
	 * Returns {campus id, building id, room number}, or null when any input is missing; each
	 * rejection writes a prompt to resultView and clears loading. For example, school position 2,
	 * building position 3 and room "305" give {1, 3, 305}. The checks run in order: campus, then
	 * building, then an empty room, then a room shorter than three characters.
	 */
	final int[] getInputParams() {
		int[] params = new int[3];
		String roomNumber;
		try {

			String schoolName = schoolSpinner.getSelectedItem().toString();
			// If a spinner has no selection, getSelectedItem throws; the catch below then returns
			// null without writing a prompt.
			params[0] = indexOf(schoolNames, schoolName) - 1;
			String buildingName = buildingSpinner.getSelectedItem().toString();
			params[1] = indexOf(buildingNames, buildingName);
			roomNumber = roomNumberEdit.getText().toString();
			if (-1 == params[0]) {
				resultView.setText("请填写校区信息！");
				setLoading(false);

				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (params[1] == 0) {
			resultView.setText("请填写宿舍楼信息！");
			setLoading(false);

			// 用 -1 标记无效的输入项
			params[1] = -1;
			return null;
		} else if (roomNumber == null || roomNumber.equals("")) {
			resultView.setText("请填写宿舍号信息！");
			setLoading(false);

			params[2] = -1;
			return null;
		}

		else if (roomNumber.length() < 3) {
			resultView.setText("请填写三位宿舍编号！");
			setLoading(false);

			params[2] = -1;
			return null;
		} else {
			params[2] = Integer.parseInt(roomNumberEdit.getText()
					.toString());
			return params;
		}

	}

	/**
	 * Linear search using equals that returns the first matching position, or -1 when no entry
	 * matches.
	 */
	final int indexOf(String[] texts, String name) {
		for (int i = 0; i < texts.length; ++i)
			if (texts[i].equals(name))
				return i;
		return -1;
	}

}
