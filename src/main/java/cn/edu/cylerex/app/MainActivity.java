/*
 * Main screen: hosts the center content plus two sliding menus and starts push delivery for the
 * saved user. onCreate must set the layout and configure the menus before createSlidingMenu
 * supplies the second menu, which onKeyDown relies on. The saved user name feeds both
 * SmartCardData.keyword and the push tags. Back on the content view needs two presses within two
 * seconds to kill the process, and an intent carrying UpdateManager's cancel action opens the
 * stop-download dialog.
 */
package cn.edu.cylerex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.PushHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.app.page.smartcard.SmartCardData;
import cn.edu.cylerex.drawer.update.UpdateManager;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;

/**
 * Application's 主 page.
 * 主界面
 */
public class MainActivity extends BaseSlidingFragmentActivity {

	protected SlidingMenu slidingMenu2;
	// 点击返回键的计时
	private long mExitTime = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new MainHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_center_layout);

		// 配置SlidingMenu
		super.configureSlidingMenu();
		// 菜单回调
		super.onMenuCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// A launch flagged isAskedByNotification opens the message history on top of this screen.
		if (extras != null && extras.getBoolean("isAskedByNotification")) {
			startActivity(new Intent(this, historyMessageActivity.class));
		}
		//侧边栏第二个SlidingMenu
		slidingMenu2 = super.createSlidingMenu();
		
		// 百度推送服务
		Log.d("PushMessageReceiver", "申请推送服务" );
		//读取在线通知服务
		SharedPreferences settings = PreferenceHelper.openPrefs(
				MainActivity.this, "XIAOYUANWANG_PREF", MODE_PRIVATE);
		String nameString = settings.getString("XIAOYUANWANG_NAME", "");
		// The same saved name is used as the card data keyword and passed to startPush.
		SmartCardData.keyword = nameString;
		PushHelper helper = new PushHelper(this);
		String apiKey = helper.getApiKey();
		helper.startPush(apiKey,this,nameString);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A null action is turned into "" so the equals call below cannot throw.
		String action = intent.getAction() != null ? intent.getAction() : "";
		if(action.equals(UpdateManager.cancelAction)){
			UpdateManager.showStopDialog(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (slidingMenu2 != null) {
				// When the second menu returns true from isSecondaryMenuShowing(), Back is passed on without any exit
				// handling.
				if (slidingMenu2.isSecondaryMenuShowing()) { //第二个slidingMenu是否显示
					// Returning false passes Back on to the caller unconsumed.
					return false;
				}
				if (slidingMenu2.isContentShowing()) {
					// Double-press exit: mExitTime starts at 0, so the first press always toasts.
					// A press at 10000 ms records 10000; a second at 11500 ms differs by 1500,
					// which is within 2000, and exits; at 12500 ms it would toast again.
					if (System.currentTimeMillis() - mExitTime > 2000) {
						Toast.makeText(getApplicationContext(), "再按一下返回键退出程序",
								Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					} else {
						// 退出程序(不推荐使用)
						// 关闭进程和线程
						super.onDestroy();
						android.os.Process.killProcess(android.os.Process.myPid());

					}
					return true;
				} else {
					// With a menu open, Back closes it instead of counting toward exit.
					slidingMenu2.toggle(true);
					return true;
				}
			} else {
				// With no second menu, Back is consumed and does nothing.
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is consumed, so none reaches the default handling.
		return true;
	}

}
