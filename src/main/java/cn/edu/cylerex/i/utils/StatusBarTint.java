/*
 * Adds a full-width view, as tall as the status bar, at the top of the window's decor view, hidden
 * at first. setTintEnabled shows or hides it, and setTintResource sets its background.
 */
package cn.edu.cylerex.i.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸状态栏：在透明状态栏的位置放一块着色的View
 */
public class StatusBarTint {

    private View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfo.getInstance(activity).getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setVisibility(View.GONE);
        decor.addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int res) {
        tintView.setBackgroundResource(res);
    }
}
