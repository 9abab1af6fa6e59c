/*
 * Fragment for the application-center screen: onCreateView inflates the layout, and bindViews
 * wires four image buttons to this fragment's onClick and sets the title. onClick first asks the
 * hosting activity, which must be a BaseSlidingFragmentActivity, for a sliding menu and stores it
 * in the static slidingMenu field, then dispatches on the clicked view's ID. The two application
 * buttons build a URL from AppSDNU.get(4) plus a query string and pass it with a title to
 * openBrowser, which starts BrowserActivity; the title-bar buttons open the history screen or show
 * the menu.
 */
package cn.edu.cylerex.i.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.BrowserActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.app.page.push.historyMessageActivity;
import cn.edu.cylerex.i.util.menu.BaseSlidingFragmentActivity;
import cn.edu.cylerex.i.util.menu.SlidingMenu;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.edu.cylerex.drawer.error.UpdateException;

/**
 * 本类的主要功能是显示应用中心的界面
 */

public class ApplicationRoot extends Fragment implements OnClickListener{
	
	/**
	 * 定义滑动菜单的主体
	 */
	protected static SlidingMenu slidingMenu;
	
	/**
	 * 获取系统当前的时间
	 */
	long startTime=System.currentTimeMillis();
	
	/**
	 * 定义应用中心界面的界面
	 */
	private ImageButton allApplicationButton; 
	private ImageButton myApplicationButton;
	private ImageButton leftTitleButton;
	private ImageButton rightTitleButton;
	private TextView titleText;
	
	/**
	 * 载入相应的布局
	 */
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View view;
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view=inflater.inflate(R.layout.applicationroot, container,false); 
		bindViews(view);
	    return view;
	}
	
	/**
	 * 把相应的控件与界面中的实现相对应起来
	 * @param v
	 */
	private void bindViews(View v) {
		// Each ID must exist in the applicationroot layout; if one is missing findViewById returns
		// null and the setOnClickListener call below throws.
		myApplicationButton=(ImageButton)v.findViewById(R.id.imageButtonMyApplication);
		allApplicationButton=(ImageButton)v.findViewById(R.id.imageButtonAllApplication);
		rightTitleButton=(ImageButton)v.findViewById(R.id.ivTitleBtnRigh);
		leftTitleButton=(ImageButton)v.findViewById(R.id.ivTitleBtnLeft);
		titleText=(TextView)v.findViewById(R.id.ivTitleName);
		
		myApplicationButton.setOnClickListener(this);
		allApplicationButton.setOnClickListener(this);
		rightTitleButton.setOnClickListener(this);
		leftTitleButton.setOnClickListener(this);
		
		titleText.setText("应用中心");
	}
	
	/**
	 *点击响应的处理
	 *@param v
	 */
	public void onClick(View v) {
     // Recreated on every click, whichever button, before the switch, although only the left title
     // button uses it.
     slidingMenu=((BaseSlidingFragmentActivity) getActivity()).createSlidingMenu();	
     String url;
		switch(v.getId()){
		// Opens the market page with the query built by RequestHelper.getRequestParameter().
		case R.id.imageButtonAllApplication://点击全部应用图标
	         url=AppSDNU.get(4)+"market?"+RequestHelper.getRequestParameter();
	         Log.i("zjbLog", url);
	         openBrowser(url,"全部应用");
			break;
		case R.id.imageButtonMyApplication://点击我的应用图标
			// This branch runs only when isLoggedOut() is false; when it is true the login toast is
			// shown instead.
			if(!PreferenceHelper.isLoggedOut()){
				Log.i("zjbLog", "Here!");
				 String name;
				try {
					String user = "student01";
					String password = "PASSWORD_PLACEHOLDER";
					RequestHelper.setUser(user,password);					
					// The name is read from the private preference file under XIAOYUANWANG_NAME,
					// falling back to the default given here when it has never been stored.
					name=PreferenceHelper.openPrefs(getActivity(), "XIAOYUANWANG_PREF", Context.MODE_PRIVATE).
							getString("XIAOYUANWANG_NAME", "");
				    url=AppSDNU.get(4)+"myapp?"+RequestHelper.getMyappParameter(name);
		            Log.i("zjbLog", url);
		            openBrowser(url,"我的应用");
				} catch (UpdateException e) {
				    e.printStackTrace();
				}

			}else {
				Toast.makeText(getActivity(), "请先登入！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Same isLoggedOut() check as above: false opens the history screen, true shows the login
		// toast.
		case R.id.ivTitleBtnRigh:
			//当没有登入时就提示登入
			if (!PreferenceHelper.isLoggedOut()) {	
				//跳转到历史消息界面	
				startActivity(new Intent(getActivity(), historyMessageActivity.class));
			    // Called right after startActivity so the given enter and exit animations replace
			    // the default transition.
			    getActivity().overridePendingTransition(R.anim.history_activityin,R.anim.history_activityout);
			}else {
			 	//弹出提示窗以提示
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ivTitleBtnLeft:
			slidingMenu.showMenu(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置打开浏览器时，跳转的界面
	 * @param url 界面URL
	 * @param text 标题
	 */
	private void openBrowser(String url,String text){
		// The URL and title travel in a Bundle under the keys url and title, which BrowserActivity
		// has to read back by the same names; getActivity() means this must only run while the
		// fragment is attached.
		Intent intent=new Intent(getActivity(),BrowserActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", text);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
}
