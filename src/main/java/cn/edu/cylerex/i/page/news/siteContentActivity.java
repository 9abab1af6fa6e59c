/*
 * Shows one news site as a scrolling row of category tabs above a ViewPager that holds one
 * newsSiteColumnFragment per category. The site comes from DepartNewsRoot.siteList at the intent's
 * position. Tabs and pages are built from the same categories list, so tab index i matches page i.
 * Tapping a tab moves the pager through ColumnTabClickListener, and selectColumn centres and
 * highlights the tab for a given page index. onCreate must find the views, set screenWidth and
 * load the categories before building tabs and pages.
 */
package cn.edu.cylerex.i.page.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.data.news.categorys;
import cn.edu.cylerex.i.data.news.siteInfo;
import cn.edu.cylerex.i.page.DepartNewsRoot;
import cn.edu.cylerex.i.utils.ScreenInfo;
import cn.edu.cylerex.i.utils.StatusBarTint;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class siteContentActivity extends FragmentActivity {
	protected StatusBarTint tintManager;
	/**
	 * Starts empty so that an invalid position builds no tabs and no pages.
	 */
	private List<categorys> categories = new ArrayList<categorys>();

	private RelativeLayout columnLayout;
	private LinearLayout columnBarLayout;
	private ColumnHorizontalScrollView columnScrollView;
	private ImageView shadeLeft;
	private ImageView shadeRight;

	private ImageButton returnButton;
	private TextView titleText;

	/**
	 * Zero until onCreate reads the screen width, which happens before the tabs are sized.
	 */
	private int screenWidth = 0;
	/**
	 * Index of the selected tab; 0 marks the first tab selected when the tabs are built.
	 */
	private int selectedIndex = 0;

	private GifView loadingView;

	/**
	 * Stays -1 when the intent has no position.
	 */
	private int position = -1;
	private ArrayList<Fragment> columnFragments;
	private siteInfo currentSite;

	/**
	 * Package-private so the tab listeners can read the tabs and drive the pager.
	 */
	LinearLayout categoryRadioGroup;
	ViewPager contentPager;

	private RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitecontent);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) titleBar.getLayoutParams();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and newer the status bar turns translucent, so the title bar is pushed
			// down by a fixed 26 pixels.
			param.topMargin = 26;
			setTranslucentStatus(true);
			titleBar.setLayoutParams(param);
		}

		tintManager = new StatusBarTint(this);
		tintManager.setTintEnabled(true);
		tintManager.setTintResource(R.drawable.title_bg);
		initViews();
		screenWidth = ScreenInfo.getInstance(this).getScreenWidth();

		Intent intent = getIntent();
		position = intent.getIntExtra("position", -1);
		// With no position a toast appears and categories stays empty, so initPager never calls
		// siteList.get with -1.
		if (-1 == position) {
			Toast.makeText(this, "获取数据失败 请重试！", Toast.LENGTH_LONG).show();
		} else {
			currentSite = DepartNewsRoot.siteList.get(position);
			categories = currentSite.getCategorysList();
		}

		boolean isQiLuShiXuan = intent.getBooleanExtra(
				"isQiLuShiXuan", false);

		// The site name is read from the list only with a valid position.
		if (!isQiLuShiXuan && -1 != position) {
			titleText
					.setText(DepartNewsRoot.siteList.get(position).getSiteName());
		} else {
			// Used for the QiLuShiXuan case or when no valid position was passed.
			String name = intent.getStringExtra("Comname");

			titleText.setText(name);
		}
		buildCategoryTabs();
		initPager();
		loadingView.a();
		// The loading view is hidden once the tabs and pages exist.
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		categoryRadioGroup = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		contentPager = (ViewPager) findViewById(R.id.viewpager);

		returnButton = (ImageButton) findViewById(R.id.imageButtonReturn);
		titleText = (TextView) findViewById(R.id.ivTitleName);
		loadingView = (GifView) findViewById(R.id.load);
		loadingView.a(R.drawable.load3);
		loadingView.b();

		returnButton.setOnClickListener(new BackClickListener2(this));

	}

	/**
	 * 构造动态的Tab项
	 */
	private void buildCategoryTabs() {
		categoryRadioGroup.removeAllViews();
		columnScrollView.setup(this, screenWidth, categoryRadioGroup,
				shadeLeft, shadeRight, columnBarLayout, columnLayout);

		for (int i = 0; i < categories.size(); i++) {
			// Tab width is an integer seventh of the screen, e.g. 1080 / 7 = 154 pixels, plus a
			// 10-pixel margin on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			TextView tabView = new TextView(this);
			tabView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			tabView.setBackgroundResource(R.drawable.radio_buttong_bg);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(5, 0, 5, 0);
			// The view id equals the tab's index.
			tabView.setId(i);

			tabView.setText(categories.get(i).getCategoryName());
			tabView
					.setTextColor(getResources()
							.getColorStateList(
									R.color.top_category_scroll_text_color_day));
			if (i == selectedIndex) {
				tabView.setSelected(true);
			}
			// Each tab gets its own listener, and all of them share this activity.
			tabView.setOnClickListener(new ColumnTabClickListener(this));
			categoryRadioGroup.addView(tabView, i, params);
		}
	}

	private void initPager() {
		columnFragments = new ArrayList<Fragment>();
		for (int i = 0; i < categories.size(); i++) {
			Bundle data = new Bundle();
			data.putString("text", categories.get(i).getCategoryName());
			// Every page gets the same site id with its own category id, and
			// newsSiteColumnFragment.onCreate reads both back.
			data.putLong("siteID",
					DepartNewsRoot.siteList.get(position).getSiteID());
			data.putInt("categoryID", categories.get(i).getCategoryID());
			newsSiteColumnFragment newsFragment = new newsSiteColumnFragment();
			newsFragment.setArguments(data);
			columnFragments.add(newsFragment);
		}

		newsSiteColumnAdapter adapter = new newsSiteColumnAdapter(
				getSupportFragmentManager(), columnFragments);
		contentPager.setAdapter(adapter);
		contentPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * ViewPager页面切换监听事件
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ColumnPageChangeListener(
			this);

	/**
	 * Called with a page index; brings that tab to the middle of the screen and marks only it as
	 * selected.
	 */
	void selectColumn(int location) {
		selectedIndex = location;
		for (int j = 0; j < this.categoryRadioGroup.getChildCount(); j++) {

			View checkView = categoryRadioGroup.getChildAt(location);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the tab: left 600, width 154 and screen 1080 give 600 + 77 - 540 = 137.
			int scrollX = left + width / 2 - screenWidth / 2;
			this.columnScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < this.categoryRadioGroup.getChildCount(); j++) {

			View checkView = categoryRadioGroup.getChildAt(j);
			boolean ischeck;
			if (j == location) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			// Exactly one tab, the one at location, ends up selected.
			checkView.setSelected(ischeck);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause below for page statistics.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Sets or clears only the translucent-status bit and leaves the other window flags as they
	 * were. The caller guards this with an SDK check because the flag exists only from KitKat.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
