/*
 * Intercepts navigation and page-finish events for BrowserActivity. Two exact URLs built from
 * AppSDNU.get(4) show a toast and close the activity with RESULT_OK. One fixed host is stopped
 * with a retry toast, and tel: links open the dialer. When a page under that same prefix finishes
 * loading, the stored name and password are passed to the page's setFirstLoginUserInfo function.
 */
package cn.edu.cylerex.i.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.edu.cylerex.i.util.xauth.AppSDNU;

class BrowserWebViewClient extends WebViewClient {
	final BrowserActivity browser;
	private final String name;
	private final String password;

	BrowserWebViewClient(final BrowserActivity browser,final String name,final String password) {
		this.browser = browser;
		this.name = name;
		this.password = password;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {
		// Returning true stops the WebView from loading the url itself; any url not matched below
		// returns false and loads normally.
		boolean handled = false;


		final String changePassword = AppSDNU.get(4)+"aabbcc";

		final String bindMail = AppSDNU.get(4)+"bindmail";

		if(url.equals(changePassword)){
			handled = true;
			view.stopLoading();
			view.clearView();
			Toast.makeText(browser, "你已成功修改密码,请重新登录!", Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the calling activity that the account changed and a new login is
			// needed.
			browser.setResult(Activity.RESULT_OK);
			browser.finish();
		}else if(url.equals(bindMail)){
			handled = true;
			view.stopLoading();
			view.clearView();
			Toast.makeText(browser, "邮箱绑定成功,请重新登录!", Toast.LENGTH_SHORT).show();
			browser.setResult(Activity.RESULT_OK);
			browser.finish();
		}else if(url.contains("192.168.255.195:8080")){
			handled = true;
			view.stopLoading();
			view.clearView();
			Toast.makeText(browser, "加载失败,请重试!", Toast.LENGTH_SHORT).show();
		}else if(url.startsWith("tel:")){
			handled = true;
			browser.setUserAgent();
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			browser.startActivity(intent);
		}

		return handled;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hides the loading animation that BrowserActivity started before loadUrl.
		browser.setLoading(false);

		// 只向门户自己的页面填入账号密码
		if(name!=null&&password!=null&&url.startsWith(AppSDNU.get(4))){

			// Each value is escaped and wrapped in single quotes, so it reaches the function as
			// one JavaScript string argument.
			browser.webView.loadUrl("javascript:setFirstLoginUserInfo('"+ escapeJs(name)+"','"+escapeJs(password)+"')");

		}

		super.onPageFinished(view, url);
	}

	// 转义后放入单引号 JavaScript 字符串
	private static String escapeJs(String value) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled again; for example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

}
