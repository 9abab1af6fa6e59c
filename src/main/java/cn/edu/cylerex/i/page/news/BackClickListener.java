/*
 * Closes the news content screen when its back button is tapped, by finishing the activity handed
 * in at construction.
 */
package cn.edu.cylerex.i.page.news;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final newsContentActivity activity;

    BackClickListener(newsContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
