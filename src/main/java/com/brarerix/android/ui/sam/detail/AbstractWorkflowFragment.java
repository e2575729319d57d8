/*
 * Builds an editable list of workflow properties for a social media asset and sends each row's tap
 * to a picker activity or a date dialog. The properties are name and description in add mode, then
 * status, campaigns, tags, visibility, availability and expiry dates, restriction and custom
 * properties. The asset and any pending edits live in a retained WorkerFragment, which
 * onActivityCreated finds or creates under a fixed tag, so they survive recreation of this
 * fragment. Results come back through onActivityResult or onDialogDateTimeChanged as integer
 * shared-memory keys, which are resolved to objects and passed to the on...Entered methods. Those
 * compare against the asset's current value and, when it differs, store the new value on the
 * worker and call the subclass's onWorkflowPropertyUpdated; the update... methods write a value
 * onto the asset itself and refresh the matching row.
 */
package com.brarerix.android.ui.sam.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.CustomFieldController;
import com.brarerix.android.beans.sam.AssetShareConfig;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.common.activity.MultipleTextInputActivity;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.common.view.item.ListTextItem;
import com.brarerix.android.ui.common.view.item.ListTitleSubtitleItem;
import com.brarerix.android.ui.common.view.item.MaterialSectionItem;
import com.brarerix.android.ui.publish.PublishingHelper;
import com.brarerix.android.ui.publish.workflow.CampaignSelectionActivity;
import com.brarerix.android.ui.publish.workflow.CustomPropertiesActivity;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.util.CustomFieldUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.SelectionData;
import com.brarerix.truffle.core.WebServiceQueueDataListener;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.core.activity.SelectionActivity;
import com.brarerix.truffle.core.fragment.base.BaseWebServicesQueueFragment;
import com.brarerix.truffle.core.fragment.base.dialog.DateTimePickerDialogFragment;
import com.brarerix.truffle.core.view.items.ListSimpleEditableItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.FragmentUtils;
import com.brarerix.truffle.util.ItemUtils;
import com.brarerix.truffle.util.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses must implement onWorkflowPropertyUpdated and may override isAddAssetMode,
 * createWorkerFragment and onWorkerFragmentCreated. The asset getter reads through
 * mWorkerFragment, so nothing that touches the asset may run before onActivityCreated has assigned
 * it.
 */
public abstract class AbstractWorkflowFragment extends AbstractSAMDetailFragment implements WebServiceQueueDataListener, DateTimePickerDialogFragment.Callbacks {
    /**
     * Constants
     */
    public static final String ArgSocialMediaAssetRestDTO = "ArgSocialMediaAssetRestDTO:UniversalCaseWorkflowFragment";

    /**
     * Widgets
     */
    protected WorkerFragment mWorkerFragment;
    /**
     * Hosts the generated item layout; updateViewWithItems clears and refills it, so it holds
     * exactly one child after each rebuild.
     */
    private FrameLayout mContainer;
    /**
     * The row fields are reassigned on every getItems call so the update... methods change the row
     * currently on screen. nameItem and descriptionItem are assigned only in add-asset mode, and
     * expiresOnItem only when the asset was not expired at build time.
     */
    private ListSimpleEditableItem nameItem;
    private ListSimpleEditableItem descriptionItem;
    private ListTitleSubtitleItem restrictedItem;
    private ListTitleSubtitleItem visibilityItem;
    private ListTitleSubtitleItem availableFromItem;
    private ListTitleSubtitleItem expiresOnItem;
    private ListTitleSubtitleItem campaignItem;
    private ListTitleSubtitleItem statusItem;
    private ListTitleSubtitleItem tagItem;
    private ListTextItem customPropertiesItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout is returned here; the real rows are inflated later in
        // updateViewWithItems, once the worker fragment, and so the asset, is available.
        mContainer = new FrameLayout(getActivity());
        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The worker is looked up by tag first, so a retained instance from before a configuration
        // change keeps its asset and pending values. A new one is created and added without a view
        // only when none exists.
        FragmentManager fm = getFragmentManager();
        mWorkerFragment = (WorkerFragment) fm.findFragmentByTag(getRetainedFragmentTag());

        if(mWorkerFragment == null) {
            mWorkerFragment = createWorkerFragment();
            // commit is asynchronous, but the local reference is used straight away below, so
            // nothing here waits for the transaction to run.
            fm.beginTransaction().add(mWorkerFragment, getRetainedFragmentTag()).commit();
        }

        // This hook runs before the callback is wired and before the asset is replaced, so an
        // override sees the worker in the state it was retained or created with.
        onWorkerFragmentCreated();
        // The callback is re-pointed on every creation because a retained worker outlives the
        // fragment instance that first registered with it.
        mWorkerFragment.setRequestCallback(this);

        // An asset stored under ArgSocialMediaAssetRestDTO, the same key getKeyForSocialMediaAsset
        // returns, replaces the worker's asset. Without one the worker keeps its own asset, which
        // for a new worker is an empty SocialMediaAsset.
        if(hasRetainedValueForKey(ArgSocialMediaAssetRestDTO)) {
            SocialMediaAsset socialMediaAsset = (SocialMediaAsset) getReatinedValue(ArgSocialMediaAssetRestDTO);
            mWorkerFragment.setSocialMediaAssetRestDTO(socialMediaAsset);
        }

