/*
 * Subclasses Gson's TypeToken so that getType yields newsContentInfo when an article reply is
 * parsed; it also keeps the handler that created it.
 */
package cn.edu.cylerex.i.page.news;

import cn.edu.cylerex.i.data.news.newsContentInfo;

@SuppressWarnings("serial")
class ContentTypeToken extends com.google.gson.reflect.TypeToken<newsContentInfo> {
    final NewsContentHandler handler;

    ContentTypeToken(NewsContentHandler handler) {
        this.handler = handler;
    }
}
