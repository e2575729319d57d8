/*
 * Shows the profile workflow screen for an inbound message, with a custom-properties row and two
 * rows for client and partner profile lists. The audience profile is kept in a RetainedFragment
 * and, if absent, is restored from a retained value when the activity is created. The list rows'
 * subtitles are then filled with the names of configured lists whose ids appear in the profile's
 * workflow properties. Row clicks go to the host through ProfileWorkflowItemViewClickListener and
 * clear mCanDetachFragment until the host resets it; the host calls
 * onProfileWorkflowPropertiesUpdated to redraw.
 */
package com.brarerix.android.ui.common.inbound.profile.workflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.profile.ProfileList;
import com.brarerix.android.ui.common.inbound.message.AbstractInboundMessageFragment;
import com.brarerix.android.ui.common.inbound.message.InboundMessageRetainedFragment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkflowFragment extends AbstractInboundMessageFragment {

    /**
     * Added to the callback classes in addCallbackClasses, and looked up with getCallback whenever
     * a row is clicked.
     */
    public interface ProfileWorkflowItemViewClickListener {
        /**
         * Call back to handle click on Custom Properties item row.
         *
         * @param audienceProfile
         */
        void onProfileWorkflowPropertiesItemViewClicked(InboundMessage inboundMessage, AudienceProfile audienceProfile);

        /**
         * Call back to handle click on Profile Lists item row.
         *
         * @param audienceProfile
         */
        void onProfileListsItemViewClicked(InboundMessage inboundMessage, AudienceProfile audienceProfile);
    }

    public static final String ArgInboundMessage = "SMID:argInboundMessage:Profile:Workflow";
    public static final String ArgAudienceProfile = "SMID:argAudienceProfile:Profile:Workflow";

    /**
     * Set in onCreateView; updateValueForRowItem finds rows inside it, so data updates work only
     * after the view exists.
     */
    private ViewGroup mRootView;

    /**
     * Starts true and becomes false when a row click is handed to the host; only
     * setCanDetachFragment sets it back.
     */
    private boolean mCanDetachFragment = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment framework
        // attaches the returned view.
        mRootView = (ViewGroup) inflater.inflate(R.layout.inbound_profile_workflow, null);

        updateCustomPropertiesRowItemView(mRootView);

        // TODO - How to update set the values for Client & Partner List row item views.
        // Save the member variables viewgroup for client & partner list row views.
        updateRowItemWithSubtitleView(mRootView, R.id.client_profile_lists, R.string.client_profile_lists, null);
        // Both list rows start with a null subtitle, which leaves the layout's own text until
        // updateLists fills in names.
        updateRowItemWithSubtitleView(mRootView, R.id.partner_profile_lists, R.string.partner_profile_lists, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because the retained fragment survives configuration changes, an existing profile there
        // takes precedence; the retained value under ArgAudienceProfile is used only when it is
        // null, and is then cached in the fragment.
        AudienceProfile audienceProfile = getRetainedFragment().getAudienceProfile();
        if (audienceProfile == null
                && hasRetainedValueForKey(ArgAudienceProfile)) {
            audienceProfile = (AudienceProfile) getReatinedValue(ArgAudienceProfile);

            getRetainedFragment().setAudienceProfile(audienceProfile);
        }

        // Runs after onCreateView, so mRootView is already set for the row updates.
        updateViewWithData();
    }

    @Override
    protected RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    @Override
    protected String getRetainedFragmentTag() {
        return "inboundProfileWorkflowRetainedFragmentTag";
    }

    @Override
    protected String getKeyForInboundMessageArg() {
        return ArgInboundMessage;
    }

    /**
     * Meant for the host after it has changed the workflow properties; re-reads the profile from
     * the retained fragment.
     */
    public void onProfileWorkflowPropertiesUpdated() {
        updateViewWithData();
    }

    /**
     * Does nothing if either the profile or its workflow properties are null, so the rows keep
     * their earlier text.
     */
    private void updateViewWithData() {
        AudienceProfile audienceProfile = getAudienceProfile();
        if (audienceProfile != null) {
            ProfileWorkflowProperties workflowProperties = audienceProfile.getProfileWorkflowProperties();
            if (workflowProperties != null) {
                updateLists(workflowProperties);
            }
        }
    }

    /**
     * Names follow the order of the client configuration, not the order of the ids: with
     * configured lists 1 "A", 2 "B", 3 "C" and ids [3, 1], the subtitle is "A, C". Ids with no
     * configured list are skipped, and a null or empty id list gives "Not Assigned".
     */
    private void updateLists(ProfileWorkflowProperties profileWorkflowProperties) {
        ClientConfiguration clientConfig = BootstrapUtil.getClientConfig();
        List<ProfileList> clientProfileLists = clientConfig.getClientProfileLists();
        List<ProfileList> partnerProfileLists = clientConfig.getPartnerProfileLists();

        List<Long> clientListsIds = profileWorkflowProperties.getClientProfileLists();
        List<Long> partnerListsIds = profileWorkflowProperties.getPartnerProfileLists();

        String allocatedClientListsValue = "Not Assigned";

        if (!CollectionUtils.isEmpty(clientListsIds)) {
            List<String> allocatedClientListsNames = new ArrayList<String>();

            for (ProfileList profileList : clientProfileLists) {
                if (clientListsIds.contains(profileList.getId())) {
                    allocatedClientListsNames.add(profileList.getName());
                }
            }

            allocatedClientListsValue = TextUtils.delimiterSeparatedString(allocatedClientListsNames, ", ");
        }

        updateValueForRowItem(R.id.client_profile_lists, allocatedClientListsValue);

        String allocatedPartnerListsValue = "Not Assigned";

        if (!CollectionUtils.isEmpty(partnerListsIds)) {
            List<String> allocatedPartnerListsNames = new ArrayList<String>();

            for (ProfileList profileList : partnerProfileLists) {
                if (partnerListsIds.contains(profileList.getId())) {
                    allocatedPartnerListsNames.add(profileList.getName());
                }
            }

            allocatedPartnerListsValue = TextUtils.delimiterSeparatedString(allocatedPartnerListsNames, ", ");
        }

        updateValueForRowItem(R.id.partner_profile_lists, allocatedPartnerListsValue);
    }

    /**
     * An empty value leaves the row's current subtitle unchanged.
     */
    private void updateValueForRowItem(int rowItemId, String value) {
        if (!TextUtils.isEmpty(value)) {
            View rowItem = mRootView.findViewById(rowItemId);

            if (!TextUtils.isEmpty(value)) {
                TextView itemRowSubTitleTextView = (TextView) rowItem.findViewById(R.id.list_item_subtitle);
                itemRowSubTitleTextView.setText(value);
            }
        }
    }

    /**
     * Update the Subtitle view with Title & subtitle attributes
     * @param rootView
     * @param rowItemId
     * @param titleId
     * @param subTitleString
     */
    private void updateRowItemWithSubtitleView(View rootView, final int rowItemId, int titleId, String subTitleString) {
        // The row must be a LinearLayout, because the cast below fails with a ClassCastException
        // for any other view.
        View rowItem = rootView.findViewById(rowItemId);

        TextView itemRowTitleTextView = (TextView) rowItem.findViewById(R.id.list_item_title);
        itemRowTitleTextView.setText(titleId);

        if (!TextUtils.isEmpty(subTitleString)) {
            TextView itemRowSubTitleTextView = (TextView) rowItem.findViewById(R.id.list_item_subtitle);
            itemRowSubTitleTextView.setText(subTitleString);
        }

        ((LinearLayout) rowItem).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        rowItem.setEnabled(true);

        // rowItemId is final so the listener can capture it and pass it to onWorkflowItemClicked.
        rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkflowFragment.this.onWorkflowItemClicked(rowItemId);
            }
        });
    }

    /**
     * Unlike the list rows, this row is a single TextView, with no subtitle to set.
     */
    private void updateCustomPropertiesRowItemView(View rootView) {
        TextView itemRowView = (TextView) rootView.findViewById(R.id.custom_properties);
        itemRowView.setText(R.string.custom_properties);
        itemRowView.setEnabled(true);

        // Create On Click Listener to handle click on item row.
        itemRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkflowFragment.this.onCustomPropertiesItemClicked();
            }
        });
    }

    /**
     * Call back to handle Custom Property Item View Click Event.
     */
    private void onCustomPropertiesItemClicked() {
        // Notify the parent activity to show the Custom Properties view
        ProfileWorkflowItemViewClickListener callback = getCallback(ProfileWorkflowItemViewClickListener.class);
        // If no host implements the listener, the click is ignored and the detach flag stays as it
        // was.
        if (callback != null) {
            // Set the member variable, to indicate that, parent fragment shouldn't be detached while
            // showing any workflow
            mCanDetachFragment = false;

            callback.onProfileWorkflowPropertiesItemViewClicked(getInboundMessage(), getAudienceProfile());
        }
    }

    private void onWorkflowItemClicked(int itemRowId) {
        // Notify the callback of the clicked workflow item
        ProfileWorkflowItemViewClickListener callback = getCallback(ProfileWorkflowItemViewClickListener.class);
        if (callback != null) {
            // Only the two list row ids are handled, and both call the same method, so the host
            // cannot tell which list row was clicked.
            switch (itemRowId) {
                case R.id.client_profile_lists:
                case R.id.partner_profile_lists : {
                    // Set the member variable, to indicate that, parent fragment shouldn't be detached while
                    // showing any workflow
                    mCanDetachFragment = false;

                    callback.onProfileListsItemViewClicked(getInboundMessage(), getAudienceProfile());
                    break;
                }
            }
        }
    }

    /**
     * Lets the host check whether a workflow screen started from this fragment is still showing.
     */
    public boolean canDetachFragment() {
        return mCanDetachFragment;
    }

    /**
     * The host calls this to allow detaching again once a workflow it showed is finished.
     */
    public void setCanDetachFragment(boolean canDetachFragment) {
        mCanDetachFragment = canDetachFragment;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds to the list from the superclass so its callbacks are kept.
        List<Class> callbacks = super.addCallbackClasses();
        callbacks.add(ProfileWorkflowItemViewClickListener.class);

        return callbacks;
    }

    private RetainedFragment getRetainedFragment() {
        // The cast holds because createRetainedFragment supplies this type.
        return (RetainedFragment) mRetainedFragment;
    }

    private AudienceProfile getAudienceProfile() {
        return getRetainedFragment().getAudienceProfile();
    }

    /**
     * Keeps the audience profile across configuration changes by overriding the base class's get
     * and set methods.
     */
    public static class RetainedFragment extends InboundMessageRetainedFragment {

        private AudienceProfile mAudienceProfile;

        @Override
        public AudienceProfile getAudienceProfile() {
            return mAudienceProfile;
        }

        @Override
        public void setAudienceProfile(AudienceProfile audienceProfile) {
            this.mAudienceProfile = audienceProfile;
        }

    }

}
