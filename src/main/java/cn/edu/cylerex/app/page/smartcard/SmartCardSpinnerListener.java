/*
 * Reacts to a spinner choice in SmartCardActivity by showing the fragment for the activity's
 * current option and the name at the same position in SmartCardData.items. The spinner's entries
 * must therefore follow that array's order.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class SmartCardSpinnerListener implements OnItemSelectedListener {

	final SmartCardActivity activity;

	SmartCardSpinnerListener(SmartCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.showFragment(activity.option,
				SmartCardData.items[position].name);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
