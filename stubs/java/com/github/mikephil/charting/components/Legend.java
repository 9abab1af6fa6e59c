// Stand-in for MPAndroidChart 2.x's legend: the settings are kept; no legend is drawn.
package com.github.mikephil.charting.components;

public class Legend {
	private boolean enabled = true;
	private LegendPosition position;
	private LegendForm form;
	private float formSize = 8f, textSize = 10f, xEntrySpace = 6f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	/**
	 * Holds only this constant in this stub, while the library's enum also has RIGHT_OF_CHART and
	 * other positions.
	 */
	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	public enum LegendForm {
		SQUARE
	}
}
