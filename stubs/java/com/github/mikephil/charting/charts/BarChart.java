// Stand-in for MPAndroidChart 2.x's bar chart: one bar per entry in the data set's colours (bar shadows are not drawn).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
	private boolean drawBarShadow, drawValueAboveBar = true;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawBarShadow(boolean enabled) {
		drawBarShadow = enabled;
	}

	public void setDrawValueAboveBar(boolean enabled) {
		drawValueAboveBar = enabled;
	}

	@Override
	protected void drawData(Canvas canvas) {
		List<BarDataSet> sets = data.getDataSets();
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			float groupWidth = slot * (1 - set.getBarSpace());
			float width = groupWidth / sets.size();
			List<BarEntry> entries = set.getYVals();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry entry = entries.get(i);
				float barLeft = x(entry.getXIndex()) - groupWidth / 2 + s * width;
				paint.setColor(set.getColor(i));
				canvas.drawRect(barLeft, y(entry.getVal()), barLeft + width, y(0), paint);
				drawValue(canvas, set, entry, barLeft + width / 2, drawValueAboveBar ? y(entry.getVal()) - 4 * density
						: y(entry.getVal()) + (data.getValueTextSize() + 4) * density);
			}
		}
	}
}
