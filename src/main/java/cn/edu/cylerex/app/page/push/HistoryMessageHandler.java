/*
 * Handles each page of history messages requested by historyMessageActivity. It wraps the reply
 * body, which is expected to be a JSON array, in an object and parses it with Gson into
 * historyMessageJsonInfo. The first page replaces the shared messageList, and later pages are
 * appended to it; a page of fewer than ten items is taken as the last. Every path ends the
 * pull-to-refresh and hides the loading view. Parse and request failures step pageIndex back, so
 * the next pull asks for the same page.
 */
package cn.edu.cylerex.app.page.push;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.List;

class HistoryMessageHandler implements Handler.Callback {
	final historyMessageActivity activity;

	HistoryMessageHandler(historyMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (1 == msg.what) {
			// Example: a body [{...},{...}] becomes {"message":[{...},{...}]}, which matches the
			// single message field of historyMessageJsonInfo.
			String json = "{\"message\":";
			String endTag = "}";
			json += (String) msg.obj;
			json += endTag;			
			com.google.gson.Gson gson = new com.google.gson.Gson();
			Type type = new HistoryMessageTypeToken(this).getType();
			historyMessageJsonInfo jsonInfo = new historyMessageJsonInfo();
			try {
				jsonInfo = (historyMessageJsonInfo) gson.fromJson(json, type);
			} catch (Exception e) {
				activity.noHistoryText.setText("消息解析错误  请重试！");
				e.printStackTrace();
				activity.loadingView.a();
				activity.loadingView.setVisibility(View.INVISIBLE);
				activity.pullListView.onRefreshComplete();
				historyMessageActivity.pageIndex--;
				System.out.println(msg.obj);
				return true;
			}
			List<historyMessageInfo> messages = jsonInfo.getMessage();
			// 如果messageList里面没东西，则加入
			if (activity.messageList.size() == 0) {
				// The parsed list itself becomes messageList, so later appends and removals work
				// on that instance.
				activity.messageList = messages;
				// 第一次读取的时候就没消息
				if (messages.size() == 0) {
					activity.noHistoryText.setText("您暂时没有消息.");
					activity.pullListView.onRefreshComplete();
					activity.loadingView.a();
					activity.loadingView.setVisibility(View.INVISIBLE);
					return true;
				}
			}
			// 如果messageList里有东西，则messages里也有东西，则加到messageList里到
			else {
				// 返回不足10条，说明已经加载全部
				if (messages.size()==0 || messages.size() < 10) {
					// A page of 0 to 9 items marks the end. For example, 7 items are appended and
					// the "all loaded" toast is shown. A page of 10 or more falls through to the
					// shared refresh below.
					activity.messageList.addAll(messages);
					Toast.makeText(activity, "已经加载全部", Toast.LENGTH_SHORT).show();
					activity.noHistoryText.setVisibility(View.GONE);
					// A new adapter is built over the merged list and set on the list view;
					// notifyDataSetChanged is not used.
					activity.adapter = new HistoryMessageAdapter(activity, activity.messageList);
					activity.listView.setAdapter(activity.adapter);
					activity.pullListView.onRefreshComplete();
					activity.loadingView.a();
					activity.loadingView.setVisibility(View.INVISIBLE);
					return true;
				} else {
					activity.messageList.addAll(messages);
				}
			}
			activity.noHistoryText.setVisibility(View.GONE);
			activity.adapter = new HistoryMessageAdapter(activity, activity.messageList);
			activity.listView.setAdapter(activity.adapter);
			activity.pullListView.onRefreshComplete();
			activity.loadingView.a();
			activity.loadingView.setVisibility(View.INVISIBLE);
			System.out.println(msg.what + "" + msg.obj);
		} else {
			activity.loadingView.a();
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.noHistoryText.setText("消息获取失败  请重试！");
			historyMessageActivity.pageIndex--;
			Log.e("bb", msg.what + "");
			System.out.println(msg.what + "");
			activity.pullListView.onRefreshComplete();
		}
		return true;
	}

}
