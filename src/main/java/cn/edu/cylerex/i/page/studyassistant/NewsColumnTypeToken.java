/*
 * Gives Gson the newsSiteColumnInfo type to parse a news list reply into; the handler field is
 * only held.
 */
package cn.edu.cylerex.i.page.studyassistant;

import cn.edu.cylerex.i.data.news.newsSiteColumnInfo;

class NewsColumnTypeToken extends com.google.gson.reflect.TypeToken<newsSiteColumnInfo> {
    final NewsListHandler handler;

    NewsColumnTypeToken(NewsListHandler handler) {
        this.handler = handler;
    }
}
