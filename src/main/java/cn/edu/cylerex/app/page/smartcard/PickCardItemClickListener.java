/*
 * Turns a tap on a row of the PickCard list into opening SmartCardActivity. The id comes from the
 * row's foundID TextView and is stored in card.selectedFoundId before launch, and "options" is
 * fixed to R.id.pull_refresh_list rather than the tapped view's id.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.edu.cylerex.app.R;

/**
 * Item点击事件
 *
 */
class PickCardItemClickListener implements OnItemClickListener{

	final PickCard card;
	
	PickCardItemClickListener(PickCard fragment){
		this.card = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//获取点击某项中的ID
		TextView foundID=(TextView)view.findViewById(R.id.foundID);//根据id找到ListView里的TextView控件
		String IDString=foundID.getText().toString();//获取控件中的ID并转换成Int型
		// parseInt throws NumberFormatException if the row's foundID text is empty or not a whole
		// number.
		card.selectedFoundId = Integer.parseInt(IDString);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 绑定信息选项
		intent.setClass(card.getActivity(), SmartCardActivity.class);
		bundle.putInt("options", R.id.pull_refresh_list);
		intent.putExtras(bundle);
		card.startActivity(intent);
		
	}

}
