/*
 * Shows a pull-to-refresh list of records, with each row binding foundID, ownerName and submitTime
 * from listData through a SimpleAdapter. onCreateView builds the list and gives this fragment to
 * separate item-click and refresh listener classes. It then starts the first GET request for page
 * 1, whose reply goes to PickCardUserListHandler, which holds the same fragment. The list,
 * adapter, reply and resultArray fields are package-visible, so those helper classes in the same
 * package can reach them.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PickCardgetuserlist extends ExpandFragment {
    PullToRefreshListView listView;
    JSONArray resultArray;
    String submitTime;
    /**
     * listAdapter holds this same list object, so rows added here show once the adapter is told
     * the data changed.
     */
    List<Map<String, String>> listData = new ArrayList<>();
    String reply;
    SimpleAdapter listAdapter;
    /**
     * Static, so the paging position is shared by every instance of this fragment; each new list
     * starts again at page 1.
     */
    static int pageIndex = 1;
    /**
     * Static like pageIndex, so its value outlives each fragment instance.
     */
    static int selectedFoundId = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new PickCardUserListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardpickfragment, container, false);
        // Reset here because the static counter may still hold a later page from an earlier
        // instance.
        pageIndex = 1;
        // Keys and view ids pair by position: foundID, ownerName and submitTime fill the three
        // TextViews in that order.
        listAdapter = new SimpleAdapter(getActivity(), listData
                , R.layout.smartcardlist
                , new String[]{
                    "foundID",
                    "ownerName",
                    "submitTime"
                 },
                new int[]{
                        R.id.foundID,
                        R.id.ownerName,

                        R.id.submitTime
                }
        );
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        listView.setAdapter(listAdapter);

        // Allow both pull-down refresh and pull-up loading
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Header labels
        ILoadingLayout headerLayout = listView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setRefreshingLabel("正在刷新...");
        headerLayout.setReleaseLabel("放开刷新");

        // Footer labels
        ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载");
        footerLayout.setRefreshingLabel("正在加载...");
        footerLayout.setReleaseLabel("放开加载");

        // Item clicks and both refresh directions are handled by helper classes that are given
        // this fragment.
        listView.setOnItemClickListener(new PickCardUserListItemClickListener(this));

        listView.setOnRefreshListener(new PickCardUserListRefreshListener(this));
        // The first load asks for page 1 with 10 items.
        String url = AppSDNU.get(4) + AppSDNU.get(6) + "found/getuserlist"+"?type=1&count=10&index=1";
        // The reply comes back through handler rather than as a return value, with count=10 and
        // index=1 matching the reset pageIndex.
        RequestHelper.startThread(handler, url, "GET",getActivity());

        return rootView;
    }

}
