/*
 * Shows the notifications list in a navigation-drawer screen and opens a detail screen for a
 * tapped notification. onNotificationSelected switches on the notification's DataType, casts its
 * payload to the class that type carries and builds the matching detail intent. Some cases build
 * no intent: a social media asset that is denied or unsupported, a suggestion lacking a usable
 * first asset, or a type with no case. Those taps open nothing. A detail screen that was opened
 * returns through onActivityResult, and that reloads the list.
 */
package com.brarerix.android.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.SuggestionRestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.notifications.DataType;
import com.brarerix.android.beans.notifications.NotificationData;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.MessageApprovalTask;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.ui.IntentRequestCodeConstants;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.casemanagment.UniversalCaseDetailActivity;
import com.brarerix.android.ui.common.exception.PermissionDeniedException;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.android.ui.paid.detail.PaidAdDetailActivity;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.bean.Tag;
import com.brarerix.truffle.core.activity.SinglePaneNavDrawerActivity;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.List;
import java.util.Map;

public class NotificationsActivity extends SinglePaneNavDrawerActivity implements NotificationsFragment.Callbacks {

    @Override
    protected Tag getScreenTag() {
        return Module.NOTIFICATIONS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.notification);
    }

    @Override
    protected Fragment onCreatePane() {
        return new NotificationsFragment();
    }

    @Override
    public void onNotificationSelected(NotificationData notificationData) {
        // Stays null unless a case builds an intent, and a null intent opens nothing.
        Intent intent = null;
        if(notificationData != null) {
            DataType dataType = notificationData.getType();
            switch (dataType) {
                case INBOUND_MESSAGE: {
                    InboundMessage inboundMessage = (InboundMessage) notificationData.getData();
                    intent = IntentHelper.intentForInboundMessageDetail(this, inboundMessage);
                    break;
                }
                // Post approval tasks and posts both carry a Post and open the same outbound
                // detail screen.
                case POST_APPROVAL_TASK:
                case POST: {
                    Post post = (Post) notificationData.getData();
                    intent = IntentHelper.intentForOutboundMessageDetail(this, Module.NOTIFICATIONS, null, post);
                    break;
                }
                case DRAFT: {
                    Message message = (Message) notificationData.getData();
                    intent = IntentHelper.intentForOutboundMessageDetail(this, Module.NOTIFICATIONS, null, message);
                    break;
                }
                case MESSAGE_APPROVAL_TASK: {
                    MessageApprovalTask messageApprovalTask = (MessageApprovalTask) notificationData.getData();
                    intent = IntentHelper.intentForOutboundMessageDetail(this, Module.NOTIFICATIONS, null, messageApprovalTask);
                    break;
                }
                case SAM: {
                    SocialMediaAsset socialMediaAsset = (SocialMediaAsset) notificationData.getData();
                    // A denied permission shows an error toast; an unsupported asset opens nothing
                    // and shows no message.
                    try {
                        intent = IntentHelper.intentForAssetDetail(this, socialMediaAsset);
                    } catch (PermissionDeniedException e) {
                        ViewUtils.showErrorInToast(R.string.permission_denied, this);

                    } catch (UnsupportedAssetException e) {
                        // unsupported assets open no detail screen
                    }
                    break;
                }
                // An intent is built only when the DTO, its suggestion and a non-null first asset
                // are all present.
                case SUGGESTION: {
                    SuggestionRestDTO suggestionRestDTO = (SuggestionRestDTO) notificationData.getData();
                    if (suggestionRestDTO != null) {
                        Suggestion suggestion = suggestionRestDTO.getSuggestion();
                        if (suggestion != null) {
                            List<SuggestionAssetData> suggestionAssets = suggestion.getSuggestionAssets();
                            if (!CollectionUtils.isEmpty(suggestionAssets)) {
                                // Only the first asset is used
                                SuggestionAssetData suggestionAssetData = suggestionAssets.get(0);
                                if (suggestionAssetData != null) {
                                    // The first asset gets its asset object before the intent is
                                    // built, so the detail screen receives it already attached.
                                    addAssetObjectToSuggestion(suggestionRestDTO, suggestionAssetData);
                                    intent = IntentHelper
                                            .intentForSuggestionDetail(this, Module.DASHBOARD, suggestion);
                                }
                            }
                        }
                    }
                    break;
                }
                case AD_APPROVAL_MESSAGE:
                    AdApprovalStreamResponse response = (AdApprovalStreamResponse) notificationData.getData();
                    intent = new Intent(this, PaidAdDetailActivity.class);
                    // The approval task goes into shared memory, and the intent carries it under
                    // this key instead of as a direct extra.
                    putExtraWithSharedMemKey(intent, "SMID:argStream:Detail:Paid:Activity", response.getAdApprovalTask());

                    break;
                case UNIVERSAL_CASE_WITH_PROFILE:
                    UniversalCaseWithProfile response2 = (UniversalCaseWithProfile) notificationData.getData();
                    intent = new Intent(this, UniversalCaseDetailActivity.class);
                    // The whole case-with-profile payload goes through shared memory under the
                    // universal-case key.
                    putExtraWithSharedMemKey(intent, "SMID:argUniversalCase:CaseWithProfile:UniversalCase:Activity", response2);
            }
            if (intent != null){
                // The request code lets onActivityResult recognise the return from any of these
                // detail screens.
                startActivityForResult(intent , IntentRequestCodeConstants.REQUEST_CODE_OPEN_NOTIFICATION_DETAIL);
            }
        }
    }

    /**
     * Adds Suggestion Object to the corresponding assets of suggestion
     */
    private void addAssetObjectToSuggestion(SuggestionRestDTO suggestionRestDTO,
                                            SuggestionAssetData suggestionAssetData) {
        // Copies the asset object from the DTO's suggestion map, looked up by the asset's ID. It
        // does nothing when the asset class is null, the map is empty or the map has no entry for
        // that ID.
        SuggestionAssetClassType assetClass = suggestionAssetData.getAssetClass();
        if (assetClass != null) {
            Map<String, SuggestionAssetData> suggestionObjectMap = suggestionRestDTO.getSuggestionObjectMap();
            if (!Utilities.isEmpty(suggestionObjectMap)) {
                SuggestionAssetData assetData = suggestionObjectMap.get(suggestionAssetData.getAssetId());
                if (assetData != null) {
                    suggestionAssetData.setAssetObject(assetData.getAssetObject());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from a notification detail screen triggers a reload, so changes made
        // there show in the list.
        if ( requestCode == IntentRequestCodeConstants.REQUEST_CODE_OPEN_NOTIFICATION_DETAIL) {
            NotificationsFragment fragment = (NotificationsFragment) getFragment();
            if ( fragment != null){
                fragment.refreshDataSet();
            }
        }
    }
}
