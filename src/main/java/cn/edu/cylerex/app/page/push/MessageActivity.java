/*
 * Shows one pushed message chosen by list position, marks it read on the server and offers delete
 * and back actions. The position arrives as an intent extra and indexes
 * historyMessageActivity.messageList. It is also kept in the static selectedPosition so
 * ConfirmDeleteListener can report it back. A setread POST goes out through readHandler, whose
 * ReadStatusCallback changes the status text to read when the reply contains "true".
 */
package cn.edu.cylerex.app.page.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

public class MessageActivity extends Activity {

	historyMessageInfo message;

	/**
	 * Static so the listeners can read it; -1 means no valid position was passed.
	 */
	static int selectedPosition = -1;

	private ImageButton returnButton;
	private TextView titleText;

	private TextView contentText;
	private TextView pushTimeText;

	TextView readStatusText;

	private LinearLayout deleteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historymessageactivity);

		Intent messageIntent = getIntent();
		selectedPosition = messageIntent.getIntExtra("Message_Position", -1);
		if (-1 == selectedPosition) {
			Toast.makeText(this, "出现未知错误  即将退出！", Toast.LENGTH_SHORT).show();
			finish();
			// Returning here skips initViews, which would dereference the still null message.
			return;
		} else {
			message = historyMessageActivity.messageList.get(selectedPosition);
			String url = AppSDNU.get(4)
					+ AppSDNU.get(6)
					+ "msgcenter/setread?msgid=" + message.getMessageID();
			RequestHelper.startThread(readHandler, url, "POST",
					this);
		}
		initViews();
	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.ivTitleName);

		if (message.getMessageParameter().length() == 0) {
			titleText.setText("消息");
		} else {
			titleText.setText(message.getMessageParameter());
		}
		returnButton = (ImageButton) findViewById(R.id.imageButtonReturn);
		returnButton.setOnClickListener(new MessageBackListener(this));

		contentText = (TextView) findViewById(R.id.messageContent);
		contentText.setText(message.getMessageContent());

		readStatusText = (TextView) findViewById(R.id.messageIsRead);

		if (message.isMessageIsRead()) {
			readStatusText.setText("已读");
		} else {
			readStatusText.setText("未读");
		}

		pushTimeText = (TextView) findViewById(R.id.messagePushTime);

		// A created time with a T between the date and the time is shown with a space there
		// instead.
		String time = message.getMessageCreateTime().replace('T', ' ');

		pushTimeText.setText(time);

		deleteLayout = (LinearLayout) findViewById(R.id.deleteLinearlayout);

		deleteLayout.setOnClickListener(new DeleteClickListener(this));
	}

	/**
	 * Field initializers run during construction, so both handlers exist before onCreate starts
	 * the request; each binds to the constructing thread's looper.
	 */
	public Handler deleteHandler = new Handler(new DeleteResultCallback(this));

	public Handler readHandler = new Handler(new ReadStatusCallback(this));

}
