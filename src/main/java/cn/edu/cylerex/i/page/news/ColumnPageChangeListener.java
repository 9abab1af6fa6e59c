/*
 * Forwards only page selection to siteContentActivity.selectColumn, passing the page index as the
 * column index. Scroll progress and state changes are ignored, so the tab follows each selected
 * page, not the drag in between.
 */
package cn.edu.cylerex.i.page.news;

import android.support.v4.view.ViewPager;

/**
 * Selects the category tab of the page the pager moved to.
 */
class ColumnPageChangeListener implements ViewPager.OnPageChangeListener {
    final siteContentActivity activity;

    ColumnPageChangeListener(siteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectColumn(position);
    }
}
