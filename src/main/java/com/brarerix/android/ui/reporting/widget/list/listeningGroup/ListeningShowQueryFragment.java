/*
 * Shows the complete text query, passed in the retained values under ArgCompleteQuery, in the
 * listening_query_value text view of its layout.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.TextUtils;

public class ListeningShowQueryFragment extends BaseUIFragment {
    /**
     * Retained-value key for the query string; ListeningTopicDetailFragment's host supplies it
     * after "show more" is tapped.
     */
    public static final String ArgCompleteQuery = "ArgCompleteQuery";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listening_complete_query_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String textQuery = null;
        if (hasRetainedValueForKey(ListeningShowQueryFragment.ArgCompleteQuery)) {
            textQuery = (String) getReatinedValue(ListeningShowQueryFragment.ArgCompleteQuery);
        }

        // A missing or empty query leaves the text view as inflated.
        if (!TextUtils.isEmpty(textQuery)) {
            TextView textQueryTextView = (TextView) view.findViewById(R.id.listening_query_value);
            textQueryTextView.setText(textQuery);
        }
    }
}
