/*
 * Shows one news article. The request URL, cache key, site id and a lecture flag come from the
 * starting intent, and the article is fetched with RequestHelper into a handler backed by
 * NewsContentHandler. That handler caches the parsed article and calls loadContent, which fills
 * the title, date, source and editor views. loadContent also writes the HTML body into a WebView,
 * turning each attachment reference into an image tag. The share button then builds a ShareSDK
 * share dialog from the article held in the static currentNews.
 */
package cn.edu.cylerex.i.page.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.data.news.newsContentInfo;
import cn.edu.cylerex.i.data.news.newsFilesSource;
import cn.edu.cylerex.i.util.xauth.RequestHelper;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ant.liao.GifView;

import java.util.ArrayList;
import java.util.List;

public class newsContentActivity extends ExpandActivity {
    private String newsUrl;
    /**
     * Defaults to 101060000 when the intent carries no siteID; buildNewsPath uses it.
     */
    private long siteId;    //所在站点ID
    private List<newsFilesSource> attachFiles;
    /**
     * Key of the article in NewsCache.contentCache, taken from the news_key extra.
     */
    String newsKey;
    GifView loadingView;
    ImageButton shareButton;
    /**
     * Assigned twice in onCreate, so only the second value is kept; it is put in front of the body
     * when the article has no attachment list.
     */
    private String scriptHtml;
    private String shareTitle;
    TextView titleView;
    private TextView timeView;
    private WebView webView;
    private TextView sourceView;
    private TextView editorView;
    private TextView sourceLabel;
    private TextView editorLabel;
    private TextView titleNameView; //the name of top bar
    private ImageButton backButton;
    /**
     * 1 on the lecture page and 2 for a second header title; it is -1 when the intent carries no
     * lecture extra.
     */
    private int lectureType;    //讲座新闻页面时值为1
    /**
     * Static, so it holds the article from the most recent loadContent across all instances; share
     * and buildNewsPath read it.
     */
    private static newsContentInfo currentNews;
    private final String mimeType = "text/html";
    private final String encoding = "UTF-8";

