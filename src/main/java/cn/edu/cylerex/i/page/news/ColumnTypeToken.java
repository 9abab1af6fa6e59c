/*
 * Subclasses Gson's TypeToken so that getType yields newsSiteColumnInfo when a column reply is
 * parsed; it also keeps the handler that created it.
 */
package cn.edu.cylerex.i.page.news;

import cn.edu.cylerex.i.data.news.newsSiteColumnInfo;

@SuppressWarnings("serial")
class ColumnTypeToken extends com.google.gson.reflect.TypeToken<newsSiteColumnInfo> {
    final ColumnListHandler handler;

    ColumnTypeToken(ColumnListHandler handler) {
        this.handler = handler;
    }
}
