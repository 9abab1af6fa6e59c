/*
 * Lets an Activity host a SlidingMenu over its own content. Calls must come in this order:
 * onCreate builds the menu, then setAboveContentView and setBehindContentView store the two views.
 * onPostCreate, once the content view is in the window, moves it into the menu and puts the menu
 * in its place. onSaveInstanceState and onPostCreate carry the open state across re-creation.
 */
package cn.edu.cylerex.i.util.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把Activity的内容视图和侧边栏视图放进同一个SlidingMenu
 */
public class MenuDelegate {

	private Activity activity;
	private SlidingMenu slidingMenu;
	private View behindView;
	private ViewGroup.LayoutParams behindParams;
	private View aboveView;
	private ViewGroup.LayoutParams aboveParams;

	public MenuDelegate(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * 内容视图此时已在窗口中：取出后与侧边栏一起放入SlidingMenu，再把SlidingMenu放回窗口
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// A view can have only one parent, so the content view is removed before the menu adds it
		// as its above view.
		content.removeView(aboveView);
		slidingMenu.setBehindContent(behindView, behindParams);
		slidingMenu.setAboveContent(aboveView, aboveParams);
		content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (savedInstanceState != null && savedInstanceState.getBoolean("SlidingMenu.isMenuShowing")) {
			slidingMenu.showMenu(false);
		}
	}

	/** 在侧边栏视图中查找 */
	public View findViewById(int id) {
		return (behindView != null) ? behindView.findViewById(id) : null;
	}

	public void onSaveInstanceState(Bundle outState) {
		// Saves true only for the left menu; an open right menu is saved as false and comes back
		// closed.
		outState.putBoolean("SlidingMenu.isMenuShowing", !slidingMenu.isContentShowing() && !slidingMenu.isSecondaryMenuShowing());
	}

	public void setAboveContentView(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
		aboveParams = params;
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		behindView = view;
		behindParams = params;
	}

	/** 每个Activity只有一个SlidingMenu */
	public SlidingMenu createMenu() {
		return slidingMenu;
	}

	/** 菜单打开时按返回键关闭菜单，并消费该按键 */
	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !slidingMenu.isContentShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
