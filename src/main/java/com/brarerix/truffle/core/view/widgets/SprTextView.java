/*
 * Adds no behaviour of its own: each constructor hands its arguments straight to
 * AppCompatTextView, so the view can be created in code or inflated from a layout.
 */
package com.brarerix.truffle.core.view.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The library's text view, usable in code and in layouts.
 */
public class SprTextView extends AppCompatTextView {

    public SprTextView(Context context) {
        super(context);
    }

    public SprTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SprTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
