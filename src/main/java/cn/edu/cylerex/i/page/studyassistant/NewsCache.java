/*
 * Static maps that live as long as the process; newsListCache holds every page of list items
 * loaded so far, keyed by "siteId_categoryId".
 */
package cn.edu.cylerex.i.page.studyassistant;

import cn.edu.cylerex.i.data.news.newsContentInfo;
import cn.edu.cylerex.i.data.news.newsSiteColumnContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsCache {
    public static Map<String, List<newsSiteColumnContent>> newsListCache = new HashMap();
    public static Map<String, newsContentInfo> newsContentCache = new HashMap();
}
