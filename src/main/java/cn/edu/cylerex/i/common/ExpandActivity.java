/*
 * Base activity for screens that share a title bar, a loading animation and a return button.
 * Subclasses must call setContentView before super.onCreate, because onCreate looks these views up
 * by id and fails if the layout lacks them. On KitKat and later it makes the status bar
 * translucent, moves the title bar down and tints the status bar. It also reports pause and resume
 * to StatService.
 */
package cn.edu.cylerex.i.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

public class ExpandActivity extends Activity {

	private RelativeLayout titleBar;
	protected StatusBarTint statusBarManager;
	private GifView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		// The cast requires the title bar's parent to be a LinearLayout.
		LinearLayout.LayoutParams titleBarParams = (android.widget.LinearLayout.LayoutParams) titleBar
				.getLayoutParams();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);
			// Layout params are in pixels, so this gap is 30 px on every screen density.
			titleBarParams.topMargin = 30;
			titleBar.setLayoutParams(titleBarParams);

			statusBarManager = new StatusBarTint(this);
			statusBarManager.setTintEnabled(true);
			statusBarManager.setTintResource(R.drawable.title_bg);

		}
		loadingView = (GifView) findViewById(R.id.load);
		loadingView.a(R.drawable.load3);
		ImageButton titleReturn = (ImageButton) findViewById(R.id.imageButtonReturn);
		titleReturn.setOnClickListener(new ExpandActivityClickListener(this));

	}

	/**
	 * true shows the loading view. false hides it as INVISIBLE, which keeps its layout space.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {

			loadingView.setVisibility(View.VISIBLE);
			loadingView.b();
		} else {

			loadingView.a();
			loadingView.setVisibility(View.INVISIBLE);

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
			// OR sets only the translucent bit and AND with its complement clears only that bit,
			// so other window flags keep their values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	

}
