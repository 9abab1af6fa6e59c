/*
 * Loads the help page in a WebView from the yktQA_url string resource with this app's version name
 * appended. Its navigation goes through QAWebViewClient, which calls back setCustomUserAgent and
 * setLoading on this fragment.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;

public class SmrtCardQAFragment extends ExpandFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardwebviewfragment, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        String urlnew = getResources().getString(R.string.yktQA_url) + getAppVersion(getActivity());
        loadPage(webView, urlnew);
        return rootView;
    }

    /**
     * Looks up the version name of the package named cn.edu.cylerex.i; if that package is not
     * found the result is null, which then appears as "null" at the end of the URL.
     */
    private String getAppVersion(Context context) {
        String version = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("cn.edu.cylerex.i", 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadPage(WebView webView, String url) {
        webView.setWebViewClient(new QAWebViewClient(this));
        // The client is attached before loadUrl, so the first navigation already passes through
        // it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
    /**
     * Replaces the WebView's user agent with a fixed string; QAWebViewClient calls this before
     * opening the dialer for a tel: link, and it applies to later requests.
     */
    final void setCustomUserAgent() {
        webView.getSettings().setUserAgentString("changeUserAgent");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
