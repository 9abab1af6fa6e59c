/*
 * Starts sharing of the loaded article when the share button is tapped, reaching the activity
 * through the content handler it holds.
 */
package cn.edu.cylerex.i.page.news;

import android.view.View;

class ShareClickListener implements android.view.View.OnClickListener {
    final NewsContentHandler handler;

    ShareClickListener(NewsContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.share();
    }
}
