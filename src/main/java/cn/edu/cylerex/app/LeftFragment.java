/*
 * Builds the side-menu drawer that switches the main content between ten module pages. menuTitles,
 * fragments, normalIcons and selectedIcons are parallel arrays, each with ten entries, indexed by
 * list position. initViews sizes the list, binds a MenuAdapter and creates MenuItemClickListener.
 * That listener's constructor adds every fragment to the center container and shows only the
 * first. Each click hides all ten, shows the chosen one, closes the sliding menu and records the
 * static selectedTitle. The login row is hidden unless the app is waiting for login, in which case
 * clicking it runs AccountHelper.logout.
 */
package cn.edu.cylerex.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.cylerex.i.page.ApplicationRoot;
import cn.edu.cylerex.i.page.DepartNewsRoot;
import cn.edu.cylerex.i.page.LibraryRoot;
import cn.edu.cylerex.i.page.MainPage;
import cn.edu.cylerex.i.page.PersonalSettings;
import cn.edu.cylerex.i.page.SDNUDataParseRoot;
import cn.edu.cylerex.i.page.SchoolNewsRoot;
import cn.edu.cylerex.i.page.SmartCardRoot;
import cn.edu.cylerex.i.page.StudyAssistantRoot;
import cn.edu.cylerex.i.page.ToolsRoot;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.utils.ScreenInfo;

import com.baidu.mobstat.StatService;

/**
 * 侧边栏的Fragment
 */
public class LeftFragment extends Fragment {
	private Activity activity;
	private RelativeLayout loginLayout;
	private FragmentTransaction transaction;
	private SlidingMenu slidingMenu;
	private MenuAdapter adapter;

	/**
	 * Position i in this array matches fragments[i], normalIcons[i] and selectedIcons[i]; adding
	 * or removing an entry requires the same change in all four arrays.
	 */
	public static String[] menuTitles = { "首页", "校园新闻","部门新闻","一卡通", "图书馆","学习助手","生活助手"
		,"数读山师","应用中心","设置中心"};
	/**
	 * Static and shared across instances; it starts at the first title and is updated on each menu
	 * click.
	 */
	public static String selectedTitle = menuTitles[0];

	/**
	 * Sized and bound by initViews; MenuItemClickListener checks clicks against this list's id.
	 */
	private ListView settingsList;
	
	// 创建各个模块的Fragment
	private Fragment[] fragments = new Fragment[] { new MainPage(),
			new SchoolNewsRoot(), new DepartNewsRoot(), new SmartCardRoot(),new LibraryRoot()
			,new StudyAssistantRoot(), new ToolsRoot(), new SDNUDataParseRoot(), new ApplicationRoot(),
			new PersonalSettings() };
	
	//未选中时的Drawable
	private int[] normalIcons={R.drawable.left_home,R.drawable.left_news,R.drawable.left_depart,R.drawable.left_card,
			R.drawable.left_library,R.drawable.left_studyassistant,R.drawable.left_assistant,R.drawable.left_data,R.drawable.left_application,
			R.drawable.left_pseronalsettings};
	
