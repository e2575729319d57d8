/*
 * Keeps a checked flag on a LinearLayout, pushes it down to descendant Checkable views and exposes
 * it to drawables as state_checked. Both setChecked and toggle update the flag, walk the children,
 * then call refreshDrawableState, which in turn calls onCreateDrawableState to merge the extra
 * state.
 */
package com.brarerix.truffle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a checked state that shows through its drawable state (state_checked) and
 * is passed on to checkable children.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, so setting the same value again skips the child walk and the
        // drawable refresh.
        if (mChecked != checked) {
            mChecked = checked;
            setCheckedOnChildren(this, checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one more slot than the caller needs, so that mergeDrawableStates has room for
        // the single state_checked entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private static void setCheckedOnChildren(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Checkable child takes the state, but its own children are not visited here; the
            // walk goes deeper only into ViewGroups that are not Checkable.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedOnChildren((ViewGroup) child, checked);
            }
        }
    }
}