        // Rows are built last because getItems reads the asset chosen above.
        updateViewWithItems();
    }

    /**
     * Empty by default.
     */
    protected void onWorkerFragmentCreated() {

    }

    private void updateViewWithItems() {
        // Clearing first stops rows from an earlier build from piling up when the list is rebuilt,
        // as updateStatus does.
        mContainer.removeAllViews();

        // The raw HashSet holds only MaterialSectionItem.class, the type of the "Properties"
        // header row added in getItems.
        View view = ItemUtils.getLayoutWithItems(getActivity(), mContainer, getItems(), new HashSet(Arrays.asList(new Class[]{MaterialSectionItem.class})));
        mContainer.addView(view);
    }

    /**
     * Row order is fixed: optional name and description, a "Properties" header, then status,
     * campaigns, tags, visibility, available from, expires on (skipped for expired assets),
     * restricted, and custom properties. Each row field is reassigned here, so after a rebuild the
     * fields point to the new rows.
     */
    private List<TableItem> getItems() {
        List<TableItem> items = new ArrayList<TableItem>();
        SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();

        if(isAddAssetMode()) {
            //Name
            String name = WorkflowProperty.Name.getValue(socialMediaAsset);
            // The editable name row is seeded from the asset; getName later reads back whatever
            // the user typed into it.
            this.nameItem = ListSimpleEditableItem.getItem("Name", name, true, null);
            items.add(nameItem);
        }

        if(isAddAssetMode()) {
            //Description
            String description = WorkflowProperty.Description.getValue(socialMediaAsset);
            this.descriptionItem = ListSimpleEditableItem.getItem("Description", description, true, null);
            items.add(descriptionItem);
        }

        // The header separates the free-text fields above from the tap-to-edit properties below.
        items.add(new MaterialSectionItem("Properties"));

        //Status
        this.statusItem = getItem(WorkflowProperty.Status);
        items.add(statusItem);

        //Campaigns
        this.campaignItem = getItem(WorkflowProperty.Campaigns);
        items.add(campaignItem);

        //Tags
        this.tagItem = getItem(WorkflowProperty.Tags);
        items.add(tagItem);

        //Visibility
        this.visibilityItem = getItem(WorkflowProperty.Visibility);
        items.add(visibilityItem);

        //Available From
        this.availableFromItem = getItem(WorkflowProperty.AvailableFrom);
        items.add(availableFromItem);

        if (shouldDisplayExpiresOnField()){
            //Expires On
            this.expiresOnItem = getItem(WorkflowProperty.ExpiresOn);
            items.add(expiresOnItem);
        }

        //Is Restricted
        this.restrictedItem = getItem(WorkflowProperty.Restricted);
        items.add(restrictedItem);

        //Custom Field
        this.customPropertiesItem = new ListTextItem(WorkflowProperty.CustomProperties.getTitle(), false, WorkflowProperty.CustomProperties);
        customPropertiesItem.setOnClickListener(getOnClickListener(WorkflowProperty.CustomProperties));
        items.add(customPropertiesItem);

        return items;
    }

    //The expires on item is hidden for expired assets.
    private boolean shouldDisplayExpiresOnField(){

        // The status is read on each rebuild, so the row vanishes at the next updateViewWithItems
        // once the status becomes EXPIRED. For example, updateExpiresOn with a past time calls
        // updateStatus(EXPIRED), which rebuilds the list without this row. A null status is not
        // EXPIRED, so the row is shown.
        SocialMediaAsset socialMediaAsset = getSocialMediaAssetRestDTO();
        MediaAssetStatus mediaAssetStatus = socialMediaAsset.getAssetStatus();

        return MediaAssetStatus.EXPIRED != mediaAssetStatus;
    }

    /**
     * The base worker starts with an empty SocialMediaAsset.
     */
    protected WorkerFragment createWorkerFragment() {
        return new WorkerFragment();
    }

    /**
     * Valid only in add-asset mode, the one case where getItems creates nameItem; the same holds
     * for getDescription and descriptionItem.
     */
    protected String getName() {
        return nameItem.getValue();
    }

    protected String getDescription() {
        return descriptionItem.getValue();
    }

    /**
     * False here, so the base class builds no name or description rows and canEdit depends only on
     * SAMUtils.canEditAsset.
     */
    protected boolean isAddAssetMode() {
        return false;
    }

    /**
     * Builds a tappable title and subtitle row. The subtitle is the property's text for the
     * current asset, replaced by "Not Set" when that text is null or empty.
     */
    private ListTitleSubtitleItem getItem(WorkflowProperty workflowProperty) {
        String value = workflowProperty.getValue(getSocialMediaAssetRestDTO());
        String nullSafeValue = nullSafeValue(value);

        ListTitleSubtitleItem item = new ListTitleSubtitleItem(workflowProperty.getTitle(), nullSafeValue, workflowProperty, true, false);
        item.setOnClickListener(getOnClickListener(workflowProperty));

        return item;
    }

    private String nullSafeValue(String value) {
        return TextUtils.isEmpty(value) ? "Not Set" : value;
    }

    /**
     * Checked on each tap rather than at build time, so it reflects the asset's state when the row
     * is tapped. Every case except CustomProperties does nothing when this is false; custom
     * properties still open, with read-only mode passed.
     */
    protected boolean canEdit() {
        return isAddAssetMode() || SAMUtils.canEditAsset(getSocialMediaAssetRestDTO());
    }

    /**
     * Returns one listener per property; the switch on the captured enum picks the editor. Each
     * editor receives its inputs as shared-memory keys through putExtraWithSharedMemKey, and its
     * result returns to onActivityResult under the request code used here.
     */
    private View.OnClickListener getOnClickListener(final WorkflowProperty workflowProperty) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (workflowProperty) {
                    case Status:
                    {
                        if(canEdit()) {
                            // Every MediaAssetStatus is offered. The one equal to the asset's
                            // current status is pre-selected, and none is pre-selected when the
                            // status is null.
                            MediaAssetStatus selectedStatus = getSocialMediaAssetRestDTO().getAssetStatus();

                            List<SelectionData> selectionDatas = new ArrayList<SelectionData>();
                            for (MediaAssetStatus status : MediaAssetStatus.values()) {

                                boolean isSelected = false;
                                if(selectedStatus != null && status.equals(selectedStatus)) {
                                    isSelected = true;
                                }

                                SelectionData selectionData = new SelectionData(status.getTitle(), isSelected, status);
                                selectionDatas.add(selectionData);
                            }

                            final Intent intent = new Intent(getActivity(), SelectionActivity.class);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "ArgActivityTitle", "Status");
                            ((BaseActivity)getActivity()).putExtraWithSharedMemKey(intent, "ArgSelectionData", selectionDatas);
                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_STATUS_SELECTION_LIST);
                        }
                        break;
                    }

                    case Campaigns:
                    {
                        if(canEdit()) {
                            final Intent intent = new Intent(getActivity(), CampaignSelectionActivity.class);

                            // Previously chosen campaigns are passed only when the asset has some,
                            // so a first pick opens with nothing selected; multiple selection is
                            // always allowed.
                            Set<Campaign> campaigns = Utilities.getCampaigns(getSocialMediaAssetRestDTO().getCampaignIds());
                            if(!CollectionUtils.isEmpty(campaigns)) {
                                ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:argSelectedCampaign:Publishing:CampaignSelection:Activity", campaigns);
                            }
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:ArgAllowMultipleSelection:Publishing:CampaignSelection:Activity", Boolean.valueOf(true));
                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_SAM_CAMPAIGN_SELECTION_LIST);
                        }
                        break;
                    }

                    case Tags:
                    {
                        if(canEdit()) {
                            // The current tags, which may be null, seed the multi-value text
                            // input.
                            Set<String> tags = getSocialMediaAssetRestDTO().getTags();
                            final Intent intent = new Intent(getActivity(), MultipleTextInputActivity.class);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "ArgActivityTitle", "Tags");
                            ((BaseActivity)getActivity()).putExtraWithSharedMemKey(intent, "ArgInitialValues", tags);
                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_INPUT_TAGS);
                        }
                        break;
                    }

                    case Visibility:
                    {
                        if(canEdit()) {
                            // The current share configs are handed to VisibilityActivity, and the
                            // edited list comes back under the SelectedShareConfigs key.
                            List<AssetShareConfig> shareConfigs = getSocialMediaAssetRestDTO().getShareConfigs();

                            Intent intent = new Intent(getActivity(), VisibilityActivity.class);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "ArgShareConfigs", shareConfigs);
                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_VISIBILITY_OPTION);
                        }
                        break;
                    }

                    case AvailableFrom:
                    {
                        if(canEdit()) {
                            Long availableFrom = getSocialMediaAssetRestDTO().getAvailableAfterTime();

                            // The dialog title and the optional starting time travel in the Bundle
                            // as shared-memory keys, not as values. When no time was set before,
                            // no starting date is passed.
                            Bundle args = new Bundle();
                            args.putInt("argDialogTitle", retainValueInSharedMemory("Available From"));

                            if (availableFrom != null){
                                //provide value to  calendar component if available from was previously set
                                args.putInt("argDateTimePickerSelectedDate", retainValueInSharedMemory(availableFrom));
                            }
                            // onDialogDateTimeChanged uses the tag given here to tell this dialog
                            // from the expiry dialog, and this fragment is registered as the
                            // callback target.
                            FragmentUtils.showDialogFragment(getActivity(), DateTimePickerDialogFragment.class, args, "AvailableFromDialogFragment:UniversalCaseWorkflowFragment", AbstractWorkflowFragment.this);
                        }
                        break;
                    }

                    case ExpiresOn:
                    {
                        if(canEdit()) {
                            // This follows the same flow as AvailableFrom but uses
                            // ExpiryDatePickerDialogFragment and its own tag; a null expiry means
                            // no starting date is passed.
                            Long expiresOn = getSocialMediaAssetRestDTO().getExpiryTime();

                            Bundle args = new Bundle();

                            args.putInt("argDialogTitle", retainValueInSharedMemory("Expires On"));

                            if (expiresOn != null) {
                                //provide value to  calendar component if expiry was previously set
                                args.putInt("argDateTimePickerSelectedDate", retainValueInSharedMemory(expiresOn));
                            }
                            FragmentUtils.showDialogFragment(getActivity(), ExpiryDatePickerDialogFragment.class, args, "ExpiresOnDialogFragment:UniversalCaseWorkflowFragment", AbstractWorkflowFragment.this);
                        }
                        break;
                    }

                    case Restricted:
                    {
                        if(canEdit()) {
                            // Read through mWorkerFragment directly, which is the same object
                            // getSocialMediaAssetRestDTO returns.
                            boolean isRestricted = mWorkerFragment.getSocialMediaAssetRestDTO().isRestricted();

                            // Two options are offered, exactly one of them pre-selected. Their
                            // string payloads are matched back in onActivityResult, so
                            // "Restricted" must stay identical in both places.
                            List<SelectionData> selectionDatas = new ArrayList<SelectionData>();
                            selectionDatas.add(new SelectionData("Restricted", isRestricted, "Restricted"));
                            selectionDatas.add(new SelectionData("Not Restricted", !isRestricted, "Not Restricted"));

                            Intent intent = new Intent(getActivity(), SelectionActivity.class);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "ArgActivityTitle", "Restricted");
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "ArgSelectionData", selectionDatas);
                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_RESTRICTED_SELECTION_LIST);
                        }
                        break;
                    }

                    case CustomProperties: {
                        // Uses the campaign-filtered field list on the worker first. It falls back
                        // to the full asset field list when the filter has never run or produced
                        // nothing, and with no fields at all the tap does nothing.
                        List<CustomField> customFieldList = mWorkerFragment.getFilteredCustomField();

                        if (CollectionUtils.isEmpty(customFieldList)) {
                            customFieldList = ClientResourceUtil.getAssetCustomFields();
                        }

                        if (!CollectionUtils.isEmpty(customFieldList)) {

                            Map<String, List<String>> clientCustomProperties = mWorkerFragment.getSocialMediaAssetRestDTO().getClientCustomProperties();
                            Map<String, List<String>> partnerCustomProperties = mWorkerFragment.getSocialMediaAssetRestDTO().getPartnerCustomFields();

                            // Campaign ids are forwarded as a list only when the asset has at
                            // least one campaign.
                            Set<Campaign> campaignList = Utilities.getCampaigns(getSocialMediaAssetRestDTO().getCampaignIds());

                            // Read-only mode is the inverse of canEdit, so users without edit
                            // rights can still open and view the values.
                            Intent intent = new Intent(getActivity(), CustomPropertiesActivity.class);

                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:customFields:Publishing:Workflow:Activity", customFieldList);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:readOnlyMode:Publishing:Workflow:Activity", Boolean.valueOf(!canEdit()));

                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:argClientProperties:Publishing:Workflow:Activity", clientCustomProperties);
                            ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:argPartnerProperties:Publishing:Workflow:Activity", partnerCustomProperties);

                            if (!CollectionUtils.isEmpty(campaignList)) {
                                List<String> selectedCampaignIds = new ArrayList<String>();

                                for (Campaign campaign : campaignList) {
                                    selectedCampaignIds.add(campaign.getId());
                                }
                                ((BaseActivity) getActivity()).putExtraWithSharedMemKey(intent, "SMID:argCampaignList:Publishing:Workflow:Activity", selectedCampaignIds);
                            }

                            startActivityForResult(intent, IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_CUSTOM_PROPERTIES);

                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Each branch needs RESULT_OK and non-null data. Where getIntExtra is used, the default is -5
     * and only positive keys are looked up, so a missing extra is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_STATUS_SELECTION_LIST:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    int selectedObjectMemKey = data.getIntExtra("ArgSelectedData", -5);

                    if(selectedObjectMemKey > 0) {
                        List<MediaAssetStatus> selectedStatuses = (List) Truffle.getSharedMemory().getObject(selectedObjectMemKey);

                        if(!CollectionUtils.isEmpty(selectedStatuses)) {
                            // Only the first selected status is taken.
                            MediaAssetStatus selectedStatus = selectedStatuses.get(0);
                            onStatusEntered(selectedStatus);
                        }
                    }
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_SAM_CAMPAIGN_SELECTION_LIST:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // The returned key is read with getExtras().getInt, the campaign set is
                    // fetched from shared memory, and it is reduced to ids before being compared.
                    Integer selectedCampaignSharedMemId = data.getExtras().getInt("SMID:updatedCampaign:Publishing:CampaignSelection:Activity");

                    Set<Campaign> selectedCampaigns = (Set<Campaign>) Truffle.getSharedMemory().getObject(selectedCampaignSharedMemId);

                    Set<String> selectedCampaignIds = Utilities.getCampaignIds(selectedCampaigns);

                    onCampaignEntered(selectedCampaignIds);
                }
                break;

            // The default label sits before later cases; Java matches cases by value, not by
            // position, so the later request codes still reach their branches.
            default:
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_INPUT_TAGS:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    int inputValuesMemKey = data.getIntExtra("ArgInputValues", -5);

                    if(inputValuesMemKey > 0) {
                        Set<String> tags = (Set) Truffle.getSharedMemory().getObject(inputValuesMemKey);
                        onTagsEntered(tags);
                    }
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_VISIBILITY_OPTION:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    int selectedObjectMemKey = data.getIntExtra("SelectedShareConfigs", -5);

                    if(selectedObjectMemKey > 0) {
                        List<AssetShareConfig> shareConfigs = (List) Truffle.getSharedMemory().getObject(selectedObjectMemKey);
                        onVisibilityEntered(shareConfigs);
                    }
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_RESTRICTED_SELECTION_LIST:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    int selectedObjectMemKey = data.getIntExtra("ArgSelectedData", -5);

                    if(selectedObjectMemKey > 0) {
                        List<String> restricted = (List) Truffle.getSharedMemory().getObject(selectedObjectMemKey);

                        if(!CollectionUtils.isEmpty(restricted)) {
                            // Maps the chosen option's payload back to a boolean: "Restricted"
                            // gives true and "Not Restricted" gives false.
                            boolean isRestricted = restricted.get(0).equals("Restricted");

                            onIsRestrictedEntered(isRestricted);
                        }
                    }
                }
                break;

            case IntentRequestCodeConstants.REQUEST_CODE_OPEN_ASSET_CUSTOM_PROPERTIES:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Client properties, partner properties and the hidden-property set are each
                    // fetched from shared memory under their own returned key and passed together
                    // to onCustomPropertiesEntered.
                    Map<String, List<String>> clientCustomPropertiesNew = null;
                    Map<String, List<String>> partnerCustomPropertiesNew = null;

                    Integer clientSharedMemId = data.getExtras().getInt("SMID:updatedClientProperties:Publishing:Workflow:Activity");

                    if (clientSharedMemId != null)
                        clientCustomPropertiesNew = (Map<String, List<String>>) Truffle.getSharedMemory().getObject(clientSharedMemId);

                    Integer partnerSharedMemId = data.getExtras().getInt("SMID:updatedPartnerProperties:Publishing:Workflow:Activity");

                    if (partnerSharedMemId != null) {
                        partnerCustomPropertiesNew = (Map<String, List<String>>) Truffle.getSharedMemory().getObject(partnerSharedMemId);
                    }

                    Integer hiddenCustomPropertiesSharedId = data.getExtras().getInt("SMID:hiddenCustomProperties:Publishing:Workflow:Activity");

                    Set<String> hiddenCustomProperties = (Set<String>) Truffle.getSharedMemory().getObject(hiddenCustomPropertiesSharedId);

                    onCustomPropertiesEntered(clientCustomPropertiesNew, partnerCustomPropertiesNew, hiddenCustomProperties);
                }
                break;

        }
    }

    /**
     * Dispatches by the tag the dialog was shown with; a tag that matches neither is ignored.
     */
    @Override
    public void onDialogDateTimeChanged(DateTimePickerDialogFragment dialogFragment, Long dateInMillis) {
        String fragmentTag = dialogFragment.getTag();

        if(fragmentTag.equals("AvailableFromDialogFragment:UniversalCaseWorkflowFragment")) {
            onAvailableFromEntered(dateInMillis);
        }
        else if(fragmentTag.equals("ExpiresOnDialogFragment:UniversalCaseWorkflowFragment")) {
            onExpiresOnEntered(dateInMillis);
        }
    }

    /**
     * Retained fragment
     */
    public static class WorkerFragment<T> extends BaseWebServicesQueueFragment {

        /**
         * Retained across recreation, this starts with an empty asset that onActivityCreated may
         * replace. The other fields hold values the user entered, set by the on...Entered methods;
         * in the outer class only the update... methods write the asset's own fields.
         */
        private SocialMediaAsset mSocialMediaAsset = new SocialMediaAsset();
        private String mName;
        private String mDescription;
        private String mStatus;

        private Set<String> mCampaignIds;
        private MediaAssetStatus mMediaAssetStatus;

        private Set<String> mTags;
        private List<AssetShareConfig> mShareConfigs;
        /**
         * These primitive longs are 0 until set; onAvailableFromEntered and onExpiresOnEntered
         * unbox their Long argument into them.
         */
        private long mAvailableFrom;
        private long mExpiredOn;
        private boolean mRestricted;

        /**
         * updateSelectedValues also changes these maps in place when a campaign makes a field
         * visible.
         */
        private Map<String, List<String>> mClientProperties;
        private Map<String, List<String>> mPartnerProperties;

        /**
         * Holds the names of hidden fields; setHiddenProperties merges into it and
         * forceSetHiddenProperties replaces it.
         */
        private Set<String> hiddenProperties;
        /**
         * Set by updateCustomFieldForCampaign and read when the custom properties row is tapped.
         */
        private List<CustomField> filteredCustomField;

        public SocialMediaAsset getSocialMediaAssetRestDTO() {
            return mSocialMediaAsset;
        }

        public void setSocialMediaAssetRestDTO(SocialMediaAsset mSocialMediaAsset) {
            this.mSocialMediaAsset = mSocialMediaAsset;
        }

        public String getName() {
            return mName;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String mDescription) {
            this.mDescription = mDescription;
        }

        public String getStatus() {
            return mStatus;
        }

        public void setStatus(String mStatus) {
            this.mStatus = mStatus;
        }

        public Set<String> getCampaignIds() {
            return mCampaignIds;
        }

        public void setCampaignIds(Set<String> campaignIds) {
            this.mCampaignIds = campaignIds;
        }

        public MediaAssetStatus getMediaAssetStatus() {
            return mMediaAssetStatus;
        }

        public void setMediaAssetStatus(MediaAssetStatus mMediaAssetStatus) {
            this.mMediaAssetStatus = mMediaAssetStatus;
        }

        public Set<String> getTags() {
            return mTags;
        }

        public void setTags(Set<String> mTags) {
            this.mTags = mTags;
        }


        public List<AssetShareConfig> getShareConfigs() {
            return mShareConfigs;
        }

        public void setShareConfigs(List<AssetShareConfig> mShareConfigs) {
            this.mShareConfigs = mShareConfigs;
        }

        public long getAvailableFrom() {
            return mAvailableFrom;
        }

        public void setAvailableFrom(long mAvailableFrom) {
            this.mAvailableFrom = mAvailableFrom;
        }

        public long getExpiredOn() {
            return mExpiredOn;
        }

        public void setExpiredOn(long mExpiredOn) {
            this.mExpiredOn = mExpiredOn;
        }

        public boolean isRestricted() {
            return mRestricted;
        }

        public void setRestricted(boolean mRestricted) {
            this.mRestricted = mRestricted;
        }

        public Map<String, List<String>> getClientProperties() {
            return mClientProperties;
        }

        public void setClientProperties(Map<String, List<String>> clientProperties) {
            this.mClientProperties = clientProperties;
        }

        public Map<String, List<String>> getPartnerProperties() {
            return mPartnerProperties;
        }

        public void setPartnerProperties(Map<String, List<String>> partnerProperties) {
            this.mPartnerProperties = partnerProperties;
        }

        /**
         * Adopts the given set when none is held, otherwise adds its elements to the held set.
         * Example: held {a} and given {b} gives {a, b}. When held is empty and {b} is given, the
         * given set itself becomes the held one, so later merges also change the caller's set.
         */
        public void setHiddenProperties(Set<String> hiddenProperties) {
            if (CollectionUtils.isEmpty(this.hiddenProperties)) {
                this.hiddenProperties = hiddenProperties;
            } else {
                this.hiddenProperties.addAll(hiddenProperties);
            }
        }

        /**
         * Replaces the held set outright. A null or empty argument leaves the old set in place, so
         * this can never clear it.
         */
        public void forceSetHiddenProperties(Set<String> hiddenProperties) {
            if (CollectionUtils.isEmpty(hiddenProperties)) {
                return;
            } else {
                this.hiddenProperties = hiddenProperties;
            }
        }

        public Set<String> getHiddenProperties() {
            return hiddenProperties;
        }

        public void setFilteredCustomField(List<CustomField> filteredCustomField) {
            this.filteredCustomField = filteredCustomField;
        }

        public List<CustomField> getFilteredCustomField() {
            return this.filteredCustomField;
        }

    }

    /**
     * Abstract methods
     */
    public abstract void onWorkflowPropertyUpdated(WorkflowProperty workflowProperty);


    /**
     * Callbacks
     */

    private String getRetainedFragmentTag() {
        // The tag is fixed, so every subclass instance in the same FragmentManager shares one
        // worker.
        return "SAMWorkflow:WorkerFragment";
    }

    /**
     * Compares by status title, and a null previous status counts as a change. On a change the
     * status is stored on the worker and the subclass is told; the asset is left unchanged.
     */
    protected void onStatusEntered(MediaAssetStatus mediaAssetStatus) {
        MediaAssetStatus previousStatus = getSocialMediaAssetRestDTO().getAssetStatus();

        if (previousStatus == null || !previousStatus.getTitle().equals(mediaAssetStatus.getTitle())) {
            mWorkerFragment.setMediaAssetStatus(mediaAssetStatus);
            onWorkflowPropertyUpdated(WorkflowProperty.Status);
        }
    }

    /**
     * Compares with set equality, so the order of ids does not matter; a null previous set always
     * counts as a change.
     */
    protected void onCampaignEntered(Set<String> campaignIds) {
        Set<String> previousCampaigns = getSocialMediaAssetRestDTO().getCampaignIds();

        if(previousCampaigns == null || !previousCampaigns.equals(campaignIds)) {
            mWorkerFragment.setCampaignIds(campaignIds);
            onWorkflowPropertyUpdated(WorkflowProperty.Campaigns);
        }
    }

    protected void onTagsEntered(Set<String> tags) {
        Set<String> previousTags = getSocialMediaAssetRestDTO().getTags();

        if(previousTags == null || !previousTags.equals(tags)) {
            mWorkerFragment.setTags(tags);
            onWorkflowPropertyUpdated(WorkflowProperty.Tags);
        }
    }

    /**
     * Compares with list equality, so the same configs in a different order count as a change.
     */
    protected void onVisibilityEntered(List<AssetShareConfig> shareConfigs) {
        List<AssetShareConfig> previousShareConfigs = getSocialMediaAssetRestDTO().getShareConfigs();

        if(previousShareConfigs == null || !previousShareConfigs.equals(shareConfigs)) {
            mWorkerFragment.setShareConfigs(shareConfigs);
            onWorkflowPropertyUpdated(WorkflowProperty.Visibility);
        }
    }

    /**
     * Compares boxed values with equals; a null previous time always counts as a change.
     */
    protected void onAvailableFromEntered(Long availableFrom) {
        Long previousAvailableFrom = getSocialMediaAssetRestDTO().getAvailableAfterTime();

        if(previousAvailableFrom == null || !previousAvailableFrom.equals(availableFrom)) {
            mWorkerFragment.setAvailableFrom(availableFrom);
            onWorkflowPropertyUpdated(WorkflowProperty.AvailableFrom);
        }
    }

    protected void onExpiresOnEntered(Long expiresOn) {
        Long previousExpiresOn = getSocialMediaAssetRestDTO().getExpiryTime();

        if(previousExpiresOn == null || !previousExpiresOn.equals(expiresOn)) {
            mWorkerFragment.setExpiredOn(expiresOn);
            onWorkflowPropertyUpdated(WorkflowProperty.ExpiresOn);
        }
    }

    /**
     * Compares primitives, so only an actual flip notifies the subclass.
     */
    protected void onIsRestrictedEntered(boolean isRestricted) {
        boolean previousIsRestricted = getSocialMediaAssetRestDTO().isRestricted();

        if(previousIsRestricted != isRestricted) {
            mWorkerFragment.setRestricted(isRestricted);
            onWorkflowPropertyUpdated(WorkflowProperty.Restricted);
        }
    }

    /**
     * Notifies when either map differs from the asset's. Hidden properties are merged into the
     * worker's set rather than replacing it, and they are recorded only when a map changed.
     */
    protected void onCustomPropertiesEntered(Map<String, List<String>> clientCustomProperties, Map<String, List<String>> partnerProperties, Set<String> hiddenProperties) {
        Map<String, List<String>> previousClientCustomProperties = getSocialMediaAssetRestDTO().getClientCustomProperties();
        Map<String, List<String>> previousPartnerCustomProperties = getSocialMediaAssetRestDTO().getPartnerCustomFields();

        if(!clientCustomProperties.equals(previousClientCustomProperties) || !partnerProperties.equals(previousPartnerCustomProperties)) {
            mWorkerFragment.setClientProperties(clientCustomProperties);
            mWorkerFragment.setPartnerProperties(partnerProperties);
            mWorkerFragment.setHiddenProperties(hiddenProperties);
            onWorkflowPropertyUpdated(WorkflowProperty.CustomProperties);
        }
    }

    /**
     * Other methods
     */

    protected void updateStatus(MediaAssetStatus mediaAssetStatus) {
        // Unlike the other update methods, this also stores the status on the worker and rebuilds
        // the whole list, so the expires-on row is added or removed to match the new status.
        mWorkerFragment.setMediaAssetStatus(mediaAssetStatus);
        getSocialMediaAssetRestDTO().setAssetStatus(mediaAssetStatus);

        String status = WorkflowProperty.Status.getValue(getSocialMediaAssetRestDTO());
        statusItem.setSubtitle(status);
        statusItem.updateText();
        updateViewWithItems();
    }

    /**
     * Besides refreshing the row, this re-filters the custom fields against the new campaigns,
     * using the full asset field list.
     */
    protected void updateCampaign(Set<String> campaignIds) {
        getSocialMediaAssetRestDTO().setCampaignIds(campaignIds);

        String campaignName = WorkflowProperty.Campaigns.getValue(getSocialMediaAssetRestDTO());
        campaignItem.setSubtitle(campaignName);
        campaignItem.updateText();

        updateCustomFieldForCampaign(campaignIds,ClientResourceUtil.getAssetCustomFields());
    }

    protected void updateTags(Set<String> tags) {
        getSocialMediaAssetRestDTO().setTags(tags);

        String tagz = WorkflowProperty.Tags.getValue(getSocialMediaAssetRestDTO());
        tagItem.setSubtitle(tagz);
        tagItem.updateText();
    }

    protected void updateVisibility(List<AssetShareConfig> shareConfigs) {
        getSocialMediaAssetRestDTO().setShareConfigs(shareConfigs);

        String visibility = WorkflowProperty.Visibility.getValue(getSocialMediaAssetRestDTO());
        visibilityItem.setSubtitle(visibility);
        visibilityItem.updateText();
    }

    protected void updateAvailableFrom(long availableFrom) {
        getSocialMediaAssetRestDTO().setAvailableAfterTime(availableFrom);

        String formattedDate = WorkflowProperty.AvailableFrom.getValue(getSocialMediaAssetRestDTO());
        availableFromItem.setSubtitle(formattedDate);
        availableFromItem.updateText();
    }

    /**
     * A null or past expiry also moves the asset to EXPIRED through updateStatus, which rebuilds
     * the list without this row. Example: a time one hour before System.currentTimeMillis() gives
     * EXPIRED, while one hour after leaves the status alone.
     */
    protected void updateExpiresOn(Long expiresOn) {
        getSocialMediaAssetRestDTO().setExpiryTime(expiresOn);

        String formattedDate = WorkflowProperty.ExpiresOn.getValue(getSocialMediaAssetRestDTO());
        expiresOnItem.setSubtitle(formattedDate);
        expiresOnItem.updateText();

        if(expiresOn == null || expiresOn < System.currentTimeMillis()) {
            updateStatus(MediaAssetStatus.EXPIRED);
        }
    }

    protected void updateIsRestricted(boolean isRestricted) {
        getSocialMediaAssetRestDTO().setRestricted(isRestricted);

        String restricted = WorkflowProperty.Restricted.getValue(getSocialMediaAssetRestDTO());
        restrictedItem.setSubtitle(restricted);
        restrictedItem.updateText();
    }

    /**
     * Each map is normalised in place by synthesizeCustomProperties before it is set on the asset,
     * so the caller's maps change too.
     */
    protected void updateCustomProperties(Map<String, List<String>> clientCustomProperties, Map<String, List<String>> partnerCustomProperties) {
        synthesizeCustomProperties(clientCustomProperties);
        getSocialMediaAssetRestDTO().setClientCustomProperties(clientCustomProperties);

        synthesizeCustomProperties(partnerCustomProperties);
        getSocialMediaAssetRestDTO().setPartnerCustomFields(partnerCustomProperties);
    }

    /**
     * For each key whose list holds exactly one value, this tries to parse that value as
     * MM/dd/yyyy. On success the value is replaced with the epoch-millisecond string of that
     * date's midnight in the default time zone. Values that fail to parse stay as they were and
     * the exception is printed; lists with several values are untouched.
     */
    private void synthesizeCustomProperties(Map<String, List<String>> customPropertiesMap){
        if(customPropertiesMap != null){
            Set<String> keys = customPropertiesMap.keySet();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");

            for(String key : keys){
                List<String> value = customPropertiesMap.get(key);

                // The non-empty check together with size() <= 1 means exactly one element.
                if(!CollectionUtils.isEmpty(value) && value.size() <=1) {
                    try {
                        value.set(0,String.valueOf(simpleDateFormat.parse(value.get(0)).getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Reads through the worker, so this is valid only after onActivityCreated has set
     * mWorkerFragment.
     */
    protected SocialMediaAsset getSocialMediaAssetRestDTO() {
        return mWorkerFragment.getSocialMediaAssetRestDTO();
    }

    @Override
    protected String getKeyForSocialMediaAsset() {
        return ArgSocialMediaAssetRestDTO;
    }

    /**
     * With no campaigns, the whole list becomes the filter and hidden properties are left alone.
     * Otherwise fields without a __CAMPAIGN_ID controller pass through, and
     * PublishingHelper.canPropertyBeVisible decides for those that have one. Kept fields leave the
     * hidden set and have their selected values refreshed; dropped fields join it.
     */
    public void updateCustomFieldForCampaign(Set<String> selectedCampaignIds, List<CustomField> customFieldList) {

        if (CollectionUtils.isEmpty(selectedCampaignIds)) {
            mWorkerFragment.setFilteredCustomField(customFieldList);
        } else {
            List<CustomField> filteredList = new ArrayList<CustomField>();

            // Works on the worker's own set when it has one, so the additions and removals below
            // apply to it directly. An empty held set is swapped for a fresh one, which
            // forceSetHiddenProperties stores unless it is still empty.
            Set<String> hiddenProperties = mWorkerFragment.getHiddenProperties();

            if(CollectionUtils.isEmpty(hiddenProperties)) {
                hiddenProperties = new HashSet<String>();
            }

            for (CustomField customField : customFieldList) {
                Map<String, CustomFieldController> customFieldControllerMap = customField.getCustomFieldControllerById();

                if (CollectionUtils.isEmpty(customFieldControllerMap)) {
                    filteredList.add(customField);
                } else {
                    Set<String> customFieldController = customFieldControllerMap.keySet();

                    if (CollectionUtils.isEmpty(customFieldController)) {
                        filteredList.add(customField);
                    } else {
                        if (customFieldController.contains("__CAMPAIGN_ID")) {
                            CustomFieldController controller = customFieldControllerMap.get("__CAMPAIGN_ID");
                            boolean canVisible = PublishingHelper.canPropertyBeVisible(customField, controller, selectedCampaignIds);

                            if (canVisible) {
                                filteredList.add(customField);

                                updateSelectedValues(customField);
                                hiddenProperties.remove(customField.getFieldName());
                            } else {
                                hiddenProperties.add(customField.getFieldName());
                            }
                        } else {
                            filteredList.add(customField);
                        }
                    }
                }
            }

            mWorkerFragment.forceSetHiddenProperties(hiddenProperties);
            mWorkerFragment.setFilteredCustomField(filteredList);
        }
    }

    /**
     * Picks the client or partner map by the field's type and replaces the field's entry with
     * CustomFieldUtil.getNewSelectedOptions applied to its current selection. A null map, or any
     * other field type, leaves everything unchanged.
     */
    private void updateSelectedValues(CustomField field) {
        CustomWorkflowPropertiesFragment.PropertyFieldType fieldType = CustomFieldUtil.getPropertyFieldType(field);
        switch (fieldType){
            case CLIENT:
                Map<String, List<String>> clientPropertyMap = mWorkerFragment.getClientProperties();

                if(clientPropertyMap != null) {
                    List<String> selectedOption = clientPropertyMap.get(field.getFieldName());
                    List<String> newSelectedOptions = CustomFieldUtil.getNewSelectedOptions(field, selectedOption);
                    clientPropertyMap.put(field.getFieldName(), newSelectedOptions);
                }
                break;

            case PARTNER:

                Map<String, List<String>> partnerProperties = mWorkerFragment.getPartnerProperties();

                if(partnerProperties != null) {
                    List<String> selectedOption = partnerProperties.get(field.getFieldName());
                    List<String> newSelectedOptions = CustomFieldUtil.getNewSelectedOptions(field, selectedOption);
                    partnerProperties.put(field.getFieldName(), newSelectedOptions);
                }

        }
    }

}
