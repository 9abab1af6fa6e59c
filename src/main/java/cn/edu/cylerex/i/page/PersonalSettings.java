package cn.edu.cylerex.i.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.AccountHelper;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.app.page.push.MessageLogs;
import cn.edu.cylerex.app.page.push.pushSettingActivity;
import cn.edu.cylerex.drawer.update.UpdateInfo;
import cn.edu.cylerex.drawer.update.UpdateManager;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;

/**
 * [本类的主要功能是显示设置中心的界面 ]
 */

public class PersonalSettings extends Fragment implements OnClickListener, Handler.Callback {
	protected static SlidingMenu slidingMenu;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleText;
	private UpdateManager updateManager;
	/**
	 * 接收 UpdateCheckTask 的检查结果
	 */
	private Handler updateHandler = new Handler(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.personalsettings, container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		leftButton = (ImageButton) v.findViewById(R.id.ivTitleBtnLeft);
		rightButton = (ImageButton) v.findViewById(R.id.ivTitleBtnRigh);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		v.findViewById(R.id.buttonPushSetting).setOnClickListener(this);
		v.findViewById(R.id.buttonMessageLogs).setOnClickListener(this);
		v.findViewById(R.id.buttonCheckUpdate).setOnClickListener(this);
		v.findViewById(R.id.buttonLogout).setOnClickListener(this);
		titleText = (TextView) v.findViewById(R.id.ivTitleName);
		titleText.setText("设置中心");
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
		case R.id.buttonPushSetting:
			startActivity(new Intent(getActivity(), pushSettingActivity.class));
			break;
		case R.id.buttonMessageLogs:
			startActivity(new Intent(getActivity(), MessageLogs.class));
			break;
		case R.id.buttonCheckUpdate:
			updateManager = new UpdateManager(getActivity(), updateHandler);
			updateManager.startUpdate();
			break;
		case R.id.buttonLogout:
			AccountHelper.showLogoutConfirm(getActivity());
			break;
		}
	}

	/**
	 * 100 已是最新版本, 101 有新版本, 105 低于最低支持版本(必须升级), 102 检查失败
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 101 || msg.what == 105) {
			final UpdateInfo info = (UpdateInfo) msg.obj;
			final boolean isForceUpdate = msg.what == 105;
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
			builder.setTitle("发现新版本" + info.getVersion()).setMessage(info.getDescription());
			builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					updateManager.startDownload(info, isForceUpdate);
				}
			});
			if (!isForceUpdate) {
				builder.setNegativeButton("以后再说", null);
			}
			builder.setCancelable(!isForceUpdate).show();
		} else {
			Toast.makeText(getActivity(), "检查更新失败,请重试!", Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
