// Stand-in for MPAndroidChart 2.x's line chart: one line per data set (cubic if asked), with its circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas) {
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getYVals();
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				float px = x(entries.get(i).getXIndex()), py = y(entries.get(i).getVal());
				if (i == 0) {
					path.moveTo(px, py);
				} else if (set.isDrawCubicEnabled()) {
					float prevX = x(entries.get(i - 1).getXIndex()), prevY = y(entries.get(i - 1).getVal());
					// The control points are halfway across at each end's height, so
					// MPAndroidChart's cubic intensity plays no part.
					path.cubicTo((prevX + px) / 2, prevY, (prevX + px) / 2, py, px, py);
				} else {
					path.lineTo(px, py);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor(0));
			canvas.drawPath(path, paint);
			for (Entry entry : entries) {
				if (set.isDrawCirclesEnabled()) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(x(entry.getXIndex()), y(entry.getVal()), set.getCircleSize() * density, paint);
				}
				drawValue(canvas, set, entry, x(entry.getXIndex()), y(entry.getVal()) - 6 * density);
			}
		}
	}
}