	//被选中时的Drawable
	private int[] selectedIcons={R.drawable.left_home_on,R.drawable.left_news_on,R.drawable.left_depart_on,R.drawable.left_card_on,
			R.drawable.left_library_on,R.drawable.left_studyassistant_on,R.drawable.left_assistant_on,R.drawable.left_data_on,R.drawable.left_application_on,
			R.drawable.left_pseronalsettings_on};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_left_fragment, container,
				false);
		initViews(view);
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 控件初始化
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		TextView title = (TextView) view.findViewById(R.id.ivTitleName);
		title.setText("智慧山师");
		
		// 侧边栏列表项设置
		settingsList = (ListView) view.findViewById(R.id.lv_set);
		
		
		// When PreferenceHelper.isLoggedOut() is false the list fills its parent; otherwise its
		// height is worked out in dp and converted back to pixels.
		ViewGroup.LayoutParams params = settingsList.getLayoutParams();
		if (!PreferenceHelper.isLoggedOut()) {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			ScreenInfo screenInfo = ScreenInfo.getInstance(getActivity());
			int widthPixels = screenInfo.getScreenWidth();
			int heightPixels = screenInfo.getScreenHeight();
			int statusBarHeight = screenInfo.getStatusBarHeight();
			Log.i("zjbLog", "我的手机像素是" + widthPixels + "*" + heightPixels
					+ "StatusBar = " + statusBarHeight);
			int dipscreenHeight = ScreenInfo.pxToDp(getActivity(), heightPixels);
			Log.i("zjbLog", "dip高度是" + dipscreenHeight);
			int dipStatusBarHeight = ScreenInfo.pxToDp(getActivity(),
					statusBarHeight);
			dipscreenHeight = dipscreenHeight - dipStatusBarHeight;
			// 减去主页状态条含登录框的高度值   这里是80除去登录一栏的高度
			dipscreenHeight = dipscreenHeight - 80;
			// 减去上下膨胀的高度值
			dipscreenHeight = dipscreenHeight - 20;
			// 减去底部logo栏 以及logo上划值
			dipscreenHeight = dipscreenHeight - 47 - 20;
			Log.i("zjbLog", "listview = " + dipscreenHeight);
			// 对比密度
			float density = getResources().getDisplayMetrics().density;
			// 四舍五入
			params.height = (int) (dipscreenHeight * density + 0.5f);
		}
		settingsList.setLayoutParams(params);
		adapter = new MenuAdapter(menuTitles,null,getActivity(),normalIcons,selectedIcons);

		settingsList.setAdapter(adapter);
		// Must be set before the listener below is created, because its constructor casts this
		// field to FragmentActivity to reach the fragment manager.
		activity = getActivity();
		settingsList.setOnItemClickListener(new MenuItemClickListener());

		loginLayout = (RelativeLayout) view.findViewById(R.id.rl_login);
		if (!PreferenceHelper.isLoggedOut()) {
			// INVISIBLE, not GONE, so the row still takes up its space in the layout.
			loginLayout.setVisibility(View.INVISIBLE);
		} else {
			loginLayout.setOnClickListener(new LogoutClickListener(this));
		}

	}

	/**
	 * 列表点击监听器
	 */
	class MenuItemClickListener implements ListView.OnItemClickListener {

		/**
		 * Adds the fragments from last to first, each in its own committed transaction, hiding
		 * every one except index 0, so the home page is the only one visible at start.
		 */
		public MenuItemClickListener() {
			for (int i = menuTitles.length-1; i>=0; i--) {
				transaction = ((FragmentActivity) activity)
						.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.main_center_fragment, fragments[i]);
				// 先添加隐藏所有选项，然后再显示你需要的
				if (i > 0) {
					transaction.hide(fragments[i]);
				}
				transaction.commit();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only clicks from the menu list are handled; the adapter's selected position is
			// updated so the row can show the icon from selectedIcons.
			if (parent.getId() == R.id.lv_set) {
				adapter.setSelectedPosition(position);
				// 通知适配器数据改变
				adapter.notifyDataSetChanged();
				// 改变Fragment的Content
				transaction = ((FragmentActivity) activity)
						.getSupportFragmentManager().beginTransaction();
				// Hiding all ten and then showing one in a single transaction means exactly one
				// page is visible after each click, whichever page was shown before.
				for (int i = 0; i < menuTitles.length; i++) {
					transaction.hide(fragments[i]);
				}
				// 显示指定的Fragment
				transaction.show(fragments[position]);
				transaction.commit();
				// 切换到Fragment后自动关闭SlidingMenu
				slidingMenu = ((BaseSlidingFragmentActivity) getActivity())
						.getSlidingMenu();
				// Back on the content view after the page switch; getActivity() must be a
				// BaseSlidingFragmentActivity or the cast fails.
				slidingMenu.showContent(); // 关闭slidingmenu
						
				// 设置选中标题
				selectedTitle = menuTitles[position];
			}
		}
	}

	public void onPause() {
		super.onPause();
		// onPageEnd here and onPageStart in onResume use the same page name, so StatService can
		// pair the visits.
		StatService.onPageEnd(getActivity(), "detailspageLeft");
	}

	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "detailspageLeft");
	}
}
