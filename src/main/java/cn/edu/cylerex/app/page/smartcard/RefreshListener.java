/*
 * Pull-to-refresh listener for the consumer details list: only a pull from the end, meaning a
 * pull-up at the bottom, asks the fragment for its next page, and a pull from the start does
 * nothing here.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ConsumerDetailsFragment fragment;

    RefreshListener(ConsumerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            fragment.loadNextPage();
        }

    }

}//end class
