package cn.edu.cylerex.i.page.news;

import cn.edu.cylerex.i.data.news.newsContentInfo;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds static caches that are shared by the news screens. One maps each column key to its item
 * list, which list handlers append to and click handlers read by position. The other maps each
 * news key to a parsed article, which content handlers store before the activity reads it; nothing
 * in these classes removes entries.
 */
class NewsCache {
    /**
     * 消息列表的缓存。key为siteID + categoryID, value是该栏目的消息列表。
     */
    public static Map<String, List<newsSiteColumnContent>> columnContentCache;

    /**
     * 新闻内容的缓存。Key为news_key。
     */
    public static Map<String, newsContentInfo> contentCache;

    static {
        columnContentCache = new HashMap<String, List<newsSiteColumnContent>>();
        contentCache = new HashMap<String, newsContentInfo>();
    }
}
