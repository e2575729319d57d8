/*
 * Shows a suggestion's properties (when it was created, who made it, its client and its
 * destination queues) and its statistics (times published, times ignored) in a fixed layout.
 * onCreateView looks up the row views once and keeps them in fields, and populateFields fills them
 * from mSuggestion, mSuggestionQueues and mPostCount. The host supplies the queues and the post
 * count through onSuggestionQueuesFetched and setPostCount, in either order. The fields are filled
 * only after both have arrived and the view exists, and onResume fills them again once the queue
 * names can be resolved. The suggestion, the queues and the post count are stored as retained
 * values and read back in onCreate.
 */
package com.brarerix.android.ui.common.suggestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionQueues;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.fragment.base.BaseUIFragment;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuggestionWorkflowFragment extends BaseUIFragment {

    /**
     * Required argument (Suggestion):
     *  The Suggestion for which this Properties and Statistics fragment - workflow view - should be shown.
     */
    public static final String ArgSuggestion = "SMID:argSuggestion:Message:MessageDetail";

    /**
     * Root of the inflated layout; populateFields sets it to GONE when there is no suggestion and
     * to VISIBLE otherwise.
     */
    private View mRootView;
    private TextView mSuggestedOnSubtitleTextView;
    private TextView mSuggestedBySubtitleTextView;
    private TextView mClientSubtitleTextView;
    private TextView mSuggestedToSubtitleTextView;
    private TextView mPublishedSubtitleTextView;
    private TextView mIgnoredSubtitleTextView;
    /**
     * Assigned only from the retained value in onCreate; while it is null the queue name is null
     * and the whole view is hidden.
     */
    private Suggestion mSuggestion;
    private SuggestionQueues mSuggestionQueues;
    private Integer mPostCount;

    /**
     * These flags are not retained, so after the fragment is recreated both start false and
     * populateFieldsIfNecessary waits for both setters again, even though the values themselves
     * were restored.
     */
    private Boolean mAreSuggestionQueuesSet = false;
    private Boolean mIsPostCountSet = false;
    /**
     * Set in onViewCreated; it keeps onResume and populateFields from touching the subtitle fields
     * before onCreateView has assigned them.
     */
    private boolean mIsViewLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key is read only if it is present, so a missing value leaves the matching field null.
        if(hasRetainedValueForKey(ArgSuggestion)) {
            mSuggestion = (Suggestion) getReatinedValue(ArgSuggestion);
        }

        if(hasRetainedValueForKey("suggestionWorkflowFragment:suggestionQueuesKey")) {
            mSuggestionQueues = (SuggestionQueues) getReatinedValue("suggestionWorkflowFragment:suggestionQueuesKey");
        }

        if(hasRetainedValueForKey("suggestionWorkflowFragment:suggestionPostCountKey")) {
            mPostCount = (Integer) getReatinedValue("suggestionWorkflowFragment:suggestionPostCountKey");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.suggestion_detail_workflow_view, container, false);
        TextView propertiesTextView = (TextView)mRootView.findViewById(R.id.properties_header);
        propertiesTextView.setText(R.string.properties);
        // Each property row reuses one item layout with list_item_title and list_item_subtitle;
        // the title is fixed here and the subtitle view is kept for populateFields.
        ViewGroup suggestedOnViewGroup = (ViewGroup)mRootView.findViewById(R.id.suggested_on);
        TextView suggestedOnTitleTextView = (TextView)suggestedOnViewGroup.findViewById(R.id.list_item_title);
        suggestedOnTitleTextView.setText(R.string.suggested_on);
        mSuggestedOnSubtitleTextView = (TextView)suggestedOnViewGroup.findViewById(R.id.list_item_subtitle);
        ViewGroup suggestedByViewGroup = (ViewGroup)mRootView.findViewById(R.id.suggested_by);
        TextView suggestedByTitleTextView = (TextView)suggestedByViewGroup.findViewById(R.id.list_item_title);
        suggestedByTitleTextView.setText(R.string.suggested_by);
        mSuggestedBySubtitleTextView = (TextView)suggestedByViewGroup.findViewById(R.id.list_item_subtitle);
        ViewGroup clientViewGroup = (ViewGroup)mRootView.findViewById(R.id.client);
        TextView clientTitleTextView = (TextView)clientViewGroup.findViewById(R.id.list_item_title);
        clientTitleTextView.setText(R.string.client);
        mClientSubtitleTextView = (TextView)clientViewGroup.findViewById(R.id.list_item_subtitle);
        ViewGroup suggestedToViewGroup = (ViewGroup)mRootView.findViewById(R.id.suggested_to);
        TextView suggestedToTitleTextView = (TextView)suggestedToViewGroup.findViewById(R.id.list_item_title);
        suggestedToTitleTextView.setText(R.string.suggested_to);
        mSuggestedToSubtitleTextView = (TextView)suggestedToViewGroup.findViewById(R.id.list_item_subtitle);

        TextView statisticsTextView = (TextView)mRootView.findViewById(R.id.statistics_header);
        statisticsTextView.setText(R.string.statistics);
        // Statistics rows follow the same title/subtitle pattern as the property rows above.
        ViewGroup publishedViewGroup = (ViewGroup)mRootView.findViewById(R.id.published);
        TextView publishedTitleTextView = (TextView)publishedViewGroup.findViewById(R.id.list_item_title);
        publishedTitleTextView.setText(R.string.no_of_times_published);
        mPublishedSubtitleTextView = (TextView)publishedViewGroup.findViewById(R.id.list_item_subtitle);
        ViewGroup ignoredViewGroup = (ViewGroup)mRootView.findViewById(R.id.ignored);
        TextView ignoredTitleTextView = (TextView)ignoredViewGroup.findViewById(R.id.list_item_title);
        ignoredTitleTextView.setText(R.string.no_of_times_ignored);
        mIgnoredSubtitleTextView = (TextView)ignoredViewGroup.findViewById(R.id.list_item_subtitle);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIsViewLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        String suggestionQueueName = this.getSuggestionQueueName();

        // The name is non-null only when the suggestion, its queue ids and the fetched queues all
        // resolve, and the view flag ensures the subtitle field exists.
        if(suggestionQueueName != null && mIsViewLoaded) {
            mSuggestedToSubtitleTextView.setText(suggestionQueueName);
            mSuggestedToSubtitleTextView.invalidate();
            populateFields();
        }
    }

    /**
     * Populates the fields in the layout once the view is loaded; hides the view if there is no suggestion.
     */
    private void populateFields() {
        if(mIsViewLoaded) {
            if(mSuggestion == null) {
                mRootView.setVisibility(View.GONE);
            }
            else {
                mRootView.setVisibility(View.VISIBLE);

                // SUGGESTED ON
                String suggestedOn = null;
                // The created time is passed to Date as epoch milliseconds; a null time leaves
                // suggestedOn null.
                Long createdTimeInLong = mSuggestion.getCreatedTime();

                if(createdTimeInLong != null) {
                    Date createdDate = new Date(createdTimeInLong);
                    suggestedOn = Utilities.brarerixFormatDescriptiveDateText(createdDate);
                }

                ViewUtils.setText(mSuggestedOnSubtitleTextView, suggestedOn, View.GONE);

                // SUGGESTED BY
                Long ownerUserId = mSuggestion.getOwnerUser();
                // The owner and the client come from BootstrapUtil lookups by id; when a lookup
                // returns null, that row's subtitle is not touched.
                User user = BootstrapUtil.getUser(ownerUserId);

                if(user != null) {
                    ViewUtils.setText(mSuggestedBySubtitleTextView,
                            user.getFirstName() + " " + user.getLastName(), View.GONE);
                }

                // CLIENT
                Long clientId = mSuggestion.getClientId();
                Client client = BootstrapUtil.getClient(clientId );

                if(client != null) {
                    ViewUtils.setText(mClientSubtitleTextView, client.getClientName(), View.GONE);
                }

                // SUGGESTED TO
                String suggestionQueueNames = this.getSuggestionQueueName();
                // Set directly rather than through ViewUtils, so a null name gives an empty
                // subtitle in a row that stays shown.
                mSuggestedToSubtitleTextView.setText(suggestionQueueNames);

                // PUBLISHED
                String postCount = null;

                // A null count stays null before it reaches ViewUtils; for example 12 becomes
                // "12".
                if(mPostCount != null) {
                    postCount = String.valueOf(mPostCount.intValue());
                }

                ViewUtils.setText(mPublishedSubtitleTextView, postCount, View.GONE);

                // IGNORED
                int ignoredCount = 0;
                // The ignored count is the size of the set of users who ignored the suggestion;
                // three user ids show "3", and a null set shows "0".
                Set<Long> usersIgnored = mSuggestion.getUsersIgnored();

                if (usersIgnored != null) {
                    ignoredCount = usersIgnored.size();
                }

                mIgnoredSubtitleTextView.setText(String.valueOf(ignoredCount));
            }
        }
    }

    /**
     * Called by the host once the queues are available; the value is retained so that onCreate can
     * restore it for a recreated fragment.
     */
    public void onSuggestionQueuesFetched(SuggestionQueues suggestionQueues) {
        mAreSuggestionQueuesSet = true;
        mSuggestionQueues = suggestionQueues;
        retainValue("suggestionWorkflowFragment:suggestionQueuesKey", mSuggestionQueues);
        populateFieldsIfNecessary();
    }

    /**
     * The post count is retained as well, including a null value.
     */
    public void setPostCount(Integer postCount) {
        mIsPostCountSet = true;
        mPostCount = postCount;
        retainValue("suggestionWorkflowFragment:suggestionPostCountKey", mPostCount);
        populateFieldsIfNecessary();
    }

    private void populateFieldsIfNecessary() {

        // Both setters must have run before the fields are filled; for example, setPostCount alone
        // does nothing until onSuggestionQueuesFetched follows.
        if(mIsPostCountSet && mAreSuggestionQueuesSet) {
            populateFields();
        }
    }

    /**
     * Returns the names of the suggestion's queues, separated by a comma.
     * Returns null if the suggestion, its queue ids or the fetched queues are missing.
     */
    @Nullable
    private String getSuggestionQueueName() {
        String destinationName = null;

        // Returns null when the queues or the suggestion are missing, or when either collection is
        // empty.
        if(mSuggestionQueues != null && mSuggestion != null) {
            Set<Long> suggestionQueueIds = mSuggestion.getSuggestionQueueIds();
            Map<Long, PartnerQueue> suggestionQueueIdVsPartnerQueues = mSuggestionQueues.getQueues();

            if(!CollectionUtils.isEmpty(suggestionQueueIds) &&
                    !Utilities.isEmpty(suggestionQueueIdVsPartnerQueues)) {
                List<String> suggestionQueueNames = new ArrayList<>();

                for(Long suggestionQueueId : suggestionQueueIds) {
                    // Ids with no queue in the map are skipped rather than failing.
                    PartnerQueue partnerQueue = suggestionQueueIdVsPartnerQueues.get(suggestionQueueId);

                    if(partnerQueue != null) {
                        String partnerQueueName = partnerQueue.getName();

                        // Empty names are dropped; for ids 5 and 9 where only 5 maps to a queue
                        // with a name, just that one name is joined.
                        if(!TextUtils.isEmpty(partnerQueueName)) {
                            suggestionQueueNames.add(partnerQueue.getName());
                        }
                    }
                }

                // Names are joined with a comma in the id set's iteration order; if every id was
                // skipped, the join receives an empty list.
                destinationName = TextUtils.delimiterSeparatedString(suggestionQueueNames, ",");
            }
        }

        return destinationName;
    }
}
