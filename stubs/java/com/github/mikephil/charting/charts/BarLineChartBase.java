// Stand-in for MPAndroidChart 2.x's bar/line chart view: draws the data scaled to the largest value, with the x labels
// under it; the touch, zoom, highlight and animation settings are only kept (the final state is drawn at once).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
	protected T data;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private String description, noDataTextDescription;
	private int maxVisibleValueCount = 100;
	private boolean pinchZoom, drawGridBackground = true, highlightEnabled = true, touchEnabled = true,
			dragEnabled = true, scaleEnabled = true, highlightPerDragEnabled = true;
	private float dragDecelerationFrictionCoef = 0.9f;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float density, left, slot, bottom, height, yTop;

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setMaxVisibleValueCount(int count) {
		maxVisibleValueCount = count;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		dragDecelerationFrictionCoef = coef;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
		highlightPerDragEnabled = enabled;
	}

	public void animateY(int durationMillis) {
		invalidate();
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(10 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		if (data == null) {
			paint.setColor(Color.rgb(247, 189, 51));
			// MPAndroidChart draws this description on a second line under its no-data text, but
			// here it replaces that text.
			canvas.drawText(noDataTextDescription == null ? "No chart data available." : noDataTextDescription,
					getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		int count = Math.max(1, data.getXVals().size());
		left = 8 * density;
		slot = (getWidth() - 2 * left) / count;
		bottom = getHeight() - 20 * density;
		height = bottom - 8 * density;
		yTop = Math.max(data.getYMax(), 1f) * (1 + axisLeft.getSpaceTop() / 100f);

		paint.setColor(Color.DKGRAY);
		canvas.drawLine(left, bottom, getWidth() - left, bottom, paint);
		float widest = 0;
		for (String label : data.getXVals()) {
			widest = Math.max(widest, paint.measureText(label));
		}
		int step = Math.max(1, (int) Math.ceil((widest + xAxis.getSpaceBetweenLabels() * paint.measureText("h")) / slot));
		for (int i = 0; i < data.getXVals().size(); i += step) {
			canvas.drawText(data.getXVals().get(i), x(i), getHeight() - 6 * density, paint);
		}
		drawData(canvas);
	}

	/** Draws the data sets; x() and y() place a point. */
	protected abstract void drawData(Canvas canvas);

	protected float x(int xIndex) {
		return left + slot * (xIndex + 0.5f);
	}

	protected float y(float value) {
		return bottom - value / yTop * height;
	}

	/** Draws an entry's value centred at (x, baseline), formatted by the formatter of the set's axis if it has one. */
	protected void drawValue(Canvas canvas, DataSet<?> set, Entry entry, float x, float baseline) {
		// MPAndroidChart checks the total entry count of all sets, scaled by zoom, against the
		// limit, while here each set's own count is checked.
		if (!set.isDrawValuesEnabled() || set.getYVals().size() >= maxVisibleValueCount) {
			return;
		}
		// MPAndroidChart formats drawn values with the data set's formatter and uses the axis
		// formatter only for axis labels.
		ValueFormatter formatter = (set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft)
				.getValueFormatter();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(data.getValueTextColor());
		paint.setTextSize(data.getValueTextSize() * density);
		canvas.drawText(formatter != null ? formatter.getFormattedValue(entry.getVal())
				: new DecimalFormat("#.#").format(entry.getVal()), x, baseline, paint);
	}
}
