/*
 * Shows the workflow options for an outbound message: a custom-properties row and two audience
 * rows for targeting and gating. Each row forwards taps to the host through
 * MessageWorkflowItemViewClickListener. onCreateView inflates the layout and wires the three rows.
 * After the activity is created, and again on each onWorkflowPropertiesUpdated call,
 * updateViewWithData reads the message from the retained fragment and shows only the audience rows
 * that match the placement types in the post's targeting list. The listener is registered by
 * adding its class in addCallbackClasses, and taps do nothing when getFragmentCallback returns
 * null.
 */
package com.brarerix.android.ui.common.outbound.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.AudienceTarget.PlacementType;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class WorkflowFragment extends AbstractOutboundMessageFragment {

    public static final String ArgModule = "SMID:argModule:Module:Workflow";
    public static final String ArgOutboundMessage = "SMID:argOutboundMessage:Message:Workflow";

    @Override
    protected String getRetainedFragmentTag() {
        return "outboundMessageWorkflowRetainedFragmentTag";
    }

    @Override
    protected String getKeyForArgOutboundMessage() {
        return ArgOutboundMessage;
    }

    @Override
    protected String getKeyForArgModule() {
        return ArgModule;
    }

    @Override
    protected String getKeyForApprovalQueue() {
        return null;
    }

    /**
     * Root of the inflated layout, kept so updateViewWithData can find the audience rows later. It
     * is set in onCreateView, so updates have to come after that.
     */
    private ViewGroup mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.outbound_message_workflow, null);

        // Rows are labelled, enabled and given click handlers once here, and their data-dependent
        // visibility is applied later by updateViewWithData.
        updateCustomPropertiesRowItemView(mRootView);
        updateAudienceTargetingRowItemView(mRootView);
        updateAudienceGatingRowItemView(mRootView);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is applied here, after the superclass's onActivityCreated has run, rather than in
        // onCreateView.
        updateViewWithData();
    }

    /**
     * Public entry point the host calls to refresh row visibility after the workflow properties
     * change.
     */
    public void onWorkflowPropertiesUpdated() {
        updateViewWithData();
    }

    private void updateViewWithData() {
        // Each early return below (no message, no taxonomy, not a Post, or empty targeting) leaves
        // the audience views with whatever visibility they already had.
        BaseOutboundMessage outboundMessage = mRetainedFragment.getOutboundMessage();
        if(outboundMessage == null) {
            return;
        }

        Taxonomy taxonomy = outboundMessage.getTaxonomy();
        if(taxonomy == null) {
            return;
        }

        if(!(outboundMessage instanceof Post)) {
            return;
        }

        List<AudienceTarget> targetList = ((Post) outboundMessage).getTargeting();
        if(CollectionUtils.isEmpty(targetList)) {
            return;
        }

        // One pass sets a flag per placement type: DEFAULT and UNKNOWN turn on targeting, and PAGE
        // turns on gating. For example, targets of DEFAULT and PAGE show both rows, while only
        // PAGE targets show gating alone.
        boolean targetAudienceTargeting = false;
        boolean targetAudienceGating = false;
        for (AudienceTarget audienceTarget : targetList) {
            PlacementType placementType = audienceTarget.getPlacementType();
            switch (placementType) {
                case DEFAULT:
                case UNKNOWN:
                    targetAudienceTargeting = true;
                    break;
                case PAGE:
                    targetAudienceGating = true;
                    break;
            }
        }

        View targetContainer = mRootView.findViewById(R.id.audience_targeting_container);
        // The container appears if either flag is set, and each row inside is then shown or hidden
        // by its own flag. With neither flag set, the whole container is hidden.
        if (targetAudienceTargeting | targetAudienceGating) {
            targetContainer.setVisibility(View.VISIBLE);

            View targetRowView = mRootView.findViewById(R.id.audience_targeting);
            targetRowView.setVisibility(targetAudienceTargeting ? View.VISIBLE : View.GONE);

            targetRowView = mRootView.findViewById(R.id.audience_gating);
            targetRowView.setVisibility(targetAudienceGating ? View.VISIBLE : View.GONE);
        } else {
            targetContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on this row hands the current message to the host's onCustomPropertiesClicked.
     */
    private void updateCustomPropertiesRowItemView(View rootView) {
        TextView customPropertiesView = (TextView) rootView.findViewById(R.id.custom_properties);
        customPropertiesView.setText(R.string.custom_properties);
        customPropertiesView.setEnabled(true);
        customPropertiesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomPropertiesItemClicked();
            }
        });
    }

    /**
     * The targeting row opens audience settings with PlacementType.DEFAULT, and the gating row
     * below uses PAGE, matching the flags in updateViewWithData.
     */
    private void updateAudienceTargetingRowItemView(View rootView) {
        TextView audienceTargetingView = (TextView) rootView.findViewById(R.id.audience_targeting);
        audienceTargetingView.setText(R.string.audience_targeting);
        audienceTargetingView.setEnabled(true);
        audienceTargetingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAudienceTargetingItemClicked(PlacementType.DEFAULT);
            }
        });
    }

    private void updateAudienceGatingRowItemView(View rootView) {
        TextView audienceGatingView = (TextView) rootView.findViewById(R.id.audience_gating);
        audienceGatingView.setText(R.string.audience_gating);
        audienceGatingView.setEnabled(true);
        audienceGatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAudienceTargetingItemClicked(PlacementType.PAGE);
            }
        });
    }

    private void onCustomPropertiesItemClicked() {
        MessageWorkflowItemViewClickListener callback = getFragmentCallback();
        if (callback != null) {
            callback.onCustomPropertiesClicked(getOutboundMessage());
        }
    }

    private void onAudienceTargetingItemClicked(PlacementType placementType) {
        MessageWorkflowItemViewClickListener callback = getFragmentCallback();
        if (callback != null) {
            // The cast to Post matches the listener signature, and updateViewWithData shows these
            // rows only for a Post with targeting.
            callback.onAudienceTargetingClicked((Post) getOutboundMessage(), placementType);
        }
    }

    /**
     * Contract the host implements to react to taps on the workflow rows.
     */
    public interface MessageWorkflowItemViewClickListener {

        void onCustomPropertiesClicked(BaseOutboundMessage outboundMessage);

        void onAudienceTargetingClicked(Post post, PlacementType placementType);

    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Extends the parent's callback class list instead of replacing it, so the parent's
        // entries are kept.
        List<Class> callbackClassList = super.addCallbackClasses();
        callbackClassList.add(MessageWorkflowItemViewClickListener.class);
        return callbackClassList;
    }

    /**
     * The click handlers treat a null result as no listener and do nothing.
     */
    private MessageWorkflowItemViewClickListener getFragmentCallback() {
        return getCallback(MessageWorkflowItemViewClickListener.class);
    }

}
