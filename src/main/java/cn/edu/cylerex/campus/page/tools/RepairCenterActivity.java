/*
 * An activity whose onCreate only calls the base class; it sets no layout of its own.
 */
package cn.edu.cylerex.campus.page.tools;

import android.app.Activity;
import android.os.Bundle;

public class RepairCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
