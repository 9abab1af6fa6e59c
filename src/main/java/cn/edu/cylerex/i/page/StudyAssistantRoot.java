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
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.page.studyassistant.lectureListActivity;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;

/**
 * [本类的主要功能是显示学习助手的界面 ]
 */

public class StudyAssistantRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.studyassistantroot, container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		v.findViewById(R.id.buttonLecture).setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("学习助手");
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
		// 讲座报告: lectureListActivity 默认显示讲座栏目
		case R.id.buttonLecture:
			startActivity(new Intent(getActivity(), lectureListActivity.class));
			break;
		}
	}
}
