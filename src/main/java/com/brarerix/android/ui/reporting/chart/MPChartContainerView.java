package com.brarerix.android.ui.reporting.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.org.achartengine.view.VerticalLabelView;
import com.brarerix.android.R;
import com.brarerix.truffle.core.view.widgets.SprTextView;
import com.brarerix.truffle.util.ResourceUtils;

/**
 * Special Container view for MPChart. Allows adding custom axis caption views
 * around the chart.
 */
public class MPChartContainerView extends RelativeLayout {


    /**
     * Instantiates a new MP chart container view.
     *
     * @param context the context
     */
    public MPChartContainerView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new MP chart container view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public MPChartContainerView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Instantiates a new MP chart container view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     */
    public MPChartContainerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    /**
     * Instantiates a new MP chart container view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MPChartContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
    }


    /**
     * The caption views are created by the setters; the chart view is set by addChart, which must
     * run before either caption setter, since they read its layout params.
     */
    private VerticalLabelView mYAxisCaptionView;
    private SprTextView mXAxisCaptionView;
    private View mChartView;

    /**
     * Adds the chart.
     *
     * @param view the view
     */
    public void addChart(View view)
    {
        // Replaces this container's own layout params with MATCH_PARENT, overriding whatever the
        // parent had set.
        mChartView = view;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Copies this container's params and then forces MATCH_PARENT; only the margins differ, at
        // 10 px left and bottom, leaving room beside the axes.
        LayoutParams chartViewParams = new LayoutParams(this.getLayoutParams());
        chartViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chartViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        chartViewParams.setMargins(10,0,0,10);
        addView(view,chartViewParams);
    }

    /**
     * Sets the y axis caption.
     *
     * @param caption the new y axis caption
     */
    public void setYAxisCaption(String caption){
        // A recycled container keeps its one caption view, and only its text changes.
        if (mYAxisCaptionView != null) {
            mYAxisCaptionView.setText(caption);
            return;
        }
        LayoutParams layoutParams = new LayoutParams(this.getLayoutParams());
        mYAxisCaptionView = new VerticalLabelView(getContext());
        mYAxisCaptionView.setId(R.id.yaxis_caption);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(mYAxisCaptionView,layoutParams);

        // Pins the chart right of the caption by id; this throws if addChart was never called,
        // because mChartView would be null.
        LayoutParams chartLayoutParam = (LayoutParams) mChartView.getLayoutParams();
        chartLayoutParam.addRule(RIGHT_OF,R.id.yaxis_caption);
        mYAxisCaptionView.setText(caption);
    }

    /**
     * Sets the x axis caption.
     *
     * @param caption the new x axis caption
     */
    public void setXAxisCaption(String caption){
        if (mXAxisCaptionView != null) {
            mXAxisCaptionView.setText(caption);
            return;
        }
        LayoutParams layoutParams = new LayoutParams(this.getLayoutParams());
        mXAxisCaptionView = new SprTextView(getContext());
        mXAxisCaptionView.setId(R.id.xaxis_caption);
        mXAxisCaptionView.setTextColor(ResourceUtils.getColorFromResources(R.color.GraphCaptionTextColor));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(mXAxisCaptionView,layoutParams);

        // Pins the chart above the bottom caption by id; this needs addChart to have run first.
        LayoutParams chartLayoutParam = (LayoutParams) mChartView.getLayoutParams();
        chartLayoutParam.addRule(ABOVE,R.id.xaxis_caption);
        mXAxisCaptionView.setText(caption);
    }


    /**
     * Sets the y axis caption.
     *
     * @param id the new y axis caption
     */
    public void setYAxisCaption(@StringRes  int id){
        setYAxisCaption(ResourceUtils.stringFromResource(id));
    }
    /**
     * Sets the x axis caption.
     *
     * @param id the new x axis caption
     */
    public void setXAxisCaption(@StringRes  int id){
        setXAxisCaption(ResourceUtils.stringFromResource(id));
    }


    /**
     * Gets the chart.
     *
     * @return the chart
     */
    public View getChart() {
        return mChartView;
    }
}
