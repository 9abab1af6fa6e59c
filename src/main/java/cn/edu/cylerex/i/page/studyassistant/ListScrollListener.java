/*
 * Records the first visible row of the lecture list each time scrolling stops. List reloads then
 * scroll back to that row through setSelection(listPosition).
 */
package cn.edu.cylerex.i.page.studyassistant;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final lectureListActivity activity;

    ListScrollListener(lectureListActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is done while scrolling; only the stop matters.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.listPosition = activity.listView.getFirstVisiblePosition();
                break;
        }
    }
}
