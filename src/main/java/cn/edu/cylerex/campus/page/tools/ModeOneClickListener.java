/*
 * Click listener that opens the activity's mode-1 dialog by passing a bundle with "key" set to 1
 * to onCreateDialog.
 */
package cn.edu.cylerex.campus.page.tools;

import android.os.Bundle;
import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
	
	final SpareClassroomActivity activity;
	
	ModeOneClickListener(SpareClassroomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("key", 1);
		activity.onCreateDialog(bundle).show();
	}
}
