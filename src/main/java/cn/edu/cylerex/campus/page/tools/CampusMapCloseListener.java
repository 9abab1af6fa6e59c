/*
 * Click listener that closes the campus map screen by calling finish on the activity it was given.
 */
package cn.edu.cylerex.campus.page.tools;

import android.view.View;

/*package*/ class CampusMapCloseListener implements
        View.OnClickListener {

    final CampusMapActivity activity;

    CampusMapCloseListener(CampusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
