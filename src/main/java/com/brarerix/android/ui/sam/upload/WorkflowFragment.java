/*
 * Drives the screen for adding a new media asset: it fills in defaults, collects property edits
 * into a worker fragment, checks the input, and then runs two chained network requests. Tapping
 * save starts the "uploadMediaFile" request, which sends the photo or video. When that finishes,
 * the returned uploaded content is stored and "saveWorkflow" starts, which builds the asset from
 * that content and the collected properties and saves it. The request tags must match exactly
 * across onSaveButtonClicked, onStartRequest, onRequestFinished and onRequestFailed, because each
 * of these dispatches on the tag string. All edited values live in the RetainedFragment held as
 * mWorkerFragment, and the parent gets the saved asset through Callbacks.
 */
package com.brarerix.android.ui.sam.upload;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.sam.AbstractUploadedContent;
import com.brarerix.android.beans.sam.AssetShareConfig;
import com.brarerix.android.beans.sam.DigitalAsset;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.ShareLevel;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.android.ui.sam.detail.AbstractWorkflowFragment;
import com.brarerix.android.ui.sam.detail.WorkflowProperty;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment to implement workflow corresponding to adding new digital asset.
 */
public class WorkflowFragment extends AbstractWorkflowFragment {

    /**
     * Key of the retained value that onActivityCreated copies into the worker fragment's media
     * type; the stored value must be a MediaAssetType, or the cast there fails.
     */
    public static final String ArgMediaType = "ArgMediaType";

    /**
     * Key of the retained value that becomes the worker's media URL; it is read as a file path for
     * photos and passed as a URI string for videos.
     */
    public static final String ArgSourceUrl = "ArgSourceUrl";

    // interface to communicate with activity/fragments containing/requiring
    // this fragment
    public static interface Callbacks {

        /**
         * Called once the save request succeeds, with the first element of the collection the save
         * response returns.
         */
        void onAssetUploaded(SocialMediaAsset digitalAsset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the save item, the only way to
        // start the upload, would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // populate media type and media Url in the media-file section
        if (hasRetainedValueForKey(ArgMediaType)) {
            MediaAssetType mediaType = (MediaAssetType) getReatinedValue(ArgMediaType);
            getRetainedFragment().setMediaType(mediaType);
        }

        if (hasRetainedValueForKey(ArgSourceUrl)) {
            String sourceUrl = (String) getReatinedValue(ArgSourceUrl);
            getRetainedFragment().setMediaUrl(sourceUrl);
        }

        // The flag is set only here, so defaults are applied at most once per worker fragment;
        // onWorkerFragmentCreated reads the same flag for the custom field defaults.
        if (!getRetainedFragment().mDefaultValuesApplied) {
            this.updateDefaultValues();
            getRetainedFragment().mDefaultValuesApplied = true;
        }

        // While a request is still in flight the dialog stays up, so that request's finish or fail
        // handler can close it.
        if (!mWorkerFragment.isLoadingData()) {
            dismissProgressDialogFragment();
        }
    }

    /**
     * Applies the defaults for a new asset: global visibility when bootstrap marks it global,
     * "never expires" unless that default is disabled, and APPROVED status. It runs after the
     * retained media values are restored, once per worker fragment, so values the user changed
     * are kept across activity recreation.
     */
    public void updateDefaultValues() {
        boolean isGlobal = BootstrapUtil.isSamAssetVisibilityGlobal();
        if (isGlobal) {
            // A single share config at GLOBAL level replaces whatever visibility the user would
            // otherwise start with.
            this.onVisibilityEntered(Arrays.asList(new AssetShareConfig(ShareLevel.GLOBAL, null)));
        }
        boolean isNeverExpiresDisabled = BootstrapUtil.isSamDefaultNeverExpiresDisabled();
        if (!isNeverExpiresDisabled) {
            this.onExpiresOnEntered(SAMUtils.AssetNeverExpiresValue);
        }
        this.onStatusEntered(MediaAssetStatus.APPROVED);
    }

