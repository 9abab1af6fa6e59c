package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.edu.cylerex.app.page.smartcard.SmartCardData.SmartCardItem;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [本类的主要功能是显示一卡通的界面 ]
 */

public class SmartCardRoot extends Fragment implements OnClickListener {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;
	// 取卡片列表时按下的按钮, 列表取到后打开它
	private int pendingOption;
	private Handler cardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				parseCards((String) msg.obj);
			}
			if (SmartCardData.hasNoItems()) {
				Toast.makeText(getActivity(), "未获取到一卡通信息!", Toast.LENGTH_SHORT).show();
			} else {
				openOption(pendingOption);
			}
		}
	};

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
		// 个人信息和流水查询要用卡片列表(SmartCardActivity 的下拉框), 没有时先由 card/get 取得
		case R.id.imageButtoncard:
		case R.id.imageButtondetail:
			if (!PreferenceHelper.isEnabled() && SmartCardData.hasNoItems()) {
				pendingOption = v.getId();
				RequestHelper.startThread(cardHandler, AppSDNU.get(4) + AppSDNU.get(6) + "card/get", getActivity());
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
			openOption(v.getId());
			break;
		}
	}

	private void openOption(int option) {
		Intent intent = new Intent(getActivity(), SmartCardActivity.class);
		intent.putExtra("options", option);
		startActivity(intent);
	}

	/**
	 * card/get 的回复: 每张卡一项, name 和 code 都是卡号(SmartCardActivity 以 name 取卡, 下拉框显示 code)
	 */
	private void parseCards(String reply) {
		try {
			JSONArray cards = new JSONArray(reply);
			SmartCardItem[] items = new SmartCardItem[cards.length()];
			for (int i = 0; i < items.length; i++) {
				JSONObject card = cards.getJSONObject(i);
				String cardID = card.getString("cardID").trim();
				items[i] = new SmartCardItem(cardID, cardID, card.getDouble("balance"));
			}
			SmartCardData.items = items;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
