/*
 * Web client for the card-loss page: it blocks navigation to the login page URL pattern and shows
 * a retry toast instead, and it clears the fragment's loading state whenever a page finishes.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class LossWebViewClient extends WebViewClient {
    final SmrtCardLossFragment fragment;

    LossWebViewClient(SmrtCardLossFragment lossFragment) {
        fragment = lossFragment;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returning true tells the WebView the load was handled here, so that page is never shown;
        // every other URL returns false and loads normally.
        if(url.contains("login_custom.jsp?userip=")){
            view.stopLoading();
            view.clearView();
            Toast.makeText(fragment.getActivity(), "加载失败,请重试!", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.setLoading(false);
        super.onPageFinished(view, url);
    }
}// end class
