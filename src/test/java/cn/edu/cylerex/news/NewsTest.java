package cn.edu.cylerex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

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

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clicks a row of a list the way a tap does (positions count the list's header views). */
    private static void click(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String row(ListView list, int row) {
        return text(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list), R.id.title);
    }

    /** Scrolls to the end of the list and drags it up past its footer, as a finger does. */
    private static void pull(PullToRefreshListView pull) {
        pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 290; y >= -200; y -= 10) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Department news: waits for the site list and opens the site at that row. */
    private siteContentActivity openSite(int site) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sites = (ListView) openModule(main, 2).findViewById(R.id.newsSiteList);
        waitFor(() -> sites.getAdapter() != null);
        click(sites, site);
        return next(main, siteContentActivity.class);
    }

    /** The news list of the category the pager shows. */
    private static PullToRefreshListView category(siteContentActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        return (PullToRefreshListView) pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.sitecolmundetail);
    }

    @Test
    public void siteOpensCategoryTabsThatFollowThePager() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sites = (ListView) openModule(main, 2).findViewById(R.id.newsSiteList);
        waitFor(() -> sites.getAdapter() != null);
        assertEquals(4, sites.getAdapter().getCount());
        assertEquals("计算机学院", text(sites.getAdapter().getView(1, null, sites), R.id.sitename));
        click(sites, 1);
        siteContentActivity site = next(main, siteContentActivity.class);
        assertEquals("计算机学院", text(site, R.id.ivTitleName));
        ViewGroup tabs = (ViewGroup) site.findViewById(R.id.mRadioGroup_content);
        ViewPager pager = (ViewPager) site.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getChildCount());
        assertEquals("学术交流", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void categoryListPagesByTwentyUntilNoMore() throws Exception {
        siteContentActivity site = openSite(1);
        waitFor(() -> category(site) != null && rows(category(site).getRefreshableView()) > 0);
        PullToRefreshListView news = category(site);
        assertEquals(20, rows(news.getRefreshableView()));
        assertEquals("计算机学院举办程序设计竞赛", row(news.getRefreshableView(), 0));
        pull(news);
        waitFor(() -> rows(news.getRefreshableView()) == 25);
        assertEquals("计算机学院举办春季运动会", row(news.getRefreshableView(), 24));
        pull(news);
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
        String page = shadowOf((WebView) article.findViewById(R.id.webviewContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<img src= \" http://portal.example/news/files/midterm.png \""));
        assertFalse(page.contains("#附件1#"));
        article.findViewById(R.id.share).performClick();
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
        waitFor(() -> rows(news) == 6);
        assertEquals("学校召开2024年工作会议", row(news, 0));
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
        waitFor(() -> rows(pull.getRefreshableView()) == 20);
        pull(pull);
        waitFor(() -> rows(pull.getRefreshableView()) == 23);
        assertEquals("讲座：科技论文写作（主讲：谢博士）", row(pull.getRefreshableView(), 22));
        click(pull.getRefreshableView(), 0);
        newsContentActivity article = next(list, newsContentActivity.class);
        waitFor(() -> text(article, R.id.title).length() > 0);
        assertEquals("讲座报告", text(article, R.id.ivTitleName));
        assertEquals("讲座：量子计算导论（主讲：张教授）", text(article, R.id.title));
    }
}
