package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Runs on the thread whose looper it was built on; msg.what 0 means the request failed and 1 means
 * msg.obj holds the response body.
 */
class PickCardHandler extends Handler 
{	
	final PickCard card;
	
	PickCardHandler(PickCard fragment) 
	{
		this.card = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		card.setLoading(false);
		card.publishButton.setVisibility(View.VISIBLE);
		card.userListButton.setVisibility(View.VISIBLE);
		// The body is stored before the switch, so on failure reply still takes whatever
		// msg.obj carried.
		card.reply = (String) msg.obj;
		switch(msg.what)
		{
		case 0:
			Toast.makeText(card.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT).show();
			break;
			
		case 1:
			card.parseCards(card.reply);
			break;
		}
	}

}
