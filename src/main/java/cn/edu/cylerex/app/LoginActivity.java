/*
 * Login screen for the app. On start it pre-fills the last saved user name and wires
 * LoginClickListener and ForgetPasswordListener. LoginClickListener validates the input and starts
 * a request; LoginResultCallback receives the reply on resultHandler and passes it to
 * handleLoginResult. That method checks the reply by substring, in a fixed order, and either opens
 * MainActivity, shows a toast or opens the in-app browser to bind an email. onPause then saves the
 * name and tokens if login succeeded; otherwise it finishes the screen unless canExit was cleared
 * for the email step.
 */
package cn.edu.cylerex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.i.common.BrowserActivity;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Application's login page.
 * 登陆界面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {

	/**
	 * Request code for the in-app browser; only a RESULT_OK reply with this code sets canExit
	 * again.
	 */
	private static final int REQUEST_SETUP = 3001;

	private Button loginButton;
	private GifView loadingView;
	private EditText initialPasswordHint;

	/**
	 * Last raw reply, stored by LoginResultCallback before it is handled.
	 */
	String response;
	EditText nameInput, passwordInput;
	/**
	 * Set by LoginClickListener from the trimmed inputs; both stay null until the login button is
	 * first pressed, and openBrowser passes them on as they are.
	 */
	String userName, password;
	/**
	 * Set only after a successful reply; onPause uses it to decide whether to save the account.
	 */
	private boolean loggedIn = false;
	/**
	 * Cleared while the email-binding page is open, so onPause does not finish this screen when
	 * the browser covers it.
	 */
	private boolean canExit = true;

	Handler resultHandler = new Handler(new LoginResultCallback(this));

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Load user name
		loadSavedAccount();
	}

	/**
	 * Back opens MainActivity and consumes the event; other keys do what they always do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The activity is not finished here; with canExit still true, the onPause that follows
		// finishes it.
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		return true;
	}
	private void loadSavedAccount() {
		// Must run first, because the steps below use nameInput and loginButton.
		initViews();
		
		// 如果存在用户名,直接加载到界面,活跃登陆按钮
		SharedPreferences settings = PreferenceHelper.openPrefs(this,
				"XIAOYUANWANG_PREF", MODE_PRIVATE);
		String userName = settings.getString("XIAOYUANWANG_NAME", "");
		if (!"".equals(userName)) {
			nameInput.setText(userName);
			loginButton.requestFocus();
		}
		bindListeners();
	}

	private void bindListeners() {
		loginButton.setOnClickListener(new LoginClickListener(this));
		((TextView) findViewById(R.id.forgetPassword)).setOnClickListener(new ForgetPasswordListener(this));
	}

	final void openBrowser(String url, String title) {
		Intent browserIntent = new Intent();
		browserIntent.setClass(this, BrowserActivity.class);

		Bundle data = new Bundle();
		data.putString("url", url);
		data.putString("title", title);
		data.putString("name", userName);
		data.putString("password", password);
		browserIntent.putExtras(data);
		// Started for a result so that onActivityResult can set canExit again when the browser
		// returns RESULT_OK.
		startActivityForResult(browserIntent, REQUEST_SETUP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SETUP && resultCode == RESULT_OK) {
			canExit = true;
		}
	}

	/**
	 * Branch order matters: a reply without error_code that contains the user name counts as
	 * success before any code is looked for; otherwise the first matching substring wins, a reply
	 * over 200 characters gets the network toast, and anything else is shown as it is.
	 */
	void handleLoginResult(String responseStr) {
		// 这样解析响应是最不好的
		if (!responseStr.contains("error_code") && responseStr.contains(userName)) {
			// 登陆成功获取一卡通数据
			RequestHelper.startThread(
					resultHandler,
					AppSDNU.get(4)+ AppSDNU.get(6) + "card/get",this);
			loggedIn = true;
			// goToMain finishes this activity, and the onPause that follows saves the account
			// because loggedIn is now true.
			goToMain();
		} else if (responseStr.contains("12103")) {
			Toast.makeText(this,
					"用户名或密码错误!", Toast.LENGTH_SHORT).show();
			
		} else if (responseStr.contains("10002")) {
			Toast.makeText(this,
					"设备时间错误,请重新校正为北京时间!", Toast.LENGTH_SHORT)
					.show();
		} else if (responseStr.contains("12104")) {
			// Cleared before opening the browser so the login screen survives until the binding
			// page returns.
			canExit = false;
			Toast.makeText(this,
					"你未绑定邮箱,请先绑定!", Toast.LENGTH_SHORT).show();
			String url = AppSDNU.get(4)
					+ "firstlogin?"
					+ RequestHelper.getRequestParameter()
					+ "&callback="
					+ "bindmail";

			openBrowser(url, "绑定邮箱");
		} else if (responseStr.contains("statusCode:40")) {
			Toast.makeText(this,
					"服务器无连接!", Toast.LENGTH_SHORT).show();
		} else if (responseStr.length() > 200) {
			Toast.makeText(this,
					"网络接入点异常,请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, responseStr, Toast.LENGTH_SHORT).show();
		}
	}

	private void goToMain() {

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty name,
	 * non-digit name, empty password.
	 */
	protected boolean validateInput() {
		if (userName.equals("")) {
			Toast.makeText(this, "用户名必须填！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!isNumeric(userName)) {
			Toast.makeText(this, "请输入正确用户名！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (password.equals("")) {
			Toast.makeText(this, "密码必须填！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public boolean isNumeric(String text) {
		// matches() must cover the whole text, so "2012a" fails; the empty string also matches,
		// which is why validateInput checks for an empty name first.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(text);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}

	private void initViews() {
		loginButton = (Button) this.findViewById(R.id.button_login);
		// 避免输入框一出来就获得焦点
		loginButton.setFocusable(false);
		nameInput = (EditText) this.findViewById(R.id.editText_name);
		passwordInput = (EditText) this.findViewById(R.id.editText_password);

		// An EditText used only to display a hint: TYPE_NULL and the null key listener below stop
		// it from being edited, and setError shows the initial-password text in a popup with a
		// 50x50 icon.
		initialPasswordHint = (EditText) this.findViewById(R.id.editText1);
		initialPasswordHint.setInputType(InputType.TYPE_NULL);

		// Initialize the initial password hint.
		Drawable questionDrawable = getResources().getDrawable(
				R.drawable.ic_questions);
		questionDrawable.setBounds(0, 0, 50, 50);
		CharSequence passwordHint = Html
				.fromHtml("<font color='blue'>初始密码为身份证后六位数字 </font>");
		initialPasswordHint.setError(passwordHint, questionDrawable);

		// Prevent the popping-up of the small keyboard
		initialPasswordHint.setKeyListener(null);
	}

	/** 登陆时设置输入框是否可用 */
	void setInputsEnabled(boolean enabled) {
		nameInput.setEnabled(enabled);
		passwordInput.setEnabled(enabled);
		loginButton.setEnabled(enabled);
	}

	/** 登陆时设置显示登陆动画 */
	void showLoading(boolean loading) {
		// The GifView is looked up and given its drawable only on the first call, then reused.
		if (loadingView == null) {
			loadingView = (GifView) findViewById(R.id.loading);
			loadingView.a(R.drawable.loading);
		}
		if (loading) {
			loadingView.b();
		} else {
			loadingView.a();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The user name is saved from the input box and the tokens from RequestHelper; clearing
		// the logged-out flag is what makes LeftFragment hide its login row.
		if (loggedIn) {
			PreferenceHelper.setLoggedOut(false);
			SharedPreferences settings = PreferenceHelper.getPrefs(
					LoginActivity.this, "XIAOYUANWANG_PREF", MODE_PRIVATE);
			
			settings.edit()
					.putString("XIAOYUANWANG_NAME",
							nameInput.getText().toString())
					.putString("TOKEN_KEY", RequestHelper.oauthToken)
					.putString("TOKEN_SECRET",
							RequestHelper.oauthTokenSecret).commit();
		} else if (canExit) {
			finish();
		}
	}
}
