/*
 * List of found cards, fetched ten per page and refreshed by pulling from either end. onCreateView
 * builds the adapter over lists, wires the item, refresh and host-screen button listeners, and
 * requests the first page. Replies arrive on PickCardHandler, and parseCards turns each into
 * appended rows. It also ends the refresh animation, adds an empty view when nothing is listed and
 * switches the bottom labels when a page is short. The static selectedFoundId is how the chosen
 * entry reaches PickCardInfo.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PickCard extends ExpandFragment {
    private SimpleAdapter adapter;
    PullToRefreshListView listView;
    private JSONArray ja;
    /**
     * Rows for the adapter. In this class only parseCards adds to the list, so pages accumulate.
     */
    List<Map<String, String>> lists = new ArrayList();
    ImageButton publishButton;
    ImageButton userListButton;
    /**
     * Static so that PickCardInfo can read the chosen entry's id without a reference to this
     * fragment. It keeps its value across fragment instances.
     */
    static int selectedFoundId = 1;
    /**
     * Reset to 1 on each new view, matching index=1 in the first request.
     */
    static int pageIndex = 1;
    String reply, submitTime;
    @SuppressLint("HandlerLeak")
    Handler handler = new PickCardHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardpickfragment, container, false);
        pageIndex = 1;
        this.adapter = new SimpleAdapter(getActivity(), this.lists, R.layout.smartcardlist, new String[]{"foundID", "ownerName", "submitTime"}, new int[]{R.id.foundID, R.id.ownerName, R.id.submitTime});
        this.listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        this.listView.setAdapter(this.adapter);
        // BOTH allows pulling from the top and from the bottom, and each end gets its own labels
        // below.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) reaches only the top header. The (false, true) call
        // below reaches only the bottom footer.
        ILoadingLayout startLabels = this.listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = this.listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载");
        this.listView.setOnItemClickListener(new PickCardItemClickListener(this));
        this.listView.setOnRefreshListener(new PickCardRefreshListener(this));
        // the action buttons live in the hosting screen, not in this fragment's layout
        this.publishButton = (ImageButton) activity.findViewById(R.id.imageButtonfabu);
        this.publishButton.setOnClickListener(new PickCardDetailClickListener(this));
        this.userListButton = (ImageButton) activity.findViewById(R.id.imageButtongetuserlist);
        this.userListButton.setOnClickListener(new PickCardOpenClickListener(this));
        // First page: ten entries from index 1, with type=1.
        RequestHelper.startThread(this.handler, String.valueOf(AppSDNU.get(4)) + AppSDNU.get(6) + "found/getlist" + "?type=1&count=10&index=1", "GET", getActivity());
        return rootView;
    }

    /**
     * Expects a JSON array of objects that each carry foundID, objectType, objectDescription,
     * ownerName, submitTime and isOwnerRead. A missing key throws JSONException and ends the loop.
     */
    void parseCards(String jsonString) {
        try {
            // ja holds only the latest page, and the length check below relies on that.
            this.ja = new JSONArray(jsonString);
            for (int i = 0; i <= this.ja.length() - 1; i++) {
                // replaceAll turns every T into two spaces, so yyyy-MM-ddTHH:mm reads yyyy-MM-dd
                // HH:mm. A T elsewhere in the text is replaced too.
                this.submitTime = this.ja.getJSONObject(i).getString("submitTime").replaceAll("T", "  ");
                Map<String, String> data = new HashMap<>();
                data.put("foundID", this.ja.getJSONObject(i).getString("foundID"));
                data.put("objectType", this.ja.getJSONObject(i).getString("objectType"));
                data.put("objectDescription", this.ja.getJSONObject(i).getString("objectDescription"));
                data.put("ownerName", this.ja.getJSONObject(i).getString("ownerName"));
                data.put("submitTime", this.submitTime);
                data.put("isOwnerRead", this.ja.getJSONObject(i).getString("isOwnerRead"));
                System.out.println(this.ja.getJSONObject(i).getString("foundID"));
                this.lists.add(data);
            }
            // Notifying once after the whole page is added redraws the list a single time.
            this.adapter.notifyDataSetChanged();
            // Ends the pull animation started from either end.
            this.listView.onRefreshComplete();
            // The empty text is added only when no rows exist after this page, so an empty page
            // that follows real rows adds nothing.
            if (this.lists == null || this.lists.size() == 0) {
                TextView emptyText = new TextView(getActivity());
                emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                emptyText.setText("暂无信息！");
                // The view is GONE, but setEmptyView controls when it is shown.
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setVisibility(View.GONE);
                ((ViewGroup) this.listView.getParent()).addView(emptyText);
                this.listView.setEmptyView(emptyText);
            }
            // A page shorter than the ten requested means no more entries, so the bottom labels
            // switch to the end-of-list text. A final page of exactly 10 keeps the loading labels.
            if (this.ja.length() < 10) {
                ILoadingLayout endLabels = this.listView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("已加载至最后");
                endLabels.setRefreshingLabel("已加载至最后");
                endLabels.setReleaseLabel("已加载至最后");
            }
        } catch (JSONException e) {
            // Rows parsed before the failing entry stay in lists.
            Toast.makeText(getActivity(), "信息获取失败!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
