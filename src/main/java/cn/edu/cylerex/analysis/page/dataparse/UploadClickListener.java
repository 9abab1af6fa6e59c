/*
 * Shows the loading view before calling loadData, so it stays visible for the whole request;
 * RatioResultHandler hides it when the reply arrives.
 */
package cn.edu.cylerex.analysis.page.dataparse;

import android.view.View;

/**
 * Sends the query again; the reply goes to RatioResultHandler.
 */
class UploadClickListener implements View.OnClickListener {
    final manWomanRatioActivity activity;

    UploadClickListener(manWomanRatioActivity ratio) {
        activity = ratio;
    }

    @Override
    public void onClick(View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingView.b();
        activity.loadData();
    }
}
