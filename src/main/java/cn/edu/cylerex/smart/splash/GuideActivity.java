/*
 * Shows four swipeable intro pages with a row of dots marking the current page. Once the user
 * tries to swipe past the last page, it reveals a start button. The activity is its own
 * page-change listener: scroll-state changes record whether a drag is in progress, and scroll
 * callbacks use that flag and the previous pixel offset to detect the overscroll. Page selection
 * moves the highlighted dot. The start button runs a login check that restores the saved token,
 * goes straight to the main screen when the token is empty, and otherwise requests a server check
 * whose reply reaches handleLoginResponse through handler.
 */
package cn.edu.cylerex.smart.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.edu.cylerex.app.LoginActivity;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	/** ViewPager */
	private ViewPager viewPager;

	/** 装points的数组 */
	private ImageView[] dots;

	/** 装页面的数组 */
	private List<View> pageViews;
	/** 当前点位置 */
	private int currentPage;
	// 页面切换pagerAdapter
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Starts true and is cleared the first time the button is shown, so the reveal happens once.
	 */
	private boolean startButtonHidden = true;
	private ImageView startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.startguide);
		// initDots sizes the dot array from pageViews, so initViews must run first.
		initViews();
		initDots();
	}
	
	/**
	 * 初始化界面内容
	 */
	private void initViews() {
		// The order in which pages are added here is the swipe order and the dot index of each
		// page.
		startButton = (ImageView) findViewById(R.id.guidbutton);
		startButton.setOnClickListener(new GuideStartClickListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.startpageone, null));
		pageViews.add(inflater.inflate(R.layout.startpagetwo, null));
		pageViews.add(inflater.inflate(R.layout.startpagethree, null));
		pageViews.add(inflater.inflate(R.layout.startpagefour, null));
		pagerAdapter = new ViewPagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Finishing on every pause means that leaving the guide, including by starting the login
		// or main screen, closes it for good.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 初始化每个界面上的点
	 */
	private void initDots() {
		// Dots are taken by child index from the ll layout, so it must hold at least one ImageView
		// child per page. A disabled dot is the selected one, so page 0 starts selected.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[pageViews.size()];

		// 循环取得小点图片
		for (int i = 0; i < pageViews.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);// 设为选中状态
	}

	/**
	 * 设置当前点位置
	 */
	private void selectDot(int position) {
		// Ignores positions outside 0 to pages minus one and the already selected page. Otherwise
		// it disables the new dot and re-enables the old one.
		if (position < 0 || position > pageViews.size() - 1
				|| currentPage == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = position;
	}

	/**
	 * Pixel offset from the previous onPageScrolled call; the overscroll test needs it to be 0 as
	 * well as the current offset.
	 */
	private int offset;
	private boolean drag;

	@Override
	public void onPageScrollStateChanged(int state) {
		// drag is true only while the finger is dragging, so settling and idle scrolls cannot show
		// the button.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			drag = true;
		} else {
			drag = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// On the last page (index 3 of 4), a drag toward a next page cannot move the pager. Both
		// the previous and current offsets then stay 0, and the button appears.
		if (drag && offset == 0 && positionOffsetPixels == 0 && currentPage == pageViews.size() - 1
				&& startButtonHidden) {
			startButtonHidden = false;
			startButton.setVisibility(View.VISIBLE);
			Log.d("TestHome", "guideactivity----mainctivity");
		}
		offset = positionOffsetPixels;
	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	/**
	 * Built when the activity is constructed, so its callbacks run on the main thread.
	 * GuideHandlerCallback sends code 1000 to checkLogin and any other code to
	 * handleLoginResponse.
	 */
	private Handler handler = new Handler(new GuideHandlerCallback(this));

	final void checkLogin() {
		restoreSession();
		// An empty token means no session was saved, so the main screen opens without asking the
		// server.
		if (RequestHelper.oauthToken.equals("")) {
			goToMain();
		} else {
			// Marked as logged in before the reply arrives; handleLoginResponse then chooses
			// between the main and login screens.
			PreferenceHelper.setLoggedOut(false);
			String url = AppSDNU.get(4) + AppSDNU.get(7);
			RequestHelper.startThread(handler, url, this);
		}
	}

	/**
	 * Checks run in order and the first match wins. Each failure shows a toast and returns false.
	 * A reply longer than 200 characters is reported as a network access problem. Success requires
	 * the reply to contain the user name saved in XIAOYUANWANG_PREF; any other reply is shown as
	 * the toast text.
	 */
	private boolean checkResponse(String authResult) {
		if (authResult.contains("11103")) {
			Toast.makeText(GuideActivity.this, "用户身份过期,请重新登录!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.contains("10002")) {
			Toast.makeText(GuideActivity.this, "设备时间错误,请重新校正为北京时间!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.contains("statusCode:40")) {
			Toast.makeText(GuideActivity.this, "服务器无连接!", Toast.LENGTH_SHORT)
					.show();
		} else if (authResult.equals("error")) {
			Toast.makeText(GuideActivity.this, "网络或服务器无连接!",
					Toast.LENGTH_SHORT).show();
		} else if (authResult.length() > 200) {
			Toast.makeText(GuideActivity.this, "网络接入点异常,请检查网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences settings = PreferenceHelper.openPrefs(
					GuideActivity.this, "XIAOYUANWANG_PREF",
					MODE_PRIVATE);
			String xiaoyuanwangName = settings.getString(
					"XIAOYUANWANG_NAME", "");
			if (authResult.contains(xiaoyuanwangName)) {
				return true;
			} else {
				Toast.makeText(GuideActivity.this, authResult,
						Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}
	
	final void handleLoginResponse(String authResult) {
		// A failed check of any kind sends the user to the login screen.
		if (checkResponse(authResult)) {
			goToMain();
		} else {
			goToLogin();
		}
	}

	/**
	 * Missing keys come back as empty strings, so a user who never logged in ends up with an empty
	 * token.
	 */
	private void restoreSession() {
		SharedPreferences settingsXiaoyuanWang = PreferenceHelper.openPrefs(
				getApplication(), "XIAOYUANWANG_PREF",
				MODE_PRIVATE);
		String token = settingsXiaoyuanWang.getString(
				"TOKEN_KEY", "");
		String tokenSecret = settingsXiaoyuanWang.getString(
				"TOKEN_SECRET", "");
		RequestHelper.setOauthToken(token, tokenSecret);
	}

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	private void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
