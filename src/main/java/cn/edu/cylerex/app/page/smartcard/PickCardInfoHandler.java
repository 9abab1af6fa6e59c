/*
 * Binds one card-detail reply for PickCardInfo. When msg.what is 1, msg.obj is a JSON object
 * string whose fields go into five TextViews of the host activity; when it is 0, a failure toast
 * is shown. The raw reply is kept in info.cardInfo and the display time in info.pickTime.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.cylerex.app.R;

import org.json.JSONException;
import org.json.JSONObject;

class PickCardInfoHandler extends Handler 
{
	final PickCardInfo info;
	
	PickCardInfoHandler(PickCardInfo fragment) 
	{
		this.info = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		// cardInfo is assigned before the switch, so after a failed request it holds whatever
		// msg.obj carried rather than the last good reply.
		info.cardInfo = (String) msg.obj;
		switch(msg.what)
		{
		case 0:
			Toast.makeText(info.getActivity(), "数据获取失败!", Toast.LENGTH_SHORT).show();
			info.setLoading(false);
			break;
			
		case 1:
			//绑定显示
			try 
			{
			// A missing key makes getString throw JSONException, so fields bound before it keep
			// their new text while the catch shows an error toast.
			JSONObject json = new JSONObject(info.cardInfo);
			
			((TextView) info.getActivity().findViewById(R.id.TextView1)).setText(json.getString("ownerName"));
			((TextView) info.getActivity().findViewById(R.id.TextView2)).setText(json.getString("pickPlace"));
			if(json.getString("pickTime")!=null){
				TextView pickTimeView = (TextView) info.getActivity().findViewById(R.id.TextView3);
				// Every "T" becomes two spaces, so a dateTtime value is shown as date and time
				// separated by a gap.
				info.pickTime = json.getString("pickTime").replaceAll("T", "  ");
				pickTimeView.setText(info.pickTime);				
			}
			((TextView) info.getActivity().findViewById(R.id.TextView4)).setText(json.getString("handedInPlace"));
			((TextView) info.getActivity().findViewById(R.id.TextView5)).setText(json.getString("pickContact"));
			// The loading state is cleared once every field binds, or on a JSON error or a failed
			// request.
			info.setLoading(false);
			} 
			
			catch (JSONException e)
			{
				Toast.makeText(info.getActivity(), "信息获取失败!", Toast.LENGTH_SHORT).show();
				info.setLoading(false);
				e.printStackTrace();
			}
			break;
			
		
		}
	}

}