    public newsContentActivity() {
        super();
        this.attachFiles = new ArrayList<>();
        // The Handler is created on the thread that constructs the activity, and every reply to
        // the article request is handled through NewsContentHandler.
        handler = new Handler(new NewsContentHandler(this));
    }

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.newscontent);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        this.newsKey = intent.getStringExtra("news_key");
        this.lectureType = intent.getIntExtra("lecture", -1);
        this.siteId = intent.getLongExtra("siteID", 101060000);
        this.newsUrl = intent.getStringExtra("URL");

        this.loadingView = (GifView) findViewById(R.id.load);
        loadingView.a(R.drawable.load3);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.b();

        Log.e("news", newsUrl);
        scriptHtml = "<Script>function test(){window."
                + "imagelistner.openImage(this.src);}</Script>";
        scriptHtml = "<Script>alert('成功')</Script>";
        // The request starts before initViews. The reply is queued on this thread, so it cannot be
        // handled until onCreate returns, and by then the views exist.
        RequestHelper.startThread(handler, newsUrl, this);
        initViews();

    }

    //init several Views
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        webView = (WebView) findViewById(R.id.webviewContent);
        sourceView = ((TextView) findViewById(R.id.author));// 信息来源
        editorView = ((TextView) findViewById(R.id.editor));// 编辑者
        sourceLabel = ((TextView) findViewById(R.id.source));
        editorLabel = ((TextView) findViewById(R.id.editor_show));
        backButton = ((ImageButton) findViewById(R.id.imageButtonReturn));
        titleNameView = ((TextView) findViewById(R.id.ivTitleName));
        // The header title follows the lecture extra: 1 and 2 each pick a fixed title, and any
        // other value, including the missing-extra -1, keeps the news title.
        if (1 == lectureType) { //是讲座动态消息
            titleNameView.setText("讲座报告");
        } else if (2 == lectureType) {
            titleNameView.setText("齐鲁轩社");

        } else {
            titleNameView.setText("校园新闻");
        }
        //返回按钮关闭当前Activity
        backButton.setOnClickListener(new BackClickListener(this));
        shareButton = ((ImageButton) findViewById(R.id.share));
        shareButton.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

    }

    /* 显示缓存中的新闻内容 */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadContent() {
        // The handler stores the article under newsKey just before calling this, so the lookup
        // finds it on that path.
        currentNews = NewsCache.contentCache
                .get(newsKey);
        // A missing or empty editor hides the editor label instead of showing a blank name.
        if (currentNews.getEditor() != null
                && currentNews.getEditor().length() != 0) {
            editorView.setText(currentNews.getEditor());
        } else {
            editorLabel.setVisibility(View.GONE);
        }
        // A source is shown only if it has 1 to 5 characters. A 6-character source is blanked like
        // an empty one, and its label is hidden but keeps its space.
        if (currentNews.getSource() != null
                && currentNews.getSource().length() != 0
                && currentNews.getSource().length() <= 5) {
            sourceView.setText(currentNews.getSource());
        } else {
            sourceLabel.setVisibility(View.INVISIBLE);
            sourceView.setText(" ");
        }
        if (currentNews.getTitle() != null) {
            titleView.setText(currentNews.getTitle());
            shareTitle = currentNews.getTitle();
        } else {
            titleView.setText(" ");
            shareTitle = "云端学苑分享";
        }

        if (currentNews.getPublishDate() != null) {
            // Only the first ten characters of the date are shown; a shorter non-null value makes
            // substring throw.
            String date = currentNews.getPublishDate().substring(0, 10);
            timeView.setText(date);
        } else {
            timeView.setText(" ");
        }

        // Any attachment list, even an empty one, leads to the rewrite and the image script
        // bridge; only a null list takes the plain path below.
        attachFiles = currentNews.getAttachFiles();
        if (attachFiles != null) {
            webView.getSettings().setJavaScriptEnabled(true);// 允许使用js
            webView.addJavascriptInterface(new ImageListener(this),
                    "imageListner");

            webView.setWebViewClient(new ContentWebViewClient());
            String imageTag;
            String content;
            content = currentNews.getContent();
            // Each attachment's reference text in the body is replaced by an img tag for its
            // source URL. The tag is capped to the screen width and calls test on click, and a
            // reference that does not occur leaves the body unchanged.
            for (newsFilesSource item : attachFiles) {
                imageTag = "<img src= \" "
                        + item.getSourceUrl()
                        + " \"  "
                        + "style=\"max-width:100%;height:auto\" onclick=test()/>";
                // 把附件引用替换为可点击的图片标签
                content = content.replace(item.getReference(), imageTag);
            }
            // Runs against whatever page the WebView holds now; onPageFinished runs it again once
            // the new body has loaded.
            injectImageClickScript();
            webView.addJavascriptInterface(new ScriptBridge(this, this),
                    "test");
            // Loads the HTML straight from the string with the given MIME type and encoding; the
            // base URL only serves to resolve relative references.
            this.webView.loadDataWithBaseURL("fake://not/needed", content,
                    this.mimeType, this.encoding, "www.i.school.example");
        } else {
            // Without attachments there is no tag rewrite and no script bridge, and the body is
            // loaded with scriptHtml in front of it.
            webView.loadDataWithBaseURL("fake://not/needed", this.scriptHtml
                            + currentNews.getContent(), this.mimeType,
                    this.encoding, "www.i.school.example");
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private class ContentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);// 允许使用js
            super.onPageFinished(view, url);
            // The images exist in the DOM only after the page loads, so binding their onclick here
            // reaches every img tag in the body.
            injectImageClickScript();
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);// 允许使用js
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    // 为页面中所有图片绑定点击事件
    private void injectImageClickScript() {
        // Runs a script in the page that sets an onclick on each img element; the handler passes
        // the image src to openImage on a window.imagelistner object.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++) "
                + " {"
                + "    objs[i].onclick=function()"
                + "      {"
                + "          window.imagelistner.openImage(this.src);"
                + "      }"
                + "  }" + "})()");
    }

    /**
     * Object exposed to page scripts through addJavascriptInterface; it keeps the context it was
     * built with.
     */
    public class ImageListener {
        private Context context;

        public ImageListener(Context context) {
            this.context = context;
        }
    }

    /* 分享当前新闻 */
    public void share() {
        // ShareSDK is initialised on each share, before the OnekeyShare dialog is configured and
        // shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // notification是通知栏消息标题
        oks.setNotification("云端学苑");
        oks.setTitle(shareTitle);

        // The title link, the share text, the link and the site link all end with the same path
        // from buildNewsPath.
        oks.setTitleUrl("http://i.school.example/news/" + buildNewsPath());

        // text是分享文本
        oks.setText(currentNews.getTitle() + " - 云端学苑安卓客户端"
                + "http://i.school.example/news/" + buildNewsPath());
        oks.setUrl("http://i.school.example/news/" + buildNewsPath());
        oks.setSite("云端学苑安卓客户端");
        oks.setSiteUrl("http://i.school.example/news/" + buildNewsPath());
        // 用第一个附件作为分享图片
        attachFiles = currentNews.getAttachFiles();
        // With no attachments, the default logo is used as the share image.
        if (attachFiles == null || attachFiles.isEmpty()) {// 附件为空设置默认图片
            oks.setImageUrl("http://i.school.example/static/img/logo.png");

        } else {// 只使用图片类型的附件
            String imageUrl = attachFiles.get(0).getSourceUrl();
            // The first attachment's URL is used only if it contains jpg or png, in lower or upper
            // case, anywhere in it; later attachments are not checked.
            if (imageUrl.contains("jpg") || imageUrl.contains("png")
                    || imageUrl.contains("JPG") || imageUrl.contains("PNG")) {
                oks.setImageUrl(attachFiles.get(0).getSourceUrl());
            } else {
                // 附件中没有图片，设置默认图片
                oks.setImageUrl("http://i.school.example/static/img/logo.png");

            }
        }

        Log.e("news", "http://i.school.example/news/" + buildNewsPath());
        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Builds type/siteId/newsId, where type is 0 for site 101060001 and 1 for any other site; site
     * 101060001 with news id 42 gives 0/101060001/42.
     */
    private String buildNewsPath() {
        String siteType = "1";
        if (101060001 == this.siteId)
            siteType = "0";

        Log.e("news", this.siteId + siteType);
        return siteType + "/" + this.siteId + "/" + currentNews.getNewsID();
    }
}
