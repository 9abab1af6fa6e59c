/*
 * Smart-card module: each of its five buttons can open SmartCardActivity, and the "options" extra
 * tells it which button was pressed. Personal info and transaction detail need the card list
 * first. When the user is logged in and no cards are cached, the click fetches card/get and
 * remembers the button in pendingOption; cardHandler opens that option once parseCards has stored
 * the cards in SmartCardData.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.app.page.smartcard.SmartCardActivity;
import cn.edu.cylerex.app.page.smartcard.SmartCardData;
import cn.edu.cylerex.app.page.smartcard.SmartCardData.SmartCardItem;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [本类的主要功能是显示一卡通的界面 ]
 */

public class SmartCardRoot extends ModuleRoot {
	// 取卡片列表时按下的按钮, 列表取到后打开它
	private int pendingOption;
	private Handler cardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				parseCards((String) msg.obj);
			}
			// Runs on failure too. A failed reply leaves SmartCardData as it was, so with no
			// cached cards the toast shows instead of the option opening.
			if (SmartCardData.hasNoItems()) {
				Toast.makeText(getActivity(), "未获取到一卡通信息!", Toast.LENGTH_SHORT).show();
			} else {
				openOption(pendingOption);
			}
		}
	};

	public SmartCardRoot() {
		super(R.layout.smartcardroot, "一卡通");
	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.imageButtoncard).setOnClickListener(this);
		v.findViewById(R.id.imageButtondetail).setOnClickListener(this);
		v.findViewById(R.id.imageButtonLossReport).setOnClickListener(this);
		v.findViewById(R.id.imageButtonQuestions).setOnClickListener(this);
		v.findViewById(R.id.imageButtonPickCard).setOnClickListener(this);
	}

	@Override
	protected void onModuleClick(View v) {
		switch (v.getId()) {
		// 个人信息和流水查询要用卡片列表(SmartCardActivity 的下拉框), 没有时先由 card/get 取得
		case R.id.imageButtoncard:
		case R.id.imageButtondetail:
			// When logged out, or when cards are already cached, this case falls through. The
			// logged-out check below then shows the login toast; otherwise openOption runs.
			if (!PreferenceHelper.isLoggedOut() && SmartCardData.hasNoItems()) {
				pendingOption = v.getId();
				RequestHelper.startThread(cardHandler, AppSDNU.get(4) + AppSDNU.get(6) + "card/get", getActivity());
				break;
			}
		case R.id.imageButtonLossReport:
		case R.id.imageButtonPickCard:
			if (PreferenceHelper.isLoggedOut()) {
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
			// items is stored only after every card parses, so a bad entry keeps the old
			// SmartCardData.items rather than a partial array. Each card ID is trimmed, so "123 "
			// becomes "123".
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
