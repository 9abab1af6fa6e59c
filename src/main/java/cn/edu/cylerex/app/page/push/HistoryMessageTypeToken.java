/*
 * Captures the historyMessageJsonInfo type through Gson's TypeToken, so HistoryMessageHandler can
 * pass it to fromJson.
 */
package cn.edu.cylerex.app.page.push;

class HistoryMessageTypeToken extends com.google.gson.reflect.TypeToken<historyMessageJsonInfo> {
	final HistoryMessageHandler handler;

	HistoryMessageTypeToken(HistoryMessageHandler historyMessageHandler) {
		super();
		this.handler = historyMessageHandler;
	}
}
