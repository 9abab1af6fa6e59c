/*
 * Click listener that opens the activity's mode-0 dialog by passing a bundle with "key" set to 0
 * to onCreateDialog.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Bundle;
import android.view.View;

class ModeZeroClickListener implements View.OnClickListener {
	
	final SpareClassroomActivity activity;
	
	ModeZeroClickListener(SpareClassroomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("key", 0);
		activity.onCreateDialog(bundle).show();
	}
	
}
