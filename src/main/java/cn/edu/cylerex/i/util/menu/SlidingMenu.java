/*
 * Stacks the menu view, a shadow strip and the content view in one FrameLayout. It moves between
 * three states by translating the content: left menu open, right menu open, or content only.
 * setBehindContent and setAboveContent must both be called before any show or toggle call, because
 * slideTo uses both views. slideTo reads the offset, the two shadow resources, the shadow width
 * and, through showSecondaryMenu, the secondary flag.
 */
package cn.edu.cylerex.i.util.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧边栏：菜单(behind)在下，内容(above)在上。打开菜单时把内容向右移开(宽度减去off-set值)，
 * 打开右菜单时向左移开，关闭时移回原位。
 */
public class SlidingMenu extends FrameLayout {

	private static final int CONTENT = 0;
	private static final int MENU = 1;
	private static final int SECONDARY = 2;

	private View behindView;
	private View aboveView;
	private View shadowView;
	// 当前显示的是内容、菜单还是右菜单
	private int showing = CONTENT;

	private int behindOffset;
	private float behindScale;
	private int shadowRes;
	private int secondaryShadowRes;
	private int shadowWidth;
	private boolean secondaryEnabled;
	private float secondaryArea;
	// c(int)、f(int)没有说明，只保存
	private int cValue;
	private int fValue;

	public SlidingMenu(Context context) {
		super(context);
		shadowView = new View(context);
		shadowView.setVisibility(View.INVISIBLE);
		// Added first; setBehindContent later inserts the menu at index 0, so from the bottom up
		// the order is menu, shadow, content.
		addView(shadowView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	void setBehindContent(View view, ViewGroup.LayoutParams params) {
		behindView = view;
		behindView.setVisibility(View.INVISIBLE);
		addView(view, 0, params);
	}

	void setAboveContent(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
		addView(view, params);
	}

	/** 打开菜单 */
	public void showMenu(boolean animate) {
		slideTo(MENU);
	}

	/** 关闭菜单，显示内容 */
	public void showContent() {
		slideTo(CONTENT);
	}

	/** 菜单打开时关闭，关闭时打开 */
	public void toggle(boolean animate) {
		if (showing == CONTENT) {
			slideTo(MENU);
		} else {
			slideTo(CONTENT);
		}
	}

	/** 是否正在显示内容(菜单已关闭) */
	public boolean isContentShowing() {
		return showing == CONTENT;
	}

	/** 右菜单是否显示 */
	public boolean isSecondaryMenuShowing() {
		return showing == SECONDARY;
	}

	/** 打开右菜单 */
	public void showSecondaryMenu(boolean animate) {
		if (secondaryEnabled) {
			slideTo(SECONDARY);
		}
	}

	/** off-set值：菜单打开时内容留在屏幕上的宽度 */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	/** 出现时场景缩放 */
	public void setBehindScale(float scale) {
		behindScale = scale;
	}

	/** 左侧阴影 */
	public void setShadowDrawable(int resId) {
		shadowRes = resId;
	}

	/** 右侧阴影 */
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowRes = resId;
	}

	/** 能否滑动到右边(打开右菜单) */
	public void setSecondaryMenuEnabled(boolean enabled) {
		secondaryEnabled = enabled;
	}

	/** 开启右菜单拉动监听的区域大小 */
	public void setSecondaryArea(float area) {
		secondaryArea = area;
	}

	public void c(int value) {
		cValue = value;
	}

	/** 阴影宽度 */
	public void setShadowWidth(int width) {
		shadowWidth = width;
		shadowView.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void f(int value) {
		fValue = value;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 宽度确定后重新放置已打开的菜单
		if (showing != CONTENT) {
			slideTo(showing);
		}
	}

	private void slideTo(int state) {
		showing = state;
		// Example: a width of 1080 and an offset of 200 give a distance of 880. The left menu
		// moves the content to x 880 and, with a 20px shadow, moves the shadow to 860, just left
		// of the content edge. The right menu moves the content to -880 and puts the shadow at
		// 200, the content's right edge.
		int distance = getWidth() - behindOffset;
		if (state == MENU) {
			aboveView.setTranslationX(distance);
			shadowView.setBackgroundResource(shadowRes);
			shadowView.setTranslationX(distance - shadowWidth);
		} else if (state == SECONDARY) {
			aboveView.setTranslationX(-distance);
			shadowView.setBackgroundResource(secondaryShadowRes);
			shadowView.setTranslationX(getWidth() - distance);
		} else {
			aboveView.setTranslationX(0);
		}
		shadowView.setVisibility(state == CONTENT ? View.INVISIBLE : View.VISIBLE);
		// The menu view is shown only for the left menu; the right-menu state keeps it hidden.
		behindView.setVisibility(state == MENU ? View.VISIBLE : View.INVISIBLE);
	}
}
