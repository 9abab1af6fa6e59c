package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.campus.page.tools.BathroomStatusActivity;
import cn.edu.cylerex.campus.page.tools.BusActivity;
import cn.edu.cylerex.campus.page.tools.CampusMapActivity;
import cn.edu.cylerex.campus.page.tools.PowerPollingActivity;
import cn.edu.cylerex.campus.page.tools.RepairCenterActivity;
import cn.edu.cylerex.campus.page.tools.SpareClassroomActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;

/**
 * [本类的主要功能是显示生活助手的界面 ]
 */

public class ToolsRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.toolsroot, container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		v.findViewById(R.id.buttonBus).setOnClickListener(this);
		v.findViewById(R.id.buttonBathroom).setOnClickListener(this);
		v.findViewById(R.id.buttonCampusMap).setOnClickListener(this);
		v.findViewById(R.id.buttonPowerPolling).setOnClickListener(this);
		v.findViewById(R.id.buttonSpareClassroom).setOnClickListener(this);
		v.findViewById(R.id.buttonRepairCenter).setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("生活助手");
	}

	@Override
	public void onClick(View v) {
		slidingMenu = ((BaseSlidingFragmentActivity) getActivity())
				.createSlidingMenu();
		switch (v.getId()) {
		case R.id.ivTitleBtnRigh:
			// 当没有登入时就提示登入
			if (!PreferenceHelper.isEnabled()) {
				// 跳转到历史消息界面
				startActivity(new Intent(getActivity(),
						historyMessageActivity.class));
				getActivity().overridePendingTransition(
						R.anim.history_activityin, R.anim.history_activityout);
			} else {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			slidingMenu.showMenu(true);
			break;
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
