/*
 * Builds and manages the list of publishing-workflow settings that the user can tap to edit. The
 * list holds campaign, schedule, custom properties and approval rows, plus tag and URL-shortener
 * rows only when BootstrapUtil enables them. All state lives in a PublishingData held by a
 * retained fragment that onActivityCreated finds or creates. Item building, click routing and
 * validation all read that data afterwards. Taps are passed to the hosting
 * WorkflowItemViewClickListener, and refreshData rebuilds the list after outside edits.
 */
package com.brarerix.android.ui.publish;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.enums.PublishingWorkflowProperty;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.publish.quickpublish.PublishingChannelDataValidator;
import com.brarerix.android.ui.publish.quickpublish.beans.PublishingError;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.fragment.base.item.list.BaseItemListFragment;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishingWorkflowListFragment extends BaseItemListFragment {

    // ------------------------------ Fields ------------------------------

    public static final String ArgPublishingData = "SMID:argPublishingData:PublishingWorkflow:Fragment";

    /**
     * Assigned in onActivityCreated; loadListItemsInBackground, onItemClicked and onValidateData
     * dereference it without a null check, so they rely on that assignment having happened first.
     */
    private RetainedFragment mRetainedFragment;

    // ------------------------ Overriding methods ------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();

        // Check to see if we have retained the worker fragment.
        mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        // If not retained (or first time running), we need to create and add it.
        if (mRetainedFragment == null) {
            mRetainedFragment = createRetainedFragment();
            // Registering under the tag lets a later findFragmentByTag call with the same tag
            // return this instance instead of creating another one.
            fm.beginTransaction().add(mRetainedFragment, getRetainedFragmentTag()).commit();
        }



        // Data retained under ArgPublishingData overwrites whatever the retained fragment already
        // held, so data handed in this way takes precedence over an existing instance's data.
        if(hasRetainedValueForKey(ArgPublishingData)){
            PublishingData publishingData = (PublishingData)getReatinedValue(ArgPublishingData);
            mRetainedFragment.setPublishingData(publishingData);
        }
    }

    /**
     * Implement this method to load the items
     *
     * @return A list of TableItems
     */
    @Override
    public List<TableItem> loadListItemsInBackground() {

        // Row order is fixed: campaign, schedule, custom properties, approval, then the optional
        // tags and URL-shortener rows in that order.
        List<TableItem> workflowItems = new ArrayList<TableItem>();

        TableItem camapignItem = createItem(PublishingWorkflowProperty.Campaign);
        workflowItems.add(camapignItem);

        // Custom fields are reapplied for the currently selected campaign on every load; when no
        // PublishingData exists yet this step is skipped, while the rows are still built from
        // default values.
        PublishingData publishingData = mRetainedFragment.getPublishingData();
        if (publishingData != null) {
            Campaign campaign = publishingData.getSelectedCampaign();
            publishingData.updateCustomFieldForCampaign(campaign, BootstrapUtil.getOutboundMessageCustomFields());
        }
        TableItem scheduleItem = createItem(PublishingWorkflowProperty.Schedule);
        workflowItems.add(scheduleItem);

        String title = ResourceUtils.stringFromResource(R.string.custom_properties);
        // This is the only row built as a ListTextItem rather than a ListTitleSubtitleItem, and
        // onItemClicked relies on that type difference to route its taps to
        // onWorkflowPropertiesItemViewClicked.
        TableItem customPropertiesItem = new ListTextItem(title, false, null, true);
        workflowItems.add(customPropertiesItem);

        TableItem approvalItem = createItem(PublishingWorkflowProperty.Approval);
        workflowItems.add(approvalItem);

        // Both optional rows depend on BootstrapUtil flags read at load time, so a flag change
        // shows up only after the list reloads.
        boolean enableTags = BootstrapUtil.shouldEnableTaggingInQuickPost();
        if (enableTags) {
            TableItem tagsItem = createItem(PublishingWorkflowProperty.Tags);
            workflowItems.add(tagsItem);
        }

        boolean enableUrlShortener = BootstrapUtil.shouldEnableCustomTinyUrlInQuickPost();
        if (enableUrlShortener) {
            TableItem urlShortenerItem = createItem(PublishingWorkflowProperty.UrlShortener);
            workflowItems.add(urlShortenerItem);
        }

        return workflowItems;
    }

    /**
     * Title and fallback value come from the property's string resources. The data-derived display
     * value replaces the fallback only when it is non-empty, so an empty or null value shows the
     * default text.
     */
    private TableItem createItem(PublishingWorkflowProperty publishingWorkflowProperty) {
        TableItem item = null;
        String title = ResourceUtils.stringFromResource(publishingWorkflowProperty.getDisplayName());
        String value = ResourceUtils.stringFromResource(publishingWorkflowProperty.getDefaultDisplayValue());

        if (mRetainedFragment != null) {
            PublishingData data = mRetainedFragment.getPublishingData();
            String val = publishingWorkflowProperty.getDisplayValue(data);
            if (!TextUtils.isEmpty(val)) {
                value = val;
            }
        }
        // Only the five listed properties produce a row; any other property falls to the empty
        // default and the method returns null.
        switch (publishingWorkflowProperty) {
            case Campaign:
            case UrlShortener:
            case Schedule:
            case Tags:
            case Approval:
                // The property is stored as the item's user info so onItemClicked can recover
                // which workflow step was tapped.
                item = new ListTitleSubtitleItem(title, value, publishingWorkflowProperty);
                break;

            default:
        }

        return item;
    }

    /**
     * User clicked on a list item
     *
     * @param clickedItem the item at the clicked position
     * @param position    the position of the item that was clicked
     */
    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        // Without a host implementing the listener, taps are ignored entirely.
        WorkflowItemViewClickListener listener = getFragmentCallback();
        if (listener != null) {

            PublishingData data = mRetainedFragment.getPublishingData();

            if (clickedItem instanceof ListTitleSubtitleItem) {
                Object userInfo = ((ListTitleSubtitleItem) clickedItem).getUserInfo();
                // The cast relies on createItem having stored a PublishingWorkflowProperty as the
                // item's user info.
                PublishingWorkflowProperty publishingWorkflowProperty = (PublishingWorkflowProperty) userInfo;

                switch (publishingWorkflowProperty) {
                    // Approval is editable only in some modes. In EDIT_AND_APPROVE mode the tap is
                    // dropped. In EDIT mode it is dropped unless the logged-in user's id equals
                    // the data's author id; a null user id counts as not the author. Otherwise the
                    // missing break lets control fall into default and notify the listener.
                    case Approval: {
                        PublishingMode publishingMode = data.getPublishingMode();

                        if (publishingMode == PublishingMode.EDIT_AND_APPROVE && publishingWorkflowProperty == PublishingWorkflowProperty.Approval) {
                            break;
                        }

                        if (publishingMode == PublishingMode.EDIT) {
                            Long loggedInUserId = BootstrapUtil.getLoggedInUserId();
                            boolean isAuthor = false;
                            if (loggedInUserId != null) {
                                isAuthor = loggedInUserId.equals(data.getAuthorId());
                            }
                            if (!isAuthor) {
                                break;
                            }
                        }
                    }

                    // Every property except a blocked Approval reaches this branch and is
                    // forwarded to the listener together with the shared data.
                    default: {
                        String displayValue = publishingWorkflowProperty.getDisplayValue(data);
                        listener.onWorkflowItemViewClicked(publishingWorkflowProperty, data);
                        break;
                    }
                }

            } else if (clickedItem instanceof ListTextItem) {
                // Tapping the custom-properties row hands over the same shared PublishingData.
                listener.onWorkflowPropertiesItemViewClicked(data);
            }

        }
    }

    @Override
    protected void adjustUIForActionBarOverlay() {
        // Intentionally left empty.
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adding the listener class lets the base class look up a matching callback, which
        // getFragmentCallback later retrieves.
        List<Class> callbackClasses = super.addCallbackClasses();
        callbackClasses.add(WorkflowItemViewClickListener.class);
        return callbackClasses;
    }

    // -------------------------- Other Methods --------------------------

    /**
     * Tells the loadListItemsInBackground() method to get called again
     */
    public void refreshData() {
        // Clean up the list and initiate the loading screen
        setListShown(false);

        // Reload after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reload runs 100 ms after the list is hidden, on the looper of the thread
                // that called refreshData, which triggers loadListItemsInBackground again.
                refreshLoader();
            }
        }, 100);
    }

    public PublishingError onValidateData() {
        PublishingData publishingData = mRetainedFragment.getPublishingData();
        // Validation is delegated entirely to PublishingChannelDataValidator, and its
        // PublishingError result is returned as is.
        PublishingError errorMessage = PublishingChannelDataValidator.validateWorkflowData(publishingData);
        return errorMessage;
    }

    private WorkflowItemViewClickListener getFragmentCallback() {
        Object callback = getCallback(WorkflowItemViewClickListener.class);
        // The cast is applied only to a non-null callback, so a missing host yields null.
        return callback != null ? (WorkflowItemViewClickListener) callback : null;
    }

    private RetainedFragment createRetainedFragment() {
        return new RetainedFragment();
    }

    private String getRetainedFragmentTag() {
        // The tag includes the runtime class name, so each subclass gets its own retained
        // fragment.
        return getClass().getName() + ":RetainedFragmentTag";
    }

    // -------------------- Inner Classes --------------------

    public static class RetainedFragment extends BasePublishRetainedFragment {
    }

    public interface WorkflowItemViewClickListener {
        void onWorkflowItemViewClicked(PublishingWorkflowProperty publishingWorkflowProperty, PublishingData publishingData);

        void onWorkflowPropertiesItemViewClicked(PublishingData publishingData);
    }
}
