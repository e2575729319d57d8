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

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Charts with an x axis of labels and a value axis: lays out the x slots and the value scale and draws
 * the axes, their labels and the grid.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDragEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The flag is only stored and read back; this stub never pans, unlike MPAndroidChart, where
     * dragging moves a zoomed chart.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Number of x slots: the x labels, or the highest x index plus one. */
    protected int getXCount() {
        int n = mData.getXVals().size();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                n = Math.max(n, e.getXIndex() + 1);
            }
        }
        return Math.max(n, 1);
    }

    /** The axis that labels the values: the enabled one, right before left. */
    protected YAxis getValueAxis() {
        return mAxisRight.isEnabled() || !mAxisLeft.isEnabled() ? mAxisRight : mAxisLeft;
    }

    /** {min, max} of the value scale. */
    protected float[] getValueRange() {
        float[] r = mData.getYRange();
        Float fixedMin = getValueAxis().getAxisMinValue();
        float min = fixedMin != null ? fixedMin : r[0];
        float max = Math.max(r[1], min);
        if (max == min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    /** The area left for the values once the axis labels have their room. */
    protected RectF getPlotRect(RectF content) {
        float text = mTextPaint.getTextSize();
        float[] range = getValueRange();
        float labelWidth = Math.max(mTextPaint.measureText(getValueAxis().getFormattedLabel(range[1])),
                mTextPaint.measureText(getValueAxis().getFormattedLabel(range[0]))) + text / 2;
        if (isHorizontal()) {
            float xLabelWidth = 0;
            for (String x : mData.getXVals()) {
                xLabelWidth = Math.max(xLabelWidth, mTextPaint.measureText(x == null ? "" : x));
            }
            return new RectF(content.left + Math.min(xLabelWidth + text / 2, content.width() * 0.4f), content.top + text / 2,
                    content.right - labelWidth / 2, content.bottom - text * 1.8f);
        }
        boolean left = mAxisLeft.isEnabled() && getValueAxis() == mAxisLeft;
        return new RectF(content.left + (left ? labelWidth : text / 2), content.top + text,
                content.right - (left ? text / 2 : labelWidth), content.bottom - text * 1.8f);
    }

    /** True when x slots run down the view and values across it. */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = getPlotRect(content);
        float[] range = getValueRange();
        YAxis axis = getValueAxis();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
            } else {
                canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
            }
        }
        if (axis.isEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            for (int i = 0; i <= 4; i++) {
                float value = range[0] + (range[1] - range[0]) * i / 4f;
                String label = axis.getFormattedLabel(value);
                if (isHorizontal()) {
                    float x = plot.left + plot.width() * i / 4f;
                    canvas.drawText(label, x - mTextPaint.measureText(label) / 2, plot.bottom + mTextPaint.getTextSize() * 1.4f, mTextPaint);
                    if (axis.isDrawGridLinesEnabled()) {
                        canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
                    }
                } else {
                    float y = plot.bottom - plot.height() * i / 4f;
                    float x = axis == mAxisLeft ? plot.left - mTextPaint.measureText(label) - 4 : plot.right + 4;
                    canvas.drawText(label, x, y + mTextPaint.getTextSize() / 3, mTextPaint);
                    if (axis.isDrawGridLinesEnabled()) {
                        canvas.drawLine(plot.left, y, plot.right, y, mPaint);
                    }
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                if (isHorizontal()) {
                    canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
                } else {
                    float x = axis == mAxisLeft ? plot.left : plot.right;
                    canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            List<String> xVals = mData.getXVals();
            int n = getXCount();
            float slot = (isHorizontal() ? plot.height() : plot.width()) / n;
            int step = Math.max(1, (int) Math.ceil(n * (isHorizontal() ? mTextPaint.getTextSize() * 1.2f : 60f) / Math.max(1f, slot * n)));
            for (int i = 0; i < xVals.size(); i += step) {
                String label = xVals.get(i) == null ? "" : xVals.get(i);
                if (isHorizontal()) {
                    float y = plot.top + slot * (i + 0.5f) + mTextPaint.getTextSize() / 3;
                    canvas.drawText(label, Math.max(0, plot.left - mTextPaint.measureText(label) - 4), y, mTextPaint);
                } else {
                    float x = plot.left + slot * (i + 0.5f) - mTextPaint.measureText(label) / 2;
                    if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                        x = Math.max(content.left, Math.min(x, content.right - mTextPaint.measureText(label)));
                    }
                    canvas.drawText(label, x, plot.bottom + mTextPaint.getTextSize() * 1.4f, mTextPaint);
                }
            }
        }
        drawValues(canvas, plot, range);
    }

    /** Draws the data sets into the plot area for the value range. */
    protected abstract void drawValues(Canvas canvas, RectF plot, float[] range);
}
