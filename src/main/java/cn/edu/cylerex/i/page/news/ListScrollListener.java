/*
 * Records where the user stopped scrolling in a news column list, so the list can be put back
 * there after it is rebuilt. Only the idle state is handled, and the position saved on the
 * fragment is what ColumnListHandler passes to setSelection.
 */
package cn.edu.cylerex.i.page.news;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final newsSiteColumnFragment fragment;

    ListScrollListener(newsSiteColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 存储第一个显示值
            fragment.listSelection = fragment.listView
                    .getFirstVisiblePosition();
        }
    }

    /**
     * Left empty, as updates during scrolling are not needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
