/*
 * Consumes one page of the PickCardgetuserlist list reply. When msg.what is 1, msg.obj is a JSON
 * array, and each element becomes a map of six string fields appended to fragment.listData before
 * the adapter is notified. Loading is switched off first, and onRefreshComplete is called on the
 * failure, success and JSON-error paths alike. A short page switches the footer to end-of-list
 * text, which PickCardUserListRefreshListener restores on a pull from the start.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class PickCardUserListHandler extends Handler 
{
	final PickCardgetuserlist fragment;
	
	PickCardUserListHandler(PickCardgetuserlist fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		fragment.setLoading(false);
		fragment.reply = (String) msg.obj;
		switch(msg.what)
		{
		case 0:
			Toast.makeText(fragment.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT).show();
			fragment.listView.onRefreshComplete();
			break;
			
		case 1:
			try
			{                                       
				// 把JOSN数据转换成数组
				fragment.resultArray = new JSONArray(fragment.reply);
				// 遍历数组
				for (int i = 0; i <= fragment.resultArray.length() - 1; i++)
				{
					// Converts "…T…" in submitTime to two spaces for display; submitTime keeps only
					// the last row's value.
					fragment.submitTime=fragment.resultArray.getJSONObject(i).getString("submitTime").replaceAll("T", "  ");
					// Rows are appended, not replaced, so listData grows by one page per reply;
					// only the refresh listener clears it.
					Map<String, String> listItem = new HashMap<String, String>();
					// A missing key in any element throws JSONException, leaving rows from earlier
					// elements in listData while the catch shows an error toast.
					listItem.put("foundID",fragment.resultArray.getJSONObject(i).getString("foundID"));
					listItem.put("objectType",fragment.resultArray.getJSONObject(i).getString("objectType"));
					listItem.put("objectDescription", fragment.resultArray.getJSONObject(i).getString("objectDescription"));
					listItem.put("ownerName", fragment.resultArray.getJSONObject(i).getString("ownerName"));
					listItem.put("submitTime",fragment.submitTime);
					listItem.put("isOwnerRead",fragment.resultArray.getJSONObject(i).getString("isOwnerRead"));
					System.out.println(fragment.resultArray.getJSONObject(i).getString("foundID"));
					fragment.listData.add(listItem) ;
				}                      
				fragment.listAdapter.notifyDataSetChanged();
				fragment.listView.onRefreshComplete();
				//没有获取到数据显示空视图
				if (fragment.listData == null || fragment.listData.size() == 0) 
				{
					//创建一个空视图textView
					TextView emptyText=new TextView(fragment.getActivity());
					emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					emptyText.setText("暂无信息！");
					emptyText.setGravity(Gravity.CENTER);
					// The empty view starts GONE because setEmptyView then shows or hides it from
					// the adapter's count. It is added only when this reply leaves the list
					// without rows.
					emptyText.setVisibility(View.GONE);
					//通过父类获得视图的父容器，将textView加入到容器里
					((ViewGroup)fragment.listView.getParent()).addView(emptyText);
						
					//将textView和ListView关联
					fragment.listView.setEmptyView(emptyText);
						
				}
				// For example, a reply of 7 elements, fewer than the 10 requested per page, means
				// no later page, so all three labels get the end text. A reply of exactly 10 keeps
				// the load-more labels.
				if (fragment.resultArray.length()<10){
					//数据已全部加载，修改上拉提示
					ILoadingLayout loadingLayout = fragment.listView.getLoadingLayoutProxy(false, true);
					loadingLayout.setPullLabel("已加载至最后");
					loadingLayout.setRefreshingLabel("已加载至最后");
					loadingLayout.setReleaseLabel("已加载至最后");
				}
			} 
				//捕获转换异常
				catch (JSONException e)
				{
					Toast.makeText(fragment.getActivity(), "信息获取失败!", Toast.LENGTH_SHORT).show();
					fragment.listView.onRefreshComplete();
					e.printStackTrace();
				}
			break;
		}
	}

}
