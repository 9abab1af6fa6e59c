/*
 * Opens SmartCardActivity for a tapped row of the PickCardgetuserlist list. The id read from the
 * row's foundID TextView is stored on the fragment and copied into the static
 * PickCard.selectedFoundId before startActivity, and "options" is fixed to R.id.pull_refresh_list.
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
class PickCardUserListItemClickListener implements OnItemClickListener{

	final PickCardgetuserlist fragment;
	
	PickCardUserListItemClickListener(PickCardgetuserlist fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//获取点击某项中的ID
		TextView foundID=(TextView)view.findViewById(R.id.foundID);//根据id找到ListView里的TextView控件
		//获取控件中的ID并转换成Int型
		fragment.selectedFoundId=Integer.parseInt(foundID.getText().toString());
			
		//需要启动新Activity 使用Intent
		PickCard.selectedFoundId = fragment.selectedFoundId;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 绑定信息选项
		intent.setClass(fragment.getActivity(), SmartCardActivity.class);
		bundle.putInt("options", R.id.pull_refresh_list);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
		
		
	}

}
