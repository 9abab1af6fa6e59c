package cn.edu.cylerex.i.page.news;

import android.view.View;

/**
 * Keeps exactly one category tab selected and moves the pager to the tapped tab.
 */
class ColumnTabClickListener implements View.OnClickListener {
    final siteContentActivity activity;

    ColumnTabClickListener(siteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tab ids and child indexes both equal the category index, so i is also the pager page.
        for (int i = 0; i < activity.categoryRadioGroup.getChildCount(); i++) {
            View localView = activity.categoryRadioGroup.getChildAt(i);
            if (localView != view)
                localView.setSelected(false);
            else {
                localView.setSelected(true);
                activity.contentPager.setCurrentItem(i);
            }
        }
    }
}
