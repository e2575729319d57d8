/*
 * Sends one changed workflow property of a social media asset to the server and refreshes the
 * detail view from the server's reply. onWorkflowPropertyUpdated starts a request through
 * mWorkerFragment, tagged with the enum constant's name. onStartRequest reads that tag back and
 * builds a partial asset holding the id and only that property's fields, taken from the worker
 * fragment's current values, then posts it through SAMService. onRequestFinished and
 * onRequestFailed turn the outcome into a toast, and a returned asset is routed to the matching
 * update* call. The progress dialog opened in onStartRequest is closed in both result callbacks.
 */
package com.brarerix.android.ui.sam.detail;

import com.brarerix.android.R;
import com.brarerix.android.api.services.SAMService;
import com.brarerix.android.beans.sam.AssetShareConfig;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.truffle.core.RequestStatus;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkflowFragment extends AbstractWorkflowFragment {

    @Override
    public void onWorkflowPropertyUpdated(WorkflowProperty property) {
        // name() is used rather than getTitle() so that WorkflowProperty.valueOf can turn the tag
        // back into the constant later; a title such as "Available From" would not parse.
        String requestTag = property.name();
        mWorkerFragment.startRequest(requestTag);
    }

    /**
     * Called when the asset is successfully updated for a specific property on the server.
     *
     * @param socialMediaAsset updated asset
     * @param property         workflow property changed
     */
    private void onAssetUpdated(SocialMediaAsset socialMediaAsset, WorkflowProperty property) {
        // Constants with no case here leave the view as it is, apart from the success toast.
        switch (property) {
            case Status:
                MediaAssetStatus status = socialMediaAsset.getAssetStatus();
                updateStatus(status);
                // A status change can also rewrite the expiry (see onStartRequest), so the expiry
                // shown is refreshed together with the status.
                Long expiresOn = socialMediaAsset.getExpiryTime();
                updateExpiresOn(expiresOn);
                break;
            case Campaigns:
                Set<String> campaignIds = socialMediaAsset.getCampaignIds();
                updateCampaign(campaignIds);
                break;
            case Tags:
                Set<String> tags = socialMediaAsset.getTags();
                updateTags(tags);
                break;
            case Visibility:
                List<AssetShareConfig> shareConfigs = socialMediaAsset.getShareConfigs();
                updateVisibility(shareConfigs);
                break;
            case AvailableFrom:
                Long availableFrom = socialMediaAsset.getAvailableAfterTime();
                updateAvailableFrom(availableFrom);
                break;
            case ExpiresOn:
                // The variables declared in the Status case are reused, since all cases share one
                // switch scope. A past expiry date also makes the request set EXPIRED, so the
                // status is refreshed as well.
                expiresOn = socialMediaAsset.getExpiryTime();
                updateExpiresOn(expiresOn);
                status = socialMediaAsset.getAssetStatus();
                updateStatus(status);
                break;
            case Restricted:
                boolean isRestricted = socialMediaAsset.isRestricted();
                updateIsRestricted(isRestricted);
                break;
            case CustomProperties:
                Map<String, List<String>> clientProperties = socialMediaAsset.getClientCustomProperties();
                Map<String, List<String>> partnerProperties = socialMediaAsset.getPartnerCustomFields();
                updateCustomProperties(clientProperties, partnerProperties);
                break;
        }
    }

    /**
     * Builds an update containing the changed property and sends it to the server.
     *
     * @param requestStatus status of the current request
     */
    @Override
    public void onStartRequest(NetworkListener networkListener, RequestStatus requestStatus) {
        showProgressDialogFragment(R.string.updating_asset);
        String assetId = getSocialMediaAssetRestDTO().getId();
        SocialMediaAsset updateDTO = new SocialMediaAsset();
        updateDTO.setId(assetId);
        String requestTag = requestStatus.getRequestTag();
        // valueOf throws IllegalArgumentException if the tag is not exactly a constant name.
        WorkflowProperty property = WorkflowProperty.valueOf(requestTag);

        switch (property) {
            case Status:
                MediaAssetStatus mediaAssetStatus = mWorkerFragment.getMediaAssetStatus();
                updateDTO.setAssetStatus(mediaAssetStatus);
                MediaAssetStatus previousStatus = getSocialMediaAssetRestDTO().getAssetStatus();
                // When the asset was EXPIRED before this change, its expiry is also set to
                // SAMUtils.AssetNeverExpiresValue, which WorkflowProperty.ExpiresOn displays as
                // "Never Expires".
                if (MediaAssetStatus.EXPIRED == previousStatus) {
                    updateDTO.setExpiryTime(SAMUtils.AssetNeverExpiresValue);
                }
                break;
            case Campaigns:
                Set<String> campaignIds = mWorkerFragment.getCampaignIds();
                // The selection is always sent, so an empty selection (kept as null) removes all
                // campaigns from the asset.
                updateDTO.setCampaignIds(campaignIds == null ? new HashSet<String>() : campaignIds);
                break;
            case Tags:
                // Unlike campaigns, tags and share configs are passed on as they are, so a null
                // from the worker stays null in the update.
                Set<String> tags = mWorkerFragment.getTags();
                updateDTO.setTags(tags);
                break;
            case Visibility:
                List<AssetShareConfig> shareConfigs = mWorkerFragment.getShareConfigs();
                updateDTO.setShareConfigs(shareConfigs);
                break;
            case AvailableFrom:
                long availableFrom = mWorkerFragment.getAvailableFrom();
                updateDTO.setAvailableAfterTime(availableFrom);
                break;
            case ExpiresOn:
                long expiresOn = mWorkerFragment.getExpiredOn();
                // Picking a date earlier than now marks the asset EXPIRED in the same request; for
                // example, yesterday's date sends status EXPIRED together with that expiry time.
                if (expiresOn < System.currentTimeMillis())
                    updateDTO.setAssetStatus(MediaAssetStatus.EXPIRED);
                updateDTO.setExpiryTime(expiresOn);
                break;
            case Restricted:
                boolean isRestricted = mWorkerFragment.isRestricted();
                updateDTO.setRestricted(isRestricted);
                break;
            case CustomProperties:
                Map<String, List<String>> clientProperties = mWorkerFragment.getClientProperties();
                Map<String, List<String>> partnerProperties = mWorkerFragment.getPartnerProperties();

                updateDTO.setClientCustomProperties(clientProperties);
                updateDTO.setPartnerCustomFields(partnerProperties);
                break;
            // Name and Description share one case, so editing either one also sends the other's
            // current value from the worker.
            case Name:
            case Description:
                String name = mWorkerFragment.getName();
                String description = mWorkerFragment.getDescription();

                updateDTO.setName(name);
                updateDTO.setDescription(description);
                break;
        }

        // The same listener is passed for both the success and the error callback.
        SAMService samService = new SAMService();
        samService.updateAsset(assetId, updateDTO, networkListener, networkListener);
    }

    /**
     * Shows the outcome of the update and refreshes the changed property from the returned asset.
     *
     * @param requestStatus status of the current request
     */
    @Override
    public void onRequestFinished(RequestStatus requestStatus) {
        String requestTag = requestStatus.getRequestTag();
        dismissProgressDialogFragment();
        // A null result is reported as a failure, the same as a network error, and the view is not
        // refreshed.
        SocialMediaAsset socialMediaAsset = (SocialMediaAsset) requestStatus.getData();
        if (socialMediaAsset != null) {
            ViewUtils.showSuccessInToast(R.string.asset_updated, getActivity());
            WorkflowProperty property = WorkflowProperty.valueOf(requestTag);
            onAssetUpdated(socialMediaAsset, property);
        } else
            ViewUtils.showErrorInToast(R.string.failed_to_update_asset, getActivity());
    }

    /**
     * Called when request fails.
     *
     * @param networkError network error
     * @param requestStatus status of the current request
     */
    @Override
    public void onRequestFailed(NetworkError networkError, RequestStatus requestStatus) {
        // Only the dialog and the toast are handled here, so the view keeps its previous values.
        dismissProgressDialogFragment();
        ViewUtils.showErrorInToast(R.string.failed_to_update_asset, getActivity());
    }
}