    @Override
    protected boolean isAddAssetMode() {
        return true;
    }

    @Override
    protected WorkerFragment createWorkerFragment() {
        // Every worker is a RetainedFragment, which is what lets getRetainedFragment cast
        // mWorkerFragment without a check.
        return new RetainedFragment();
    }

    @Override
    protected void onWorkerFragmentCreated() {

        // populate custom fields default values, once per worker fragment like the other defaults
        if (!getRetainedFragment().mDefaultValuesApplied) {
            populateDefaultCustomFieldValues();
        }
    }

    /**
     * Returns the worker fragment as an instance of {@link RetainedFragment}.
     */
    private RetainedFragment getRetainedFragment() {
        return (RetainedFragment) mWorkerFragment;
    }

    @Override
    public void onWorkflowPropertyUpdated(WorkflowProperty workflowProperty) {
        // Runs before the switch, so the DTO picks up the current name and description whichever
        // property changed.
        this.saveNameDescription();
        switch (workflowProperty) {
            case Status:
                // The status is read from the DTO before updateStatus overwrites it. Leaving
                // EXPIRED resets the expiry to the never-expires value, whatever new status was
                // chosen.
                MediaAssetStatus previousStatus = this.getSocialMediaAssetRestDTO().getAssetStatus();
                if (MediaAssetStatus.EXPIRED == previousStatus) {
                    this.updateExpiresOn(SAMUtils.AssetNeverExpiresValue);
                }
                MediaAssetStatus status = getRetainedFragment().getMediaAssetStatus();
                this.updateStatus(status);
                break;
            case Campaigns:
                Set<String> campaignIds = getRetainedFragment().getCampaignIds();
                this.updateCampaign(campaignIds);
                break;
            case Tags:
                Set<String> tags = getRetainedFragment().getTags();
                this.updateTags(tags);
                break;
            case Visibility:
                List<AssetShareConfig> shareConfigs = getRetainedFragment().getShareConfigs();
                this.updateVisibility(shareConfigs);
                break;
            case AvailableFrom:
                long availableFrom = getRetainedFragment().getAvailableFrom();
                this.updateAvailableFrom(availableFrom);
                break;
            case ExpiresOn:
                long expiresOn = getRetainedFragment().getExpiredOn();
                this.updateExpiresOn(expiresOn);
                break;
            case Restricted:
                boolean isRestricted = getRetainedFragment().isRestricted();
                this.updateIsRestricted(isRestricted);
                break;
            case CustomProperties:
                Map<String, List<String>> clientProperties = getRetainedFragment().getClientProperties();
                Map<String, List<String>> partnerProperties = getRetainedFragment().getPartnerProperties();
                this.updateCustomProperties(clientProperties, partnerProperties);
                break;
            // Any other property is ignored here, so nothing is pushed to the DTO for it.
            default:
                break;
        }
    }

    private void saveNameDescription() {
        String name = getName();
        this.getSocialMediaAssetRestDTO().setName(name);

        String description = this.getDescription();
        this.getSocialMediaAssetRestDTO().setDescription(description);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Returning true consumes the save click; every other item returns false and is left
            // to other handlers.
            case R.id.menu_save:
                onSaveButtonClicked();
                return true;
        }

        return false;
    }

    /**
     * Responsible for performing required tasks in response to click on save
     * button.
     */
    private void onSaveButtonClicked() {

        // if everything checks out then we will proceed with save request
        if (validateWorkflow()) {
            // Starts the first of the two chained requests; "saveWorkflow" is only started from
            // onRequestFinished after this upload succeeds.
            mWorkerFragment.startRequest("uploadMediaFile");
        }
    }

