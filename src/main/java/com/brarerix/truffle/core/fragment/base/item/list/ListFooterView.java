/*
 * A load-more row that inflates load_more_table_row into itself and holds a progress bar. A tap
 * starts the spinner and calls the listener, but only when the listener is set and the spinner is
 * INVISIBLE. Further taps are ignored until stopSpinner hides the spinner again.
 */
package com.brarerix.truffle.core.fragment.base.item.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brarerix.truffle.R;
import com.brarerix.truffle.util.ViewUtils;

public class ListFooterView extends LinearLayout {

    private OnClickListener mOnClickListener;
    private ProgressBar mProgressBar;

    public ListFooterView(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.load_more_table_row, this);

        mProgressBar = ViewUtils.getProgressBar(R.id.progressBar, ListFooterView.this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    // The spinner being INVISIBLE is the only test for "no request running", so
                    // callers must call stopSpinner when the request ends.
                    if (mProgressBar.getVisibility() == View.INVISIBLE) {
                        startSpinner();
                        mOnClickListener.onClickListFooterView(ListFooterView.this);

                    }
                }

            }
        });
    }

    public void startSpinner() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopSpinner() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public OnClickListener getFooterClickListener() {
        return mOnClickListener;
    }

    /**
     * Passing null makes taps do nothing.
     */
    public void setFooterClickListener(OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
    }

    public interface OnClickListener {
        void onClickListFooterView(ListFooterView loadMoreTableRowView);
    }

}
