/*
 * Passes every scroll change of a ScrollView on to one listener, which gets no offsets, only
 * notice that the view scrolled.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to a {@link Callbacks}.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Holds at most one listener; setCallbacks replaces any earlier one.
     */
    private Callbacks mCallbacks;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, or after setCallbacks(null), scrolling is reported to no one.
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged();
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public interface Callbacks {
        void onScrollChanged();
    }
}
