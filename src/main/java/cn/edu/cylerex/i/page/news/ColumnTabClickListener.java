/*
 * Selects the tapped category tab, deselects the rest and shows the page at that tab's index. The
 * index matches because tabs and pages are built in the same category order.
 */
package cn.edu.cylerex.i.page.news;

import android.view.View;

class ColumnTabClickListener implements View.OnClickListener {
    final siteContentActivity activity;

    ColumnTabClickListener(siteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < activity.categoryRadioGroup.getChildCount(); i++) {
            View tab = activity.categoryRadioGroup.getChildAt(i);
            if (tab != view)
                tab.setSelected(false);
            else {
                tab.setSelected(true);
                activity.contentPager.setCurrentItem(i);
            }
        }
    }
}
