/*
 * Settings module: its four buttons open push settings, open message logs, start an update check,
 * or ask to log out. The update check builds an UpdateManager with updateHandler, and its results
 * arrive in handleMessage. When a new version is offered, the dialog's upgrade button calls
 * startDownload on that same manager, so the manager must be the one created by the latest check.
 */
package cn.edu.cylerex.i.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import cn.edu.cylerex.app.AccountHelper;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.app.page.push.MessageLogs;
import cn.edu.cylerex.app.page.push.pushSettingActivity;
import cn.edu.cylerex.drawer.update.UpdateInfo;
import cn.edu.cylerex.drawer.update.UpdateManager;

/**
 * [本类的主要功能是显示设置中心的界面 ]
 */

public class PersonalSettings extends ModuleRoot implements Handler.Callback {
	/**
	 * Set on each update click and read later by the dialog button; a second check replaces it
	 * rather than reusing it.
	 */
	private UpdateManager updateManager;
	/**
	 * 接收 UpdateCheckTask 的检查结果
	 */
	private Handler updateHandler = new Handler(this);

	public PersonalSettings() {
		super(R.layout.personalsettings, "设置中心");
	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.buttonPushSetting).setOnClickListener(this);
		v.findViewById(R.id.buttonMessageLogs).setOnClickListener(this);
		v.findViewById(R.id.buttonCheckUpdate).setOnClickListener(this);
		v.findViewById(R.id.buttonLogout).setOnClickListener(this);
	}

	@Override
	protected void onModuleClick(View v) {
		switch (v.getId()) {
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
		// Any code other than 100, 101 and 105, not only 102, shows the failure toast. For 101 and
		// 105, obj must be an UpdateInfo.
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
			// A forced update (105) gets no dismiss button and cannot be cancelled with back or an
			// outside tap, so upgrading is the only way out of the dialog.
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
