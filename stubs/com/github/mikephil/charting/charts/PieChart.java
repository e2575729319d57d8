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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** Slices of a circle in proportion to the values, with an optional hole; a tap selects a slice. */
public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    /**
     * No centre text is drawn anywhere in this stub, so this flag only feeds
     * isDrawCenterTextEnabled. The library draws its centre text in the hole when this is on.
     */
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    /**
     * This is stored only, and dragging never turns this chart. The library rotates a pie by touch
     * when rotation is enabled.
     */
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    private float total() {
        float total = 0;
        for (Entry e : mData.getDataSet().getEntries()) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    private RectF circle(RectF content) {
        float radius = Math.max(1f, Math.min(content.width(), content.height()) / 2f - 8f);
        return new RectF(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float total = total();
        if (total <= 0) {
            return;
        }
        RectF oval = circle(content);
        float angle = mRotationAngle;
        List<Entry> entries = set.getEntries();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = 360f * Math.abs(e.getVal()) / total;
            RectF slice = new RectF(oval);
            if (mHighlighted != null && mHighlighted.getXIndex() == e.getXIndex()) {
                slice.inset(-set.getSelectionShift(), -set.getSelectionShift());
            }
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(slice, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
            angle += sweep;
        }
        float radius = oval.width() / 2;
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setAlpha(255);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (mData.isDrawValues() || mDrawSliceText) {
            Paint valuePaint = new Paint(mTextPaint);
            valuePaint.setColor(mData.getValueTextColor());
            valuePaint.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().density);
            float textRadius = mDrawHole ? radius * (1 + mHoleRadiusPercent / 100f) / 2 : radius * 0.6f;
            angle = mRotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float sweep = 360f * Math.abs(e.getVal()) / total;
                double mid = Math.toRadians(angle + sweep / 2);
                float x = oval.centerX() + (float) Math.cos(mid) * textRadius;
                float y = oval.centerY() + (float) Math.sin(mid) * textRadius;
                String text = mData.isDrawValues() ? formatValue(e, 0) : "";
                if (mDrawSliceText && e.getXIndex() < mData.getXVals().size()) {
                    text = mData.getXVals().get(e.getXIndex()) + (text.isEmpty() ? "" : " " + text);
                }
                canvas.drawText(text, x - valuePaint.measureText(text) / 2, y, valuePaint);
                angle += sweep;
            }
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || total() <= 0) {
            return null;
        }
        RectF oval = circle(getContentRect());
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float radius = oval.width() / 2;
        if (distance > radius || (mDrawHole && distance < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - mRotationAngle) % 360 + 360) % 360;
        float total = total();
        float angle = 0;
        for (Entry e : mData.getDataSet().getEntries()) {
            angle += 360f * Math.abs(e.getVal()) / total;
            if (relative <= angle) {
                return new Highlight(e.getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight, RectF content) {
        RectF oval = circle(content);
        // The marker always sits at the circle's centre. The library places it out along the
        // selected slice.
        return new float[]{oval.centerX(), oval.centerY()};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            int x = entries.get(i).getXIndex();
            labels.add(x < mData.getXVals().size() ? mData.getXVals().get(x) : set.getLabel());
            colors.add(set.getColor(i));
        }
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }
}
