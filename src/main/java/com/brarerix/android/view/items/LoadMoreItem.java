/*
 * Renders a list footer row with a label and swaps that label for a progress bar when
 * showProgressBar is called. It keeps the text and progress views of the row it last built, so
 * showProgressBar acts on that row.
 */
package com.brarerix.android.view.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.view.items.TableItem;

public class LoadMoreItem implements TableItem {

    private String mLabel;

    /**
     * Both refer to the row built by the latest getView and are null until then.
     */
    private TextView mTextView;
    private ProgressBar mProgressBar;

    public LoadMoreItem() {
    }

    public LoadMoreItem(String label) {
        this.mLabel = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {

        // convertView is ignored and a new row is inflated on every call, so the fields below
        // always refer to a freshly built row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItem = inflater.inflate(R.layout.more_item_view, null);
        mTextView = (TextView) listItem.findViewById(R.id.textViewItemsToLoad);
        mProgressBar = (ProgressBar) listItem.findViewById(R.id.progressBarLoadMore);

        // With the no-argument constructor mLabel stays null, which TextView.setText shows as
        // empty text.
        mTextView.setText(mLabel);

        return listItem;
    }

    public void showProgressBar() {

        // Before any getView both views are null and the call does nothing.
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
