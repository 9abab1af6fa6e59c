// Stand-in for MPAndroidChart 2.x's axis base; grid lines are not drawn, the setting is only kept.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
	private boolean drawGridLines = true;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
