/*
 * Opens the card-loss reporting web page in a WebView. Its URL is built from a server base, the
 * TOKEN_KEY value saved in the XIAOYUANWANG_PREF preferences, and SmartCardData.getKeyword() as
 * the user id. LossWebViewClient, given this fragment, watches navigation and clears the loading
 * state when the page finishes.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.page.prefs.PreferenceHelper;
import cn.edu.cylerex.i.util.xauth.AppSDNU;

public class SmrtCardLossFragment extends ExpandFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardwebviewfragment, container, false);
        SharedPreferences preferences = PreferenceHelper.openPrefs(getActivity(), "XIAOYUANWANG_PREF", Context.MODE_PRIVATE);
        // A missing token is null, which string concatenation writes into the URL as the text
        // "null".
        String token = preferences.getString("TOKEN_KEY", null);
        webView = (WebView) rootView.findViewById(R.id.webview);
        String urlnew = AppSDNU.get(4) + "reportcardlost?" + "tokenid=" + token + "&userid=" + SmartCardData.getKeyword();
        loadPage(webView, urlnew);
        return rootView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadPage(WebView webView, String url) {
        // The client is set before loadUrl, so the very first load already goes through it.
        webView.setWebViewClient(new LossWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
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
