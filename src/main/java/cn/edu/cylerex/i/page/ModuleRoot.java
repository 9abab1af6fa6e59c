/*
 * Base fragment for each drawer module. Subclasses supply a layout and a title; they may override
 * bindViews to wire their own views and onModuleClick to react to them. onCreateView inflates the
 * layout, wires both title-bar buttons, sets the title and only then calls bindViews. Every click
 * goes through onClick, which handles the title-bar buttons itself and passes all other IDs to
 * onModuleClick.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;

/**
 * [各模块界面的共同部分: 载入布局, 标题栏的标题和左右两个按钮 ]
 */

public abstract class ModuleRoot extends Fragment implements OnClickListener {
	private final int layout;
	private final String title;

	protected ModuleRoot(int layout, String title) {
		this.layout = layout;
		this.title = title;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(layout, container, false);
		v.findViewById(R.id.ivTitleBtnLeft).setOnClickListener(this);
		v.findViewById(R.id.ivTitleBtnRigh).setOnClickListener(this);
		((TextView) v.findViewById(R.id.ivTitleName)).setText(title);
		bindViews(v);
		return v;
	}

	/**
	 * 绑定本模块自己的控件
	 */
	protected void bindViews(View v) {
	}

	/**
	 * 标题栏以外的点击
	 */
	protected void onModuleClick(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnRigh:
			// 当没有登入时就提示登入
			if (!PreferenceHelper.isLoggedOut()) {
				// 跳转到历史消息界面
				startActivity(new Intent(getActivity(),
						historyMessageActivity.class));
				// Plays the history transition in place of the default one for this activity
				// start.
				getActivity().overridePendingTransition(
						R.anim.history_activityin, R.anim.history_activityout);
			} else {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			((BaseSlidingFragmentActivity) getActivity()).createSlidingMenu().showMenu(true);
			break;
		default:
			onModuleClick(v);
			break;
		}
	}
}
