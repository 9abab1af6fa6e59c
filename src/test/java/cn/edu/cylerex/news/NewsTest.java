/*
 * Drives the news screens. Department news (module 2) lists sites. A site opens
 * siteContentActivity, whose category tabs follow a ViewPager and whose pages each hold a
 * pull-to-refresh list loaded twenty rows at a time. School news (module 1) lists categories that
 * open lectureListActivity, as does the lecture button in module 5. A row opens
 * newsContentActivity, which fills the title, time, author and editor, loads the article HTML into
 * a WebView and can share it through a chooser. openSite reaches a site's screen, and category
 * finds the list on the pager's current page. The tests check paging to the end, tab and pager
 * sync, image rewriting, sharing and the lecture list kept on reopening.
 */
package cn.edu.cylerex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.edu.cylerex.PortalTestBase;
import cn.edu.cylerex.app.MainActivity;
import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.page.news.newsContentActivity;
import cn.edu.cylerex.i.page.news.siteContentActivity;
import cn.edu.cylerex.i.page.studyassistant.lectureListActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Department news, school news, lectures, the article screen and sharing. */
public class NewsTest extends PortalTestBase {

    /** Department news: waits for the site list and opens the site at that row. */
    private siteContentActivity openSite(int site) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sites = (ListView) openModule(main, 2).findViewById(R.id.newsSiteList);
        // The adapter is set only once the site list has arrived.
        waitFor(() -> sites.getAdapter() != null);
        click(sites, site);
        return next(main, siteContentActivity.class);
    }

    /** The news list of the category the pager shows. */
    private static PullToRefreshListView category(siteContentActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // The page at the pager's current position is fetched through the adapter, and its list is
        // read by id from that page's view.
        return (PullToRefreshListView) pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.sitecolmundetail);
    }

    @Test
    public void siteOpensCategoryTabsThatFollowThePager() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sites = (ListView) openModule(main, 2).findViewById(R.id.newsSiteList);
        waitFor(() -> sites.getAdapter() != null);
        assertEquals(4, sites.getAdapter().getCount());
        // Building the row view for position 1 straight from the adapter reads its site name
        // without any layout pass.
        assertEquals("计算机学院", text(sites.getAdapter().getView(1, null, sites), R.id.sitename));
        click(sites, 1);
        siteContentActivity site = next(main, siteContentActivity.class);
        assertEquals("计算机学院", text(site, R.id.ivTitleName));
        ViewGroup tabs = (ViewGroup) site.findViewById(R.id.mRadioGroup_content);
        ViewPager pager = (ViewPager) site.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getChildCount());
        assertEquals("学术交流", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Clicking the third tab moves the pager to index 2 and selects that tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        // This is the opposite direction: moving the pager must move the tab selection. Idling
        // runs any page-change work the pager posted.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
        // opened with no site: it says so instead of failing
        Robolectric.buildActivity(siteContentActivity.class).setup();
        assertEquals("获取数据失败 请重试！", toast());
    }

    @Test
    public void categoryListPagesByTwentyUntilNoMore() throws Exception {
        siteContentActivity site = openSite(1);
        // The wait needs both the page's list and its first rows, since the page and its data
        // arrive separately.
        waitFor(() -> category(site) != null && rows(category(site).getRefreshableView()) > 0);
        PullToRefreshListView news = category(site);
        assertEquals(20, rows(news.getRefreshableView()));
        assertEquals("计算机学院举办程序设计竞赛", cell(news.getRefreshableView(), 0, R.id.title));
        // The first page gives 20 rows and this pull appends a short second page: 20 + 5 = 25.
        pull(news, true);
        waitFor(() -> rows(news.getRefreshableView()) == 25);
        assertEquals("计算机学院举办春季运动会", cell(news.getRefreshableView(), 24, R.id.title));
        pull(news, true);
        // A further pull reports there is nothing more and then stops refreshing without adding
        // rows.
        assertTrue(shows(news, "没有更多"));
        waitFor(() -> !news.isRefreshing());
        assertEquals(25, rows(news.getRefreshableView()));
    }

    @Test
    public void rowOpensArticleWithImagesAndShares() throws Exception {
        siteContentActivity site = openSite(2);
        waitFor(() -> category(site) != null && rows(category(site).getRefreshableView()) > 0);
        click(category(site).getRefreshableView(), 0);
        newsContentActivity article = next(site, newsContentActivity.class);
        waitFor(() -> text(article, R.id.title).length() > 0);
        assertEquals("关于做好2024年春季学期期中教学检查的通知", text(article, R.id.title));
        assertEquals("2024-03-28", text(article, R.id.time));
        assertEquals("教务处", text(article, R.id.author));
        assertEquals("赵老师", text(article, R.id.editor));
        // The data last passed to loadDataWithBaseURL is the HTML the article screen built.
        String page = shadowOf((WebView) article.findViewById(R.id.webviewContent)).getLastLoadDataWithBaseURL().data;
        // Image sources come out as absolute portal addresses in exactly this spaced form, and the
        // attachment marker is removed.
        assertTrue(page, page.contains("<img src= \" http://portal.example/news/files/midterm.png \""));
        assertFalse(page.contains("#附件1#"));
        article.findViewById(R.id.share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent. The subject
        // is the article title and the text includes the article's link.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("关于做好2024年春季学期期中教学检查的通知", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://i.school.example/news/1/101060003/"));
    }

    @Test
    public void schoolNewsCategoryOpensListAndArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = (ListView) openModule(main, 1).findViewById(R.id.schoolNewsCategoryList);
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        click(categories, 0);
        lectureListActivity list = next(main, lectureListActivity.class);
        assertEquals("综合新闻", text(list, R.id.ivTitleName));
        ListView news = ((PullToRefreshListView) list.findViewById(R.id.lecturecolmundetail)).getRefreshableView();
        // This category has 6 items, fewer than one page.
        waitFor(() -> rows(news) == 6);
        assertEquals("学校召开2024年工作会议", cell(news, 0, R.id.title));
        click(news, 1);
        newsContentActivity article = next(list, newsContentActivity.class);
        waitFor(() -> text(article, R.id.title).length() > 0);
        assertEquals("学校举行春季开学典礼", text(article, R.id.title));
    }

    @Test
    public void lecturesPageAndOpenTheirArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openModule(main, 5).findViewById(R.id.buttonLecture).performClick();
        lectureListActivity list = next(main, lectureListActivity.class);
        assertEquals("讲座报告", text(list, R.id.ivTitleName));
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.lecturecolmundetail);
        // 20 rows on the first load, and a pull adds the last 3 for 23.
        waitFor(() -> rows(pull.getRefreshableView()) == 20);
        pull(pull, true);
        waitFor(() -> rows(pull.getRefreshableView()) == 23);
        assertEquals("讲座：科技论文写作（主讲：谢博士）", cell(pull.getRefreshableView(), 22, R.id.title));
        click(pull.getRefreshableView(), 0);
        newsContentActivity article = next(list, newsContentActivity.class);
        waitFor(() -> text(article, R.id.title).length() > 0);
        // The article screen takes its title-bar text from the list it was opened from.
        assertEquals("讲座报告", text(article, R.id.ivTitleName));
        assertEquals("讲座：量子计算导论（主讲：张教授）", text(article, R.id.title));
        openModule(main, 5).findViewById(R.id.buttonLecture).performClick();
        PullToRefreshListView again = (PullToRefreshListView) next(main, lectureListActivity.class).findViewById(R.id.lecturecolmundetail);
        assertEquals(23, rows(again.getRefreshableView()));   // the cached list, pulled on from its end
        pull(again, true);
        waitFor(() -> !again.isRefreshing());
        // Pulling on from the end of the kept list adds nothing, so it stays at 23.
        assertEquals(23, rows(again.getRefreshableView()));
    }
}
