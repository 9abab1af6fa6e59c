/*
 * Saves the details list's first visible row into the fragment's scrollPosition whenever scrolling
 * comes to rest, so the field always holds the last resting position.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener{

    final ConsumerDetailsFragment fragment;

    ScrollStateListener(ConsumerDetailsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The position is saved only once movement ends.
        if(scrollState == SCROLL_STATE_IDLE){
            fragment.scrollPosition = fragment.listView.getFirstVisiblePosition();
        }
    }

    /**
     * Left empty, so positions passed during a fling are never recorded.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}//end class