    /**
     * Populates default custom field values in retained fragment's active
     * custom field value maps.
     */
    private void populateDefaultCustomFieldValues() {
        List<CustomField> customFields = ClientResourceUtil.getAssetCustomFields();

        // it might be empty in case when no custom fields are defined
        if (!CollectionUtils.isEmpty(customFields)) {
            RetainedFragment retainedFragment = getRetainedFragment();
            // The maps may be null at first; fresh maps are made locally and written back below,
            // so the defaults are not lost.
            if (retainedFragment != null) {
                Map<String, List<String>> clientProperties = retainedFragment.getClientProperties();
                Map<String, List<String>> partnerProperties = retainedFragment.getPartnerProperties();

                if (clientProperties == null) {
                    clientProperties = new HashMap<String, List<String>>();
                }

                if (partnerProperties == null) {
                    partnerProperties = new HashMap<String, List<String>>();
                }

                for (CustomField customField : customFields) {
                    String defaultValue = customField.getDefaultValue();

                    // default value is available
                    if (!TextUtils.isEmpty(defaultValue)) {
                        String fieldName = customField.getFieldName();

                        // Global-asset fields go into the partner map and all others into the
                        // client map. Each default is wrapped in a one-element list, so a
                        // non-global field "region" with default "EU" becomes clientProperties
                        // {"region": ["EU"]}. A repeated field name overwrites the earlier entry.
                        if (customField.isGlobalAsset()) {
                            partnerProperties.put(fieldName, new ArrayList<String>() {
                                {
                                    this.add(defaultValue);
                                }
                            });
                        } else {
                            clientProperties.put(fieldName, new ArrayList<String>() {
                                {
                                    this.add(defaultValue);
                                }
                            });
                        }
                    }
                }

                // Needed because the maps may be new local instances; without this, defaults put
                // into them would be dropped.
                retainedFragment.setClientProperties(clientProperties);
                retainedFragment.setPartnerProperties(partnerProperties);
            }
        }
    }

