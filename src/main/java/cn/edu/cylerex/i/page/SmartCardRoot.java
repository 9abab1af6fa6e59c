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
import cn.edu.cylerex.app.page.smartcard.SmartCardActivity;
import cn.edu.cylerex.app.page.smartcard.SmartCardData;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;

/**
 * [本类的主要功能是显示一卡通的界面 ]
 */

public class SmartCardRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.smartcardroot, container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		v.findViewById(R.id.imageButtoncard).setOnClickListener(this);
		v.findViewById(R.id.imageButtondetail).setOnClickListener(this);
		v.findViewById(R.id.imageButtonLossReport).setOnClickListener(this);
		v.findViewById(R.id.imageButtonQuestions).setOnClickListener(this);
		v.findViewById(R.id.imageButtonPickCard).setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("一卡通");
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
		// 个人信息和流水查询要用登录时取得的卡片列表(SmartCardActivity 的下拉框)
		case R.id.imageButtoncard:
		case R.id.imageButtondetail:
			if (!PreferenceHelper.isEnabled() && SmartCardData.hasNoItems()) {
				Toast.makeText(getActivity(), "未获取到一卡通信息!", Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.imageButtonLossReport:
		case R.id.imageButtonPickCard:
			if (PreferenceHelper.isEnabled()) {
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
				break;
			}
		// 常见问题无需登录; SmartCardActivity 按 "options" 中的按钮id显示对应页面
		case R.id.imageButtonQuestions:
			Intent intent = new Intent(getActivity(), SmartCardActivity.class);
			intent.putExtra("options", v.getId());
			startActivity(intent);
			break;
		}
	}
}
