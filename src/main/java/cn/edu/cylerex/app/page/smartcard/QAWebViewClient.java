/*
 * Web client for the help page. It stops loads aimed at one fixed host address and shows a retry
 * toast, and it hands tel: links to the phone dialer. All other URLs load in the WebView. It also
 * clears the fragment's loading state when a page finishes.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class QAWebViewClient extends WebViewClient {
    final SmrtCardQAFragment fragment;

    QAWebViewClient(SmrtCardQAFragment QAFragment) {
        fragment = QAFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // A blocked load falls through to return true, so the WebView never opens that host.
        if(url.contains("192.168.255.195:8080")){
            view.stopLoading();
            view.clearView();
            Toast.makeText(fragment.getActivity(), "加载失败,请重试!", Toast.LENGTH_SHORT).show();
        }
        else if(url.contains("tel:")){
            // The user agent is changed before the dialer opens, so later loads in this WebView
            // send the custom string.
            fragment.setCustomUserAgent();
            Uri uri = Uri.parse(url);
            // ACTION_DIAL only fills the number into the dialer; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            fragment.startActivity(intent);
        }
        else{
            return false;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.setLoading(false);
        super.onPageFinished(view, url);
    }
}// end class
