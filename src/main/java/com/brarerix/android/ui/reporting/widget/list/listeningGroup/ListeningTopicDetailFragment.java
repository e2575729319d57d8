/*
 * Shows the details of one ListeningTopic taken from the retained values: fetch status, id, owner
 * name, creation date, the text query of its first criterion and its data-volume threshold window
 * and count. Once the text view has been laid out, a posted Runnable compares the query's line
 * count with MAX_LINE_COUNT_FOR_QUERY and shows a "show more" button only when the query is
 * longer. That button passes the query to the host through Callback. When no topic was passed, the
 * inflated view is left unfilled.
 */
package com.brarerix.android.ui.reporting.widget.list.listeningGroup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.reporting.DataVolumeThresholdConfig;
import com.brarerix.android.beans.reporting.ListeningCriteria;
import com.brarerix.android.beans.reporting.ListeningTopic;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class ListeningTopicDetailFragment extends BaseUIFragment {

    /**
     * Retained-value key under which the caller stores the ListeningTopic to show.
     */
    public static final String ArgTopicDTO = "ListeningTopicDetailFragment:ArgTopicDTO";

    /**
     * A query that wraps to more than this many lines gets the "show more" button; 4 lines or
     * fewer does not.
     */
    private static int MAX_LINE_COUNT_FOR_QUERY = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listening_topic_detail_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListeningTopic topic = null;
        if (hasRetainedValueForKey(ListeningTopicDetailFragment.ArgTopicDTO)) {
            topic = (ListeningTopic) getReatinedValue(ListeningTopicDetailFragment.ArgTopicDTO);
        }

        if (topic != null) {
            // The screen title becomes the topic name.
            setActivityTitle(topic.getName());

            TextView statusTextView = (TextView) view.findViewById(R.id.listening_status_value);
            if (topic.isEnabled()) {
                statusTextView.setText("Fetching");
                statusTextView.setTextColor(ResourceUtils.getColorFromResources(R.color.listening_fetching_enabled));
            } else {
                statusTextView.setText("Not Fetching");
                statusTextView.setTextColor(ResourceUtils.getColorFromResources(R.color.listening_fetching_disabled));
            }

            TextView uniqueIdTextView = (TextView) view.findViewById(R.id.listening_unique_id_value);
            uniqueIdTextView.setText(topic.getId());

            TextView topicOwnerTextView = (TextView) view.findViewById(R.id.listening_topic_owner_value);
            // The owner is resolved from its user id; when no user is found, the owner field stays
            // blank.
            User user = BootstrapUtil.getUser(topic.getOwnerUserId());
            if (user != null) {
                topicOwnerTextView.setText(user.getName());
            }

            TextView creationDateTextView = (TextView) view.findViewById(R.id.listening_created_date_value);
            String creationDate = Utilities.brarerixFormatScheduleDateText(topic.getCreatedTime());
            creationDateTextView.setText(creationDate);

            final TextView queryValueTextView = (TextView) view.findViewById(R.id.listening_query_value);
            String textQuery = null;

            final List<ListeningCriteria> criterias = topic.getCriterias();
            if (CollectionUtils.isNotEmpty(criterias)) {
                // Only the first criterion's query is shown; any further criteria are ignored
                // here.
                ListeningCriteria listeningCriteria = criterias.get(0);

                textQuery = listeningCriteria.getTextQuery();
                if (TextUtils.isNotEmpty(textQuery)) {
                    // Collapses each run of newlines and whitespace into one space, so "foo\n\n
                    // bar" becomes "foo bar" and wraps as plain text.
                    textQuery = textQuery.replaceAll("[\\n\\s]+", " ");
                    queryValueTextView.setText(textQuery);
                }
            }

            final Button showMoreButton = (Button) view.findViewById(R.id.show_more);
            // A final copy for the click listener. It can be null or empty, and
            // onShowMoreButtonClicked then does nothing.
            final String finalTextQuery = textQuery;

            // Posting defers the check until the text view is laid out; before layout,
            // getLineCount reports 0 and the button would never appear.
            queryValueTextView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = queryValueTextView.getLineCount();
                    // For example, a query wrapping to 5 lines shows the button, while one
                    // wrapping to 4 lines hides it.
                    if (lineCount > MAX_LINE_COUNT_FOR_QUERY) {
                        showMoreButton.setVisibility(View.VISIBLE);
                        showMoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onShowMoreButtonClicked(finalTextQuery);
                            }
                        });
                    } else {
                        showMoreButton.setVisibility(View.GONE);
                    }
                }
            });

            TextView thresholdWindowTextView = (TextView) view.findViewById(R.id.listening_threshold_window_value);
            DataVolumeThresholdConfig dataVolumeThresholdConfig = topic.getDataVolumeThresholdConfig();
            if (dataVolumeThresholdConfig != null) {
                // Shows the duration unit's enum constant name as is.
                thresholdWindowTextView.setText(dataVolumeThresholdConfig.getDurationUnit().name());
            }

            TextView thresholdWindowCountTextView = (TextView) view.findViewById(R.id.listening_threshold_count_value);
            if (dataVolumeThresholdConfig != null) {
                // The maximum mention count is shown as plain digits.
                thresholdWindowCountTextView.setText(String.valueOf(dataVolumeThresholdConfig.getMaxMentionCount()));
            }
        }
    }

    private void onShowMoreButtonClicked(String textToShow) {
        // Empty text produces no callback, so the host never gets an empty query.
        if (!TextUtils.isEmpty(textToShow)) {
            Object callback = getCallback(ListeningTopicDetailFragment.Callback.class);
            if (callback != null) {
                ((ListeningTopicDetailFragment.Callback) callback).onShowCompleteQueryButtonClicked(textToShow);
            }
        }
    }

    @Override
    protected List<Class> addCallbackClasses() {
        List<Class> callbackClasses = super.addCallbackClasses();
        // Registers Callback so the base class can look up a host that implements it.
        callbackClasses.add(Callback.class);
        return callbackClasses;
    }


    /*
     * Public Classes
     */

    public interface Callback {
        /**
         * Receives the full, whitespace-collapsed query to display elsewhere.
         */
        void onShowCompleteQueryButtonClicked(String query);
    }
}
