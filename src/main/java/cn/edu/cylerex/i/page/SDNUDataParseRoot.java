/*
 * Data-analysis module: three buttons each open one chart activity (terrain, gender ratio or
 * restaurant) with no extras. ModuleRoot routes their clicks here because bindViews registers this
 * fragment as their listener.
 */
package cn.edu.cylerex.i.page;

import android.content.Intent;
import android.view.View;

import cn.edu.cylerex.analysis.page.dataparse.manWomanRatioActivity;
import cn.edu.cylerex.analysis.page.dataparse.restaurantActivity;
import cn.edu.cylerex.analysis.page.dataparse.terrainActivity;
import cn.edu.cylerex.app.R;

/**
 * [本类的主要功能是显示数读山师的界面 ]
 */

public class SDNUDataParseRoot extends ModuleRoot {

	public SDNUDataParseRoot() {
		super(R.layout.sdnudataparseroot, "数读山师");
	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.buttonTerrain).setOnClickListener(this);
		v.findViewById(R.id.buttonManWomanRatio).setOnClickListener(this);
		v.findViewById(R.id.buttonRestaurant).setOnClickListener(this);
	}

	@Override
	protected void onModuleClick(View v) {
		// Any other ID is ignored, so these cases must match the buttons registered in bindViews.
		switch (v.getId()) {
		case R.id.buttonTerrain:
			startActivity(new Intent(getActivity(), terrainActivity.class));
			break;
		case R.id.buttonManWomanRatio:
			startActivity(new Intent(getActivity(), manWomanRatioActivity.class));
			break;
		case R.id.buttonRestaurant:
			startActivity(new Intent(getActivity(), restaurantActivity.class));
			break;
		}
	}
}
