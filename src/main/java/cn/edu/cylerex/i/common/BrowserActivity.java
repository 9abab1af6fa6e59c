/*
 * Shows a web page inside the app. It reads url, title, name and password from the launching
 * intent's extras and puts the title in the title bar. It hands the credentials to a
 * BrowserWebViewClient, turns JavaScript on and loads the url, showing the loading animation until
 * the client reports that the page has finished.
 */
package cn.edu.cylerex.i.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.edu.cylerex.app.R;

public class BrowserActivity extends ExpandActivity {
	WebView webView;
	private TextView titleView;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" }) @SuppressWarnings("deprecation")
	@Override	public void onCreate(final Bundle savedInstanceState) {

		// The content view must be set before super.onCreate, because ExpandActivity.onCreate
		// looks up the title bar, loading view and return button in this layout.
		super.setContentView(R.layout.minibroweractivity);
		super.onCreate(savedInstanceState);	

		// getExtras returns null when the intent carries no extras, so the launching intent must
		// always supply them.
		Bundle args = getIntent().getExtras();
		final String url = args.getString("url");
		final String title = args.getString("title");
		final String name = args.getString("name");
		final String password = args.getString("password");

		titleView = (TextView) findViewById(R.id.ivTitleName); // 标题
		titleView.setText(title);
		webView=(WebView)findViewById(R.id.show);
		webView.setWebViewClient(new BrowserWebViewClient(this, name,password));	
		setLoading(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	final void setUserAgent(){
		webView.getSettings().setUserAgentString("changeUserAgent");
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
