package com.brarerix.truffle.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that keeps its layout manager's scroll state across recreation and applies it
 * once the data is back ({@link #scrollToPreviousPosition()}), since the items usually arrive
 * after the view state has been restored.
 */
public class StatefulRecyclerView extends RecyclerView {

    private static final String STATE_SUPER = "statefulRecyclerView:superState";
    private static final String STATE_LAYOUT_MANAGER = "statefulRecyclerView:layoutManagerState";

    private Parcelable mLayoutManagerSavedState;

    public StatefulRecyclerView(Context context) {
        super(context);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so that it can be handed back unchanged
        // on restore.
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        if (getLayoutManager() != null) {
            bundle.putParcelable(STATE_LAYOUT_MANAGER, getLayoutManager().onSaveInstanceState());
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The layout manager's state is a class of the app's libraries, which the Bundle can
            // only unparcel with the app's class loader.
            bundle.setClassLoader(getContext().getClassLoader());
            // Kept, not applied: the items are usually not there yet. It is null when no layout
            // manager was set at save time.
            mLayoutManagerSavedState = bundle.getParcelable(STATE_LAYOUT_MANAGER);
            // A state that is not a Bundle goes to the superclass as it is.
            state = bundle.getParcelable(STATE_SUPER);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Scrolls back to the position kept from before recreation, once; does nothing otherwise.
     */
    public void scrollToPreviousPosition() {
        if (mLayoutManagerSavedState != null && getLayoutManager() != null) {
            getLayoutManager().onRestoreInstanceState(mLayoutManagerSavedState);
            // Cleared so that the saved position is applied once only; later calls, such as after
            // a refresh, leave the scroll alone.
            mLayoutManagerSavedState = null;
        }
    }
}
