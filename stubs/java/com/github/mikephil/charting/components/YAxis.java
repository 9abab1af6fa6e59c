// Stand-in for MPAndroidChart 2.x's y axis: its space on top and value formatter are used when drawing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
	private int labelCount = 6;
	private ValueFormatter valueFormatter;
	private YAxisLabelPosition position;
	private float spaceTop = 10f;

	public void setLabelCount(int count) {
		labelCount = count;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setPosition(YAxisLabelPosition position) {
		this.position = position;
	}

	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public float getSpaceTop() {
		return spaceTop;
	}

	public enum AxisDependency {
		LEFT, RIGHT
	}

	public enum YAxisLabelPosition {
		OUTSIDE_CHART
	}
}
