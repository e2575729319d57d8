/*
 * Stand-in for the MPAndroidChart 2.2 chart library (not served by any registry here), written from the
 * app's calls in ui/reporting/chart: the data classes keep what the adapters give them and the charts
 * draw it plainly on a Canvas and report a tapped value through OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Vertical bars: one slot per x label, the data sets side by side in it, stacked bars in segments. */
public class BarChart extends BarLineChartBase<BarData> {

    /** A drawn bar (or stack segment) and the value it stands for. */
    protected static class Bar {
        final RectF rect;
        final int dataSetIndex;
        final int xIndex;
        final int stackIndex;
        final int color;

        Bar(RectF rect, int dataSetIndex, int xIndex, int stackIndex, int color) {
            this.rect = rect;
            this.dataSetIndex = dataSetIndex;
            this.xIndex = xIndex;
            this.stackIndex = stackIndex;
            this.color = color;
        }
    }

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars for the current size. */
    protected List<Bar> getBars(RectF plot, float[] range) {
        List<Bar> bars = new ArrayList<>();
        List<IBarDataSet> sets = mData.getDataSets();
        int n = getXCount();
        float slot = (isHorizontal() ? plot.height() : plot.width()) / n;
        float barWidth = slot * 0.8f / Math.max(1, sets.size());
        for (int d = 0; d < sets.size(); d++) {
            IBarDataSet set = sets.get(d);
            for (BarEntry e : set.getEntries()) {
                float start = slot * e.getXIndex() + slot * 0.1f + barWidth * d;
                float[] segments = e.isStacked() ? e.getVals() : new float[]{e.getVal()};
                float base = 0;
                for (int s = 0; s < segments.length; s++) {
                    float from = base;
                    float to = base + segments[s];
                    base = to;
                    bars.add(new Bar(toRect(plot, range, start, start + barWidth, from, to), d, e.getXIndex(),
                            e.isStacked() ? s : -1, set.getColor(e.isStacked() ? s : e.getXIndex())));
                }
            }
        }
        return bars;
    }

    private RectF toRect(RectF plot, float[] range, float slotFrom, float slotTo, float valueFrom, float valueTo) {
        float span = range[1] - range[0];
        float a = (Math.max(valueFrom, range[0]) - range[0]) / span;
        float b = (Math.max(valueTo, range[0]) - range[0]) / span;
        if (isHorizontal()) {
            return new RectF(plot.left + plot.width() * Math.min(a, b), plot.top + slotFrom,
                    plot.left + plot.width() * Math.max(a, b), plot.top + slotTo);
        }
        return new RectF(plot.left + slotFrom, plot.bottom - plot.height() * Math.max(a, b),
                plot.left + slotTo, plot.bottom - plot.height() * Math.min(a, b));
    }

    @Override
    protected void drawValues(Canvas canvas, RectF plot, float[] range) {
        mPaint.setStyle(Paint.Style.FILL);
        for (Bar bar : getBars(plot, range)) {
            mPaint.setColor(bar.color);
            mPaint.setAlpha(mHighlighted != null && mHighlighted.getXIndex() == bar.xIndex
                    && mHighlighted.getDataSetIndex() == bar.dataSetIndex ? 160 : 255);
            canvas.drawRect(bar.rect, mPaint);
        }
        mPaint.setAlpha(255);
        if (mData.isDrawValues()) {
            for (int d = 0; d < mData.getDataSets().size(); d++) {
                for (BarEntry e : mData.getDataSets().get(d).getEntries()) {
                    for (Bar bar : getBars(plot, range)) {
                        if (bar.dataSetIndex == d && bar.xIndex == e.getXIndex() && bar.stackIndex <= 0) {
                            canvas.drawText(formatValue(e, d), bar.rect.left, bar.rect.top - 2, mTextPaint);
                            break;
                        }
                    }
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
        // A tap counts only inside a bar's drawn rectangle, which is widened to at least 1 pixel
        // along the value axis; MPAndroidChart's bar highlighter picks the entry from the tap's x
        // position alone, so a tap above a short bar in its column still selects it.
        for (Bar bar : getBars(plot, getValueRange())) {
            RectF hit = new RectF(bar.rect);
            if (isHorizontal()) {
                hit.right = Math.max(hit.right, hit.left + 1);
            } else {
                hit.top = Math.min(hit.top, hit.bottom - 1);
            }
            if (hit.contains(x, y)) {
                return new Highlight(bar.xIndex, bar.dataSetIndex, bar.stackIndex);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight, RectF content) {
        for (Bar bar : getBars(getPlotRect(content), getValueRange())) {
            if (bar.xIndex == highlight.getXIndex() && bar.dataSetIndex == highlight.getDataSetIndex()) {
                return isHorizontal() ? new float[]{bar.rect.right, bar.rect.centerY()} : new float[]{bar.rect.centerX(), bar.rect.top};
            }
        }
        return null;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IBarDataSet set : mData.getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels != null) {
                for (int i = 0; i < stackLabels.length; i++) {
                    labels.add(stackLabels[i]);
                    colors.add(set.getColor(i));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }
}
