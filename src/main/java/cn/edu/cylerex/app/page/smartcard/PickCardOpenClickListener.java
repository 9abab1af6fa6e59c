/*
 * Launches SmartCardActivity from the PickCard fragment, passing the id of whichever view was
 * clicked as the int extra "options". It holds no state but the fragment it launches from.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 *  点击打开消息监听
 */
class PickCardOpenClickListener implements OnClickListener{

	final PickCard card;
	
	PickCardOpenClickListener(PickCard fragment){
		this.card = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		intent.setClass(card.getActivity(), SmartCardActivity.class);
		bundle.putInt("options", v.getId());
		intent.putExtras(bundle);
		card.startActivity(intent);
		
	}

}