    /**
     * Checks out if everything is valid in current workflow (e.g checking
     * mandatory fields are entered/selected or not, validating entered values
     * etc).
     */
    private boolean validateWorkflow() {

        // The checks run in order (name, then expiry, then mandatory custom fields), and only the
        // first failure shows a toast; isValid stays false unless all three pass.
        boolean isValid = false;

        String name = getName();

        if (TextUtils.isEmpty(name)) {

            // name is required hence need to proceed only when user has
            // entered it.
            ViewUtils.showErrorInToast(R.string.blank_name_not_allowed, getActivity());
        } else {

            long expiresOn = getRetainedFragment().getExpiredOn();

            // expires on can't left blank
            if (expiresOn == 0) {

                ViewUtils.showErrorInToast(R.string.expires_on_cannot_be_left_blank, getActivity());
            } else {
                /*
                 * we have valid name and non blank expiresOn values. Now we need
                 * to check if all mandatory custom field values are populated
                 * or not
                 */
                List<CustomField> customFields = ClientResourceUtil.getAssetCustomFields();
                Map<String, List<String>> clientProperties = getRetainedFragment().getClientProperties();
                Map<String, List<String>> partnerProperties = getRetainedFragment().getPartnerProperties();
                Set<String> hiddenProperties = getRetainedFragment().getHiddenProperties();

                // The worker's client, partner and hidden property sets are all handed to the
                // shared mandatory-field check together with the configured fields.
                boolean areAllMandatoryFieldsPopulated = Utilities.areAllMandatoryFieldPopulated(customFields, clientProperties,
                        partnerProperties, hiddenProperties);

                if (!areAllMandatoryFieldsPopulated) {
                    ViewUtils.showErrorInToast(R.string.mandatory_custom_fields_error, getActivity());
                } else {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    @Override
    public void onStartRequest(NetworkListener<Object> listener, RequestStatus requestStatus) {

        String requestTag = requestStatus.getRequestTag();

        // Tags other than the two known ones start nothing.
        if ("uploadMediaFile".equals(requestTag)) {

            this.handleMediaFileUploadRequest(listener);
        } else if ("saveWorkflow".equals(requestTag)) {
            this.handleSaveWorkflowRequest(listener);
        }
    }

    /**
     * Responsible for performing start request task corresponding to uploading
     * media file.
     */
    private void handleMediaFileUploadRequest(NetworkListener listener) {

        showProgressDialogFragment(R.string.uploading_asset);

        MediaAssetType mediaType = getRetainedFragment().getMediaType();
        // The media type must already be set (from ArgMediaType), since switching on a null enum
        // throws. Photos are sent as a File built from the media URL; videos pass the URL string
        // unchanged.
        switch (mediaType) {
            case PHOTO:
                String imageUrl = getRetainedFragment().getMediaUrl();
                File imageFile = new File(imageUrl);
                new SAMService().uploadImage(imageFile, listener, listener);
                break;
            case VIDEO:
                String mediaUri = getRetainedFragment().getMediaUrl();
                new SAMService().uploadVideo(mediaUri, listener, listener);
                break;
            default:
        }
    }

    /**
     * Responsible for performing start request task corresponding to save
     * workflow.
     */
    private void handleSaveWorkflowRequest(NetworkListener listener) {
        // Reuses the dialog that handleMediaFileUploadRequest opened, only changing its text, so
        // one dialog spans both requests.
        updateProgessDialogFragmentStatus(R.string.saving_workflow);

        // create SocialMediaAsset instance from abstract uploaded content
        SocialMediaAsset socialMediaAsset = createSocialMediaAssetRestDTO();

        // issue request to save that uploaded content as asset
        new SAMService().save(socialMediaAsset, listener, listener);
    }

    @Override
    public void onRequestFinished(RequestStatus requestStatus) {

        String requestTag = requestStatus.getRequestTag();

        if ("uploadMediaFile".equals(requestTag)) {
            // The uploaded content must be stored before "saveWorkflow" starts, because
            // createSocialMediaAssetRestDTO reads it from the worker to build the asset.
            AbstractUploadedContent uploadedContent = (AbstractUploadedContent) requestStatus.getData();
            getRetainedFragment().setAbstractUploadedContent(uploadedContent);

            mWorkerFragment.startRequest("saveWorkflow");
        } else if ("saveWorkflow".equals(requestTag)) {
            this.dismissProgressDialogFragment();
            ViewUtils.showSuccessInToast(R.string.asset_uploaded_successfully, getActivity());

            // The save response is treated as a collection, and only its first element is passed
            // to the parent.
            SocialMediaAsset digitalAsset = (SocialMediaAsset) CollectionUtils.getElementAtIndex((Collection) requestStatus.getData(), 0);
            Callbacks callback = getCallback(Callbacks.class);
            if (callback != null) {
                callback.onAssetUploaded(digitalAsset);
            }
        }
    }

    @Override
    public void onRequestFailed(NetworkError error, RequestStatus requestStatus) {

        String requestTag = requestStatus.getRequestTag();

        // Both branches close the progress dialog and show the same upload-failed error, so the
        // user cannot tell which step failed.
        if ("uploadMediaFile".equals(requestTag)) {
            this.dismissProgressDialogFragment();
            ViewUtils.showError(R.string.failed_to_upload_asset, getActivity());
        } else if ("saveWorkflow".equals(requestTag)) {
            this.dismissProgressDialogFragment();
            ViewUtils.showError(R.string.failed_to_upload_asset, getActivity());
        }
    }

    /**
     * Creates {@link SocialMediaAsset} instance from active
     * {@link AbstractUploadedContent}.
     */
    private SocialMediaAsset createSocialMediaAssetRestDTO() {
        // Fills the worker's existing DTO in place rather than a new object, so fields set earlier
        // through the property updates stay unless overwritten below.
        AbstractUploadedContent uploadedContent = getRetainedFragment().getAbstractUploadedContent();
        SocialMediaAsset socialMediaAsset = getRetainedFragment().getSocialMediaAssetRestDTO();
        socialMediaAsset.setUploadedContentId(uploadedContent.getId());
        socialMediaAsset.setAssetType(getRetainedFragment().getMediaType());
        DigitalAsset digitalAsset = new DigitalAsset();
        // Uri.encode percent-encodes reserved characters, so "a b/c" becomes "a%20b%2Fc". The
        // media URL and the original media URL are both built from the same content URL.
        digitalAsset.setMediaUrl(Uri.encode(uploadedContent.getContentUrl()));
        digitalAsset.setPreviewUrl(Uri.encode(uploadedContent.getPreviewUrl()));
        digitalAsset.setOriginalMediaUrl(Uri.encode(uploadedContent.getContentUrl()));
        digitalAsset.setMediaMimeType(uploadedContent.getMimeType());
        digitalAsset.setPreviewImageHeight(uploadedContent.getPreviewHeight());
        digitalAsset.setPreviewImageWidth(uploadedContent.getPreviewWidth());
        digitalAsset.setImageHeight(uploadedContent.getHeight());
        digitalAsset.setImageWidth(uploadedContent.getWidth());

        socialMediaAsset.setDigitalAsset(digitalAsset);

        socialMediaAsset.setName(getName());
        socialMediaAsset.setDescription(this.getDescription());

        MediaAssetStatus mediaAssetStatus = getRetainedFragment().getMediaAssetStatus();
        socialMediaAsset.setAssetStatus(mediaAssetStatus);

        Set<String> campaignIds = getRetainedFragment().getCampaignIds();

        // An empty or null set leaves whatever campaign ids the DTO already held, instead of
        // clearing them.
        if (!CollectionUtils.isEmpty(campaignIds)) {
            socialMediaAsset.setCampaignIds(campaignIds);
        }

        Set<String> tags = getRetainedFragment().getTags();
        socialMediaAsset.setTags(tags);

        List<AssetShareConfig> shareConfigs = getRetainedFragment().getShareConfigs();
        socialMediaAsset.setShareConfigs(shareConfigs);

        long availableFrom = getRetainedFragment().getAvailableFrom();
        socialMediaAsset.setAvailableAfterTime(availableFrom);

        long expiresOn = getRetainedFragment().getExpiredOn();
        socialMediaAsset.setExpiryTime(expiresOn);

        boolean isRestricted = getRetainedFragment().isRestricted();
        socialMediaAsset.setRestricted(isRestricted);

        Set<String> selectedTags = getRetainedFragment().getTags();
        socialMediaAsset.setTags(selectedTags);

        return socialMediaAsset;
    }

    @Override
    protected List<Class> addCallbackClasses() {
        // Adds Callbacks to the list from the base class, so getCallback(Callbacks.class) in
        // onRequestFinished can resolve the parent's listener.
        List<Class> classes = super.addCallbackClasses();
        classes.add(Callbacks.class);

        return classes;
    }

    /**
     * Holds the per-workflow state kept by the worker: the media type and URL to upload, the
     * content returned by the upload step, and the once-only defaults flag that the outer fragment
     * reads and writes directly.
     */
    public static class RetainedFragment extends AbstractWorkflowFragment.WorkerFragment {

        public MediaAssetType getMediaType() {
            return mediaType;
        }

        public void setMediaType(MediaAssetType mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public AbstractUploadedContent getAbstractUploadedContent() {
            return mAbstractUploadedContent;
        }

        public void setAbstractUploadedContent(AbstractUploadedContent abstractUploadedContent) {
            mAbstractUploadedContent = abstractUploadedContent;
        }

        /**
         * Chooses the upload path in handleMediaFileUploadRequest and is copied onto the saved
         * asset as its asset type.
         */
        private MediaAssetType mediaType;

        /**
         * Read as a local file path for PHOTO and passed through as a URI string for VIDEO.
         */
        private String mediaUrl;

        /**
         * Holds the uploaded content returned after uploading the media file.
         */
        private AbstractUploadedContent mAbstractUploadedContent;

        /**
         * Whether the default values for a new asset have already been applied.
         */
        private boolean mDefaultValuesApplied;

    }
}
