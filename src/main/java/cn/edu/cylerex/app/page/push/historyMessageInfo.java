package cn.edu.cylerex.app.page.push;

/**
 * One message of the message centre, as gson reads it from the message list.
 */
public class historyMessageInfo {
	/**
	 * gson fills these fields by name, and there are no setters, so renaming a field stops it from
	 * being read.
	 */
	private int messageID;
	private String messageParameter;
	private String messageContent;
	private boolean messageIsRead;
	private String messageCreateTime;

	public int getMessageID() {
		return messageID;
	}

	public String getMessageParameter() {
		return messageParameter;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public boolean isMessageIsRead() {
		return messageIsRead;
	}

	public String getMessageCreateTime() {
		return messageCreateTime;
	}
}
