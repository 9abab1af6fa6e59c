// Stand-in for MPAndroidChart 2.x's line data set; fill and highlight settings are only kept.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
	private int circleColor = Color.rgb(140, 234, 255);
	private float lineWidth = 1f;
	private float circleSize = 4f;
	private boolean drawCircles = true;
	private boolean drawCubic = false;
	private int fillAlpha, fillColor, highLightColor;
	private boolean drawCircleHole = true;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	/**
	 * Kept as given; the library clamps the width to 0.2–10 and converts it from dp to pixels.
	 */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * Kept as given, not converted from dp to pixels as in the library.
	 */
	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}
}
