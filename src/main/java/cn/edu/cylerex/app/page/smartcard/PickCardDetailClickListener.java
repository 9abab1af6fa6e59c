/*
 * Opens SmartCardActivity from the PickCard fragment on a click. The clicked view's own id goes
 * into the int extra "options", so one instance can serve several buttons.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 详细信息监听
 *
 */
class PickCardDetailClickListener implements OnClickListener{
	
	final PickCard card;
	
	PickCardDetailClickListener(PickCard fragment){
		this.card = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		i.setClass(card.getActivity(), SmartCardActivity.class);
		b.putInt("options", v.getId());
		i.putExtras(b);
		card.startActivity(i);
		
	}

}
