/*
 * Shows a paged list of transaction records for one card, five at a time, and pulling up from the
 * list end fetches more. parseJournals turns each reply into rows in journalItems, which backs the
 * SimpleAdapter. It then stores the rows and the loaded count in SmartCardData under the card id,
 * so a later view of the same card is rebuilt from that store with no request. Requests run
 * through RequestHelper and report back on handler, and loadNextPage derives the next page index
 * from loadedCount.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerDetailsFragment extends ExpandFragment {
    private SimpleAdapter adapter;
    String cardId;
    ListView listView;
    LoadingListener loadingListener;
    PullToRefreshListView journalList;
    /**
     * Number of records received so far for this card. It sets the next page index and is saved to
     * SmartCardData.counts after each non-empty page.
     */
    private int loadedCount = 0;
    /**
     * List position restored after each page is appended, because setAdapter sends the list back
     * to the top.
     */
    int scrollPosition = 0;
    /**
     * Implemented by the hosting activity and picked up in onAttach. onCreateView calls it before
     * the first request for a card that is not cached.
     */
    public interface LoadingListener{
        public void setLoading(boolean loading);
    }

    /**
     * Backing list of the adapter. Each row map holds the four keys bound in initViews.
     */
    List<Map<String, String>> journalItems = new ArrayList();
    String reply;
    ImageView shareButton = null;
    TextView emptyView;
    /**
     * Receives the replies to both the first request and the later page requests.
     */
    private Handler handler = new Handler(new ConsumerDetailsHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.smartcarddetailsfragment, container, false);
        // The button sits in the host activity's layout, not in this fragment's, so it is looked
        // up through getActivity and given this screen's icon and click action.
        this.shareButton = (ImageView) getActivity().findViewById(R.id.share);
        this.shareButton.setImageDrawable(getResources().getDrawable(R.drawable.money));
        this.shareButton.setOnClickListener(new ConsumptionClickListener(this));
        // initViews runs first so that listView and adapter already exist for the cached branch
        // below.
        initViews(v);
        this.cardId = getArguments().getString("CARDID");
        // A card id already in SmartCardData skips the network: the count and rows are restored
        // and the adapter is attached at once.
        if (!SmartCardData.groups.containsKey(this.cardId)) {
            setLoading(true);
            this.loadingListener.setLoading(false);
            // The first request carries no index parameter and asks for five records.
            RequestHelper.startThread(this.handler, String.valueOf(AppSDNU.get(4)) + AppSDNU.get(6) + "card/getjournallist" + "?cardid=" + this.cardId + "&count=5", getActivity());
        } else {
            this.loadedCount = SmartCardData.counts.get(this.cardId).intValue();
            this.journalItems.addAll(SmartCardData.groups.get(this.cardId));
            this.listView.setAdapter(this.adapter);
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement LoadingListener is ignored here and leaves the field
            // null.
            this.loadingListener = (LoadingListener) activity;
        } catch (ClassCastException e) {
        }
    }

    private void initViews(View v) {
        this.emptyView = (TextView) v.findViewById(R.id.textViewnothing);
        // Each key fills the view whose id sits at the same array position, for example
        // tradingVolume into R.id.tradingVolume.
        this.adapter = new SimpleAdapter(getActivity(), this.journalItems, R.layout.itemconsumerdetail, new String[]{"commercialTenantName", "journalType", "tradingVolume", "tradingTime"}, new int[]{R.id.commercialTenantName, R.id.journalType, R.id.tradingVolume, R.id.tradingTime});
        this.journalList = (PullToRefreshListView) v.findViewById(R.id.listdetail);
        this.listView = (ListView) this.journalList.getRefreshableView();
        this.listView.setOnScrollListener(new ScrollStateListener(this));
        // Only pulling past the end of the list fires the refresh listener. There is no pull from
        // the top.
        this.journalList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.journalList.setOnRefreshListener(new RefreshListener(this));
    }

    protected void parseJournals(String jsonString) {
        // The loading state is cleared first so that it ends even when parsing fails.
        setLoading(false);
        try {
            JSONArray ja = new JSONArray(jsonString);
            int length = ja.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject journalJSONObject = ja.getJSONObject(i);
                    String tenantName = (String) journalJSONObject.get("commercialTenantName");
                    String journalType = (String) journalJSONObject.get("journalType");
                    // getDouble also accepts numeric text. A value of 12.5 gives " 12.5元", with
                    // the leading space.
                    String tradingVolume = " " + journalJSONObject.getDouble("tradingVolume") + "元";
                    String tradingTime = (String) journalJSONObject.get("tradingTime");
                    Map<String, String> item = new HashMap<>();
                    item.put("commercialTenantName", tenantName);
                    item.put("journalType", journalType);
                    item.put("tradingVolume", tradingVolume);
                    // The separators are read from positions 4, 7 and 10 of the original text, so
                    // the value needs at least 11 characters. In a yyyy-MM-ddTHH:mm:ss value the
                    // first dash becomes 年, the remaining dash becomes 月 and the T becomes 日
                    // followed by a space.
                    item.put("tradingTime", tradingTime.replaceFirst(tradingTime.substring(4, 5), "年").replace(tradingTime.substring(7, 8), "月").replace(tradingTime.substring(10, 11), "日 "));
                    this.journalItems.add(item);
                }
                // The count grows by the number of records actually received, so a page of 3 after
                // 5 makes it 8.
                this.loadedCount += length;
                // Saving both the count and the rows on every page lets a recreated view carry on
                // where this one stopped.
                SmartCardData.counts.put(this.cardId, Integer.valueOf(this.loadedCount));
                SmartCardData.groups.put(this.cardId, this.journalItems);
                // Re-attaching the adapter redraws every row, and the saved scroll position is
                // then restored.
                this.listView.setAdapter(this.adapter);
                this.listView.setSelection(this.scrollPosition);
            } else if (this.loadedCount == 0) {
                // An empty first page shows the no-records text; an empty page after the last
                // entries leaves the list as it is.
                this.emptyView.setText("无流水记录.");
            }
        } catch (JSONException e) {
            // A malformed reply only shows the failure text. The count and the stored rows are
            // left as they were.
            this.emptyView.setText("数据获取失败!");
            e.printStackTrace();
        }
    }

    final void loadNextPage() {
        // With five per page, 10 loaded entries gives page 3; after a short last page such as 7
        // loaded it asks for page 3 too, past the entries already shown.
        int nextIndex = (this.loadedCount + 4) / 5 + 1;
        try {
            // For this request the card id is URL-encoded and the page number goes in index.
            RequestHelper.startThread(this.handler, String.valueOf(AppSDNU.get(4)) + AppSDNU.get(6) + "card/getjournallist" + "?cardid=" + URLEncoder.encode(this.cardId, "UTF-8") + "&count=5" + "&index=" + nextIndex, getActivity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
