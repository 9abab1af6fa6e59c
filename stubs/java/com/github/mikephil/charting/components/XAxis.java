// Stand-in for MPAndroidChart 2.x's x axis: labels are drawn under the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	private XAxisPosition position;
	private int spaceBetweenLabels = 4;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	public enum XAxisPosition {
		BOTTOM
	}
}
