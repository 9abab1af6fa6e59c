/*
 * Fragment activity that hosts a sliding menu through a MenuDelegate created in onCreate, after
 * the status bar is made translucent on KitKat and up and given a tinted background. Post-create,
 * state saving, content views, view lookup and key-up are passed on to that delegate. Subclasses
 * call configureSlidingMenu to build and set up the menu and initLeftMenu to fill the behind view
 * with a LeftFragment. Title-bar clicks then open the left or right menu, and pause and resume are
 * reported to StatService.
 */
package cn.edu.cylerex.i.util.menu;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.edu.cylerex.app.LeftFragment;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.baidu.mobstat.StatService;

public class BaseSlidingFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Null until onCreate runs, so setContentView, findViewById and the other forwarding methods
	 * may only be used after this class's onCreate.
	 */
	private MenuDelegate menuDelegate;
	/**
	 * Set only by configureSlidingMenu, so onClick and getSlidingMenu depend on that call having
	 * happened.
	 */
	protected SlidingMenu slidingMenu;
	protected StatusBarTint tintManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);// 设置状态栏透明，沉侵状态栏
		}
		tintManager = new StatusBarTint(this);
		tintManager.setTintEnabled(true);
		tintManager.setTintResource(R.drawable.title_bg);// 统一设置状态栏背景色
		super.onCreate(savedInstanceState);
		menuDelegate = new MenuDelegate(this);
		menuDelegate.onCreate(savedInstanceState);
	}

	public void initLeftMenu() {
		// The inflated behind layout must contain the left_menu_fragment container before the
		// transaction below can place LeftFragment into it.
		setBehindContentView2(R.layout.left_menu);
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment mFrag = new LeftFragment();
		ft.replace(R.id.left_menu_fragment, mFrag);
		ft.commit();
	}

	public void onMenuCreate(Bundle savedInstanceState) {
		initLeftMenu();
	}

	public void configureSlidingMenu() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		slidingMenu = createSlidingMenu();
		slidingMenu.c(0);
		slidingMenu.setShadowWidth(screenWidth / 100);
		// The product is taken before dividing to keep precision: a 720 px screen gives 1440 / 7 =
		// 205 px, where 720 / 7 * 2 would give 204; the line above gives 720 / 100 = 7 px of
		// shadow.
		slidingMenu.setBehindOffset(screenWidth * 2 / 7);// 设置off-set值
		slidingMenu.setBehindScale(0.35f);// 出现时场景缩放

		slidingMenu.f(0);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);

		slidingMenu.setSecondaryMenuEnabled(true);// 设置能否滑动到右边
		slidingMenu.setSecondaryArea(0.333f);// 设置开启右菜单拉动监听的区域大小
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		menuDelegate.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Ids not found in the activity's own hierarchy, such as views inside the behind menu
		// layout, are looked up through the delegate.
		return (v != null) ? v : this.menuDelegate.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		menuDelegate.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with no parent, so the layout's root params are dropped and the MATCH_PARENT
		// params of the next overload apply; each overload ends in the three-argument one, which
		// also hands the view to the delegate.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		menuDelegate.setAboveContentView(v, params);
	}

	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view 's view hierarchy. It can itself be a
	 * complex view hierarhcy.
	 * 
	 * @param id
	 *            the resource ID of a layout
	 */
	public void setBehindContentView2(int id) {
		setBehindContentView(this.getLayoutInflater().inflate(id, null));
	}

	/**
	 * Set the behind view content to an explicit view. This view is placed
	 * directly into the behind view's view hierarchy. It can itself be a
	 * complex view hierarhcy.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		menuDelegate.setBehindContentView(view, layoutParams);
	}

	public SlidingMenu createSlidingMenu() {
		return menuDelegate.createMenu();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = menuDelegate.handleKeyUp(keyCode, event);
		// The delegate gets the first chance at the key, and the default handling runs only when
		// it returns false.
		return (handled) ? handled : super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// Only the two title-bar button ids react; any other clicked view is ignored.
		switch (view.getId()) {

		case R.id.ivTitleBtnLeft:
			slidingMenu.toggle(true);
			break;
		case R.id.ivTitleBtnRigh:
			slidingMenu.showSecondaryMenu(true);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// Clearing uses the inverted mask so other window flags stay as they were;
			// setAttributes below applies the changed params to the window.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
