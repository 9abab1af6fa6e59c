/*
 * Campus-life module: six buttons each start one tool activity with no extras (bus, bathroom
 * status, campus map, power polling, spare classrooms or repair centre). bindViews registers this
 * fragment as the listener of each, so ModuleRoot.onClick sends their clicks to onModuleClick,
 * which maps the view ID to the activity.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.view.View;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.campus.page.tools.BathroomStatusActivity;
import cn.edu.cylerex.campus.page.tools.BusActivity;
import cn.edu.cylerex.campus.page.tools.CampusMapActivity;
import cn.edu.cylerex.campus.page.tools.PowerPollingActivity;
import cn.edu.cylerex.campus.page.tools.RepairCenterActivity;
import cn.edu.cylerex.campus.page.tools.SpareClassroomActivity;

/**
 * [本类的主要功能是显示生活助手的界面 ]
 */

public class ToolsRoot extends ModuleRoot {

	public ToolsRoot() {
		super(R.layout.toolsroot, "生活助手");
	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.buttonBus).setOnClickListener(this);
		v.findViewById(R.id.buttonBathroom).setOnClickListener(this);
		v.findViewById(R.id.buttonCampusMap).setOnClickListener(this);
		v.findViewById(R.id.buttonPowerPolling).setOnClickListener(this);
		v.findViewById(R.id.buttonSpareClassroom).setOnClickListener(this);
		v.findViewById(R.id.buttonRepairCenter).setOnClickListener(this);
	}

	@Override
	protected void onModuleClick(View v) {
		// A button added to the layout needs both a setOnClickListener call in bindViews and a
		// case here; an ID with no case is ignored.
		switch (v.getId()) {
		case R.id.buttonBus:
			startActivity(new Intent(getActivity(), BusActivity.class));
			break;
		case R.id.buttonBathroom:
			startActivity(new Intent(getActivity(), BathroomStatusActivity.class));
			break;
		case R.id.buttonCampusMap:
			startActivity(new Intent(getActivity(), CampusMapActivity.class));
			break;
		case R.id.buttonPowerPolling:
			startActivity(new Intent(getActivity(), PowerPollingActivity.class));
			break;
		case R.id.buttonSpareClassroom:
			startActivity(new Intent(getActivity(), SpareClassroomActivity.class));
			break;
		case R.id.buttonRepairCenter:
			startActivity(new Intent(getActivity(), RepairCenterActivity.class));
			break;
		}
	}
}
