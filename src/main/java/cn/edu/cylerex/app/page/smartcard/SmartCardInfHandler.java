/*
 * Passes a card-info reply to SmartCardInfFragment. When msg.what is 1, the string is stored in
 * cardInfo and handed to parseCardInfo; when it is 0, loading ends and a toast is shown. On
 * success this handler leaves the loading state alone.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SmartCardInfHandler extends Handler 
{		
	
	final SmartCardInfFragment fragment;
	
	SmartCardInfHandler(SmartCardInfFragment fragment) 
	{
		this.fragment=fragment;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
		case 0:
			fragment.setLoading(false);
			Toast.makeText(fragment.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT).show();
			break;// 加载失败
		case 1:
			fragment.cardInfo = (String) msg.obj;
			// 调用函数绑定所有信息
			fragment.parseCardInfo(fragment.cardInfo);
			break;
		}
	}
}
