/*
 * Stand-in for the MPAndroidChart 2.2 chart library (not served by any registry here), written from the
 * app's calls in ui/reporting/chart: the data classes keep what the adapters give them and the charts
 * draw it plainly on a Canvas and report a tapped value through OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Lines through the values of each data set, one point per x slot, optionally smoothed and filled. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float[] point(RectF plot, float[] range, Entry e) {
        float slot = plot.width() / getXCount();
        float x = plot.left + slot * (e.getXIndex() + 0.5f);
        float y = plot.bottom - plot.height() * (Math.max(e.getVal(), range[0]) - range[0]) / (range[1] - range[0]);
        return new float[]{x, y};
    }

    @Override
    protected void drawValues(Canvas canvas, RectF plot, float[] range) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            ILineDataSet set = sets.get(d);
            Path path = new Path();
            float[] first = null;
            float[] prev = null;
            for (Entry e : set.getEntries()) {
                float[] p = point(plot, range, e);
                if (prev == null) {
                    path.moveTo(p[0], p[1]);
                    first = p;
                } else if (set.isDrawCubic()) {
                    float mid = (prev[0] + p[0]) / 2;
                    path.cubicTo(mid, prev[1], mid, p[1], p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
                prev = p;
            }
            if (prev == null) {
                continue;
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(path);
                fill.lineTo(prev[0], plot.bottom);
                fill.lineTo(first[0], plot.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
            mPaint.setColor(set.getColor(0));
            // Only the line is drawn. The library also draws circles at the points and highlight
            // lines for a selected value by default.
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(1f);
            if (mData.isDrawValues()) {
                for (Entry e : set.getEntries()) {
                    float[] p = point(plot, range, e);
                    // The text starts at the point because mTextPaint keeps its left alignment.
                    // The library centres value text over the point.
                    canvas.drawText(formatValue(e, d), p[0], p[1] - 4, mTextPaint);
                }
            }
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        RectF plot = getPlotRect(getContentRect());
        float[] range = getValueRange();
        float slot = plot.width() / getXCount();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int d = 0; d < mData.getDataSets().size(); d++) {
            for (Entry e : mData.getDataSets().get(d).getEntries()) {
                float[] p = point(plot, range, e);
                if (Math.abs(p[0] - x) > slot / 2) {
                    continue;
                }
                float distance = Math.abs(p[1] - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getXIndex(), d);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight, RectF content) {
        Entry e = getEntryForHighlight(highlight);
        return e == null ? null : point(getPlotRect(content), getValueRange(), e);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }
}
