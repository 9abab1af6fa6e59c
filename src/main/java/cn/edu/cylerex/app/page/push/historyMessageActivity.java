/*
 * Shows the user's pushed message history in a pull-to-refresh list that loads one page at a time.
 * onCreate builds the views, starts the loading animation, resets pageIndex and the static
 * messageList, and requests page 1. HistoryMessageHandler merges each reply into messageList and
 * sets a new adapter, and LoadMoreListener requests further pages when the list is pulled from its
 * end. Tapping a row opens MessageActivity, and a returned Message_Position removes that message.
 */
package cn.edu.cylerex.app.page.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import com.ant.liao.GifView;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class historyMessageActivity extends ExpandActivity {
	PullToRefreshListView pullListView;
	/**
	 * Static, so the next page number is shared with LoadMoreListener; every request bumps it by
	 * one after building the URL.
	 */
	static int pageIndex = 1;
	/**
	 * This empty list backs only the first adapter, until the first page arrives.
	 */
	List<historyMessageInfo> messages = new ArrayList<historyMessageInfo>();
	/**
	 * Because it is static, this list outlives the activity. It is cleared in onCreate, replaced
	 * or extended by HistoryMessageHandler, and shrunk by onActivityResult.
	 */
	public static List<historyMessageInfo> messageList = new ArrayList<historyMessageInfo>();
	HistoryMessageAdapter adapter;
	ListView listView;
	GifView loadingView;
	TextView noHistoryText;
	private TextView titleText;
	private ImageButton backButton;
	
	/**
	 * Each Handler is built while the activity is constructed, so its callback runs on that
	 * thread's looper.
	 */
	public Handler loadHandler = new Handler(new HistoryMessageHandler(this));
	public Handler logHandler = new Handler(new HistoryLogCallback(this));
	public Handler deleteHandler = new Handler(new DeleteResultCallback2(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.historymessage);
		super.onCreate(savedInstanceState);
		this.initViews();
		loadingView.a(R.drawable.load3);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.b();
		this.initPullRefresh();
		
		// Every visit starts again at page 1 with an empty list.
		pageIndex = 1;
		messageList.clear();
		this.loadMessages();
	}

	public void initViews() {
		this.titleText = (TextView) this.findViewById(R.id.ivTitleName);
		this.backButton = (ImageButton) this.findViewById(R.id.imageButtonReturn);
		this.pullListView = (PullToRefreshListView) this.findViewById(R.id.historyMessageListView);
		this.noHistoryText = (TextView) this.findViewById(R.id.noHistoryMessage);
		this.loadingView = (GifView) this.findViewById(R.id.load);

		this.titleText.setText("消息中心");
		
		this.backButton.setOnClickListener(new HistoryBackClickListener(this));
		
		this.listView = pullListView.getRefreshableView();
	}

	public void initPullRefresh() {
		// getLoadingLayoutProxy(false, true) selects only the end layout, which is the one shown
		// in PULL_FROM_END mode.
		com.handmark.pulltorefresh.library.ILoadingLayout proxy = this.pullListView
				.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("上拉刷新");
		proxy.setRefreshingLabel("正在刷新...");
		proxy.setReleaseLabel("放开刷新");

		adapter = new HistoryMessageAdapter(this, messages);
		this.pullListView.setAdapter(adapter);
		this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		this.pullListView.setOnRefreshListener(new LoadMoreListener(this));

		// The item listener is set on the ListView fetched in initViews, so initViews must run
		// first.
		this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
		
	}
	
	public  void loadMessages(){
		RequestHelper.startThread(loadHandler, 
				AppSDNU.get(4) + AppSDNU.get(6) + "msgcenter/getlist?index=" + pageIndex, this);
		// Advances at once; HistoryMessageHandler steps it back when the request fails, so a pull
		// asks for the failed page again.
		pageIndex++;
	}

	// “删除"按钮删除item的返回值的业务处理方法   即将该页删除的信息删除后，则在list中删除
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When data is null, no result was returned with extras, and the list stays unchanged.
		if (data != null) {
			int position = data.getIntExtra("Message_Position", -1);	//从信息页中返回删除的信息的位置(在Listview中的位置)
			if (-1 == position) 
				Toast.makeText(this, "出现错误 请重试！", Toast.LENGTH_SHORT).show();
			else {
				// Example: if 2 comes back, index 1 of messageList is removed and a new adapter
				// shows the shorter list.
				messageList.remove(position - 1);      					//从list中删除(位置比下标大1)
				adapter = new HistoryMessageAdapter(this, messageList);			// 重新创建adapter
				this.listView.setAdapter(adapter);    				//重新赋值到界面
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
