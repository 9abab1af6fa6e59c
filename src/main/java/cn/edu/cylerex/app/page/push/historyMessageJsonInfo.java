/*
 * Gson target for one page of history messages, filled from the array that HistoryMessageHandler
 * wraps under a message key.
 */
package cn.edu.cylerex.app.page.push;

import java.util.List;

public class historyMessageJsonInfo {

	private List<historyMessageInfo> message;
	
	public List<historyMessageInfo> getMessage() {
		return message;
	}
	
	public void setMessage(List<historyMessageInfo> message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		// Returns only the last message's toString, or an empty string when the list is empty.
		String last = "";
		for (historyMessageInfo info : message) {
			last = info.toString();
		}
		return last;
	}
}
