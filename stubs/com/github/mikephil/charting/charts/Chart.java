/*
 * Stand-in for the MPAndroidChart 2.2 chart library (not served by any registry here), written from the
 * app's calls in ui/reporting/chart: the data classes keep what the adapters give them and the charts
 * draw it plainly on a Canvas and report a tapped value through OnChartValueSelectedListener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: holds the data, the legend and the settings, draws the values plainly, and turns a
 * tap into a selected value (or none) for the listener, drawing the marker view at the selected value.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mDescription = "Description";
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private boolean mLogEnabled;
    private boolean mHighlightPerTapEnabled = true;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlighted;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10f * getResources().getDisplayMetrics().density);
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        if (mLogEnabled) {
            Log.i("Chart", "data set: " + (data == null ? 0 : data.getDataSets().size()) + " data sets");
        }
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Selects the given values (only the first one counts), or none for null. */
    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept. The library keeps the whole array and marks every
        // value in it.
        mHighlighted = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    public Highlight getHighlighted() {
        return mHighlighted;
    }

    /** The value under a point of the view, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the values into the content area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** Where the marker of a selected value goes. */
    protected abstract float[] getMarkerPosition(Highlight highlight, RectF content);

    /** Legend rows: labels and their colours. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    public Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h == null) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() == h.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    /** The content area for the current size: the view less padding and the legend rows. */
    protected RectF getContentRect() {
        float legendHeight = 0;
        if (mLegend.isEnabled() && mData != null) {
            List<String> labels = new ArrayList<>();
            collectLegend(labels, new ArrayList<Integer>());
            legendHeight = labels.isEmpty() ? 0 : (mTextPaint.getTextSize() * 1.6f) * legendRows(labels);
        }
        mViewPortHandler.setContentRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - legendHeight);
        return new RectF(mViewPortHandler.getContentRect());
    }

    private int legendRows(List<String> labels) {
        if (!mLegend.isWordWrapEnabled()) {
            return 1;
        }
        float width = Math.max(1, getWidth());
        float x = 0;
        int rows = 1;
        for (String label : labels) {
            float w = mTextPaint.getTextSize() + mLegend.getFormToTextSpace() + mTextPaint.measureText(label == null ? "" : label)
                    + mLegend.getXEntrySpace() * 2;
            if (x + w > width && x > 0) {
                rows++;
                x = 0;
            }
            x += w;
        }
        return rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f - mTextPaint.measureText("No chart data available.") / 2f,
                    getHeight() / 2f, mTextPaint);
            return;
        }
        RectF content = getContentRect();
        // This grey background is drawn for every chart in this stub, the pie included. In the
        // library only bar and line charts have a grid background.
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mPaint);
        }
        drawData(canvas, content);
        if (mDescription != null && mDescription.length() > 0) {
            canvas.drawText(mDescription, content.right - mTextPaint.measureText(mDescription), content.bottom - 4, mTextPaint);
        }
        drawLegend(canvas, content);
        if (mHighlighted != null && mMarkerView != null) {
            Entry e = getEntryForHighlight(mHighlighted);
            float[] pos = getMarkerPosition(mHighlighted, content);
            if (e != null && pos != null) {
                mMarkerView.refreshContent(e, mHighlighted);
                mMarkerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    private void drawLegend(Canvas canvas, RectF content) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        float size = mTextPaint.getTextSize();
        float rowHeight = size * 1.6f;
        float x = mLegend.getXEntrySpace();
        float y = content.bottom + rowHeight;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float w = size + mLegend.getFormToTextSpace() + mTextPaint.measureText(label) + mLegend.getXEntrySpace() * 2;
            if (mLegend.isWordWrapEnabled() && x + w > getWidth() && x > mLegend.getXEntrySpace()) {
                x = mLegend.getXEntrySpace();
                y += rowHeight;
            }
            mPaint.setColor(colors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + size / 2, y - size / 2, size / 2, mPaint);
            } else {
                canvas.drawRect(x, y - size, x + size, y, mPaint);
            }
            canvas.drawText(label, x + size + mLegend.getFormToTextSpace(), y, mTextPaint);
            x += w;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only a finished tap is handled. There is no drag, pinch zoom or double-tap zoom, which
        // the library's bar and line charts give, so setDragEnabled has no effect here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mHighlightPerTapEnabled) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                Entry e = getEntryForHighlight(h);
                if (e == null || sameValue(h, mHighlighted)) {
                    mHighlighted = null;
                    if (mSelectionListener != null) {
                        mSelectionListener.onNothingSelected();
                    }
                } else {
                    mHighlighted = h;
                    if (mSelectionListener != null) {
                        mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
                    }
                }
                invalidate();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static boolean sameValue(Highlight a, Highlight b) {
        return a != null && b != null && a.getXIndex() == b.getXIndex() && a.getDataSetIndex() == b.getDataSetIndex()
                && a.getStackIndex() == b.getStackIndex();
    }

    /** The value text that the data's formatter gives, or the plain number. */
    protected String formatValue(Entry e, int dataSetIndex) {
        if (mData.getValueFormatter() != null) {
            return mData.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler);
        }
        // With no formatter the stub prints the raw float, such as 12.0. The library falls back to
        // a default formatter that picks the number of decimals.
        return String.valueOf(e.getVal());
    }
}
