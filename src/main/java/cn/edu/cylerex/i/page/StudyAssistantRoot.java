/*
 * Study-assistant module: its one button opens lectureListActivity with no extras. ModuleRoot
 * forwards that button's clicks to onModuleClick because bindViews registers this fragment as its
 * listener.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.view.View;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.studyassistant.lectureListActivity;

/**
 * [本类的主要功能是显示学习助手的界面 ]
 */

public class StudyAssistantRoot extends ModuleRoot {

	public StudyAssistantRoot() {
		super(R.layout.studyassistantroot, "学习助手");
	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.buttonLecture).setOnClickListener(this);
	}

	@Override
	protected void onModuleClick(View v) {
		switch (v.getId()) {
		// 讲座报告: lectureListActivity 默认显示讲座栏目
		case R.id.buttonLecture:
			startActivity(new Intent(getActivity(), lectureListActivity.class));
			break;
		}
	}
}
