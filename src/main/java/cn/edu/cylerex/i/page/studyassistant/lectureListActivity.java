/*
 * Lists lectures, or another news category named by the launching intent, loading further pages
 * when the user pulls up at the list's end. Its package-private fields are shared with
 * NewsListHandler, NewsRefreshListener, NewsItemClickListener and ListScrollListener. Those
 * helpers read the site, category, page index and list position and write results back. onCreate
 * picks the site and category, then initList wires the listeners and loadNews shows cached pages
 * or requests the first page.
 */
package cn.edu.cylerex.i.page.studyassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;
import cn.edu.cylerex.i.data.news.newsSiteColumnInfo;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class lectureListActivity extends ExpandActivity {


    private TextView titleView;
    ListView listView;
    TextView noLectureView;
    PullToRefreshListView pullListView;
    /**
     * Set by NewsItemClickListener to the tapped item's id.
     */
    String newsId;
    newsSiteColumnInfo columnInfo;
    /**
     * Row to scroll back to after the adapter is replaced; ListScrollListener keeps it updated.
     */
    int listPosition = 0;

    /**
     * These defaults select the lecture column; onCreate replaces them for other categories.
     */
    long siteId = 101060000;
    int categoryId = 1008;
    /**
     * Next page to request, starting at 1; each request moves it forward by one.
     */
    int pageIndex = 1;
    boolean isLecture = true;
    private String categoryName;


    /**
     * Replies arrive through NewsListHandler on the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler(new NewsListHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.lecturelist_activity);
        super.onCreate(savedInstanceState);
        super.setLoading(false);

        Intent intent = getIntent();
        // A missing extra counts as a lecture list.
        isLecture = intent.getBooleanExtra("isLecture", true);
        if(!isLecture)
        {
            siteId = 101060001;
            // If the extra is missing, categoryId becomes -1, and so the cache key ends in "_-1".
            categoryId =intent.getIntExtra("categoryID",-1);
            categoryName =intent.getStringExtra("name");
        }

        initViews();
        initList();
    }


    private void initViews() {

        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText("讲座报告");
        if(!isLecture)
            titleView.setText(categoryName);
        pullListView = (PullToRefreshListView) findViewById(R.id.lecturecolmundetail);

        noLectureView = (TextView) findViewById(R.id.noLectureTextview);
        noLectureView.setVisibility(View.GONE);

    }

    private void initList() {
        // These labels belong to the end loading layout, the only one in use since the mode below
        // is PULL_FROM_END.
        ILoadingLayout pullLabels = pullListView.getLoadingLayoutProxy(false, true);
        pullLabels.setPullLabel("上拉加载");
        pullLabels.setRefreshingLabel("正在加载...");
        pullLabels.setReleaseLabel("松开加载");

        listView = pullListView.getRefreshableView();
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new NewsItemClickListener(this));


        // Only pulling up at the end triggers NewsRefreshListener, which loads the next page.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pullListView.setOnRefreshListener(new NewsRefreshListener(this));

        loadNews();

    }


    /**
     * If the cache holds this site and category, shows that list with no request. Otherwise
     * requests the current page and advances pageIndex, the same way NewsRefreshListener does.
     */
    private void loadNews() {

        String key = siteId + "_" + categoryId;

        if (!NewsCache.newsListCache.isEmpty() && NewsCache.newsListCache.containsKey(key)) {
            // For 45 cached items the next page is (45+19)/20+1 = 4.
            List<newsSiteColumnContent> dataList = NewsCache.newsListCache.get(key);
            NewsColumnAdapter adapter = new NewsColumnAdapter(dataList, this);
            listView.setAdapter(adapter);
            listView.setSelection(listPosition);
            // A pull goes on after the cached pages of 20, the last of them possibly short.
            pageIndex = (dataList.size() + 19) / 20 + 1;

        } else {

            String baseUrl = AppSDNU.get(4) + AppSDNU.get(6) + "news/getlist";
            String url = baseUrl + "?" + "site=" + siteId + "&category=" + categoryId + "&index=" + pageIndex;

            // Advanced before the reply arrives; NewsListHandler steps it back on failure.
            pageIndex++;
            setLoading(true);
            RequestHelper.startThread(handler, url, this);
        }

    }


}
