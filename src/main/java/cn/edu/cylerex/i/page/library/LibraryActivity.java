/*
 * Hosts one of three library record lists, chosen by the "options" int extra, which holds the id
 * of the button that opened it, and sets the matching title. On KitKat and later it makes the
 * status bar translucent, pushes the title bar down and tints the status area. Usage statistics
 * are reported on resume and pause.
 */
package cn.edu.cylerex.i.page.library;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

public class LibraryActivity extends FragmentActivity
{
	private Fragment[] fragments;
	private GifView loadView;
	private TextView titleView;


	protected StatusBarTint statusBar;

	private RelativeLayout titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libraryactivity);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		// The cast requires titleBar's parent to be a LinearLayout.
		LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上才有效
			setTranslucentStatus(true);// 启动透明状态栏
			viewParams.topMargin = 30; // 设置titleBar的topMargin
			titleBar.setLayoutParams(viewParams);
			statusBar = new StatusBarTint(this);
			statusBar.setTintEnabled(true);
			statusBar.setTintResource(R.drawable.title_bg);
		}
		titleView = (TextView) findViewById(R.id.ivTitleName);
		// The intent must carry extras. The options value decides which fragment and title are
		// shown.
		selectFragment(getIntent().getExtras().getInt("options"));
		loadView = (GifView) findViewById(R.id.load);
		loadView.a(R.drawable.load3);
	}
	
	/**
	 * An id other than the three buttons leaves fragmentid at 0. That shows the loan list and
	 * leaves the title as laid out.
	 */
	private void selectFragment(int type) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		fragments = new Fragment[3];
		fragments[0]=new BooksBorrowedFragment();
		fragments[1]=new BooksIllegalFragment();
		fragments[2]=new BooksArrearFragment();
		int fragmentid = 0;
		switch (type) {
		case R.id.imageButtonborrowed:
			fragments[0] = new BooksBorrowedFragment();
			fragmentid = 0;
			titleView.setText("当前借阅");
			break;
		case R.id.imageButtonillegal:
			fragments[1] = new BooksIllegalFragment();
			fragmentid = 1;
			titleView.setText("图书违约");
			break;
		case R.id.imageButtonarrear:
			fragments[2] = new BooksArrearFragment();
			fragmentid = 2;
			titleView.setText("图书欠费");
			break;
		}
		for (int i = 0; i < fragments.length; i++) {
			transaction.hide(fragments[i]);
		}
		// replace puts only the chosen fragment into the container and removes whatever was there;
		// show keeps it visible.
		transaction.replace(R.id.tushuguan_center_fragment, fragments[fragmentid]);
		transaction.show(fragments[fragmentid]);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService is called in both onResume and onPause, so each visit to the page is
		// reported as a pair.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit is set or cleared; the other window flags keep their
		// values.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
