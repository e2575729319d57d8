/*
 * Builds the Intent objects that open the app's screens, with one static method per destination,
 * and returns them without starting anything, so the caller chooses startActivity or
 * startActivityForResult. Most builders name an explicit activity class and hand their arguments
 * to BaseActivity.putExtraWithSharedMemKey under fixed string keys, and several key strings are
 * reused across methods and overloads that target different screens. The class keeps no fields;
 * the only state it touches is a boolean shared preference for the first publishing launch, and
 * the camera builder grants URI permissions as a side effect. A few builders check their input
 * first and throw a checked exception before any intent is created.
 */
package com.brarerix.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.casemanagment.UniversalCase;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.dashboard.ColumnFieldKey;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.HomeActivity;
import com.brarerix.android.ui.analytics.module.Module;
import com.brarerix.android.ui.casemanagment.profile.CaseProfileDetailActivity;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowAction;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowActionActivity;
import com.brarerix.android.ui.casemanagment.workflow.UniversalCaseWorkflowPropertiesActivity;
import com.brarerix.android.ui.common.InboundMessageWorkflowAction;
import com.brarerix.android.ui.common.exception.IllegalArgumentsException;
import com.brarerix.android.ui.common.exception.PermissionDeniedException;
import com.brarerix.android.ui.common.exception.UnsupportedAssetException;
import com.brarerix.android.ui.common.inbound.message.InboundMessageDetailActivity;
import com.brarerix.android.ui.common.inbound.message.workflow.WorkflowActionActivity;
import com.brarerix.android.ui.common.inbound.message.workflow.WorkflowPropertiesActivity;
import com.brarerix.android.ui.common.inbound.profile.InboundProfileDetailActivity;
import com.brarerix.android.ui.common.inbound.profile.workflow.ListsActivity;
import com.brarerix.android.ui.common.media.ImageViewerActivity;
import com.brarerix.android.ui.common.media.VideoViewerActivity;
import com.brarerix.android.ui.common.outbound.message.MessageWorkflowPropertiesActivity;
import com.brarerix.android.ui.common.outbound.message.OutboundMessageDetailActivity;
import com.brarerix.android.ui.common.outbound.message.PostAudienceTargetingActivity;
import com.brarerix.android.ui.common.suggestion.SuggestionDetailActivity;
import com.brarerix.android.ui.dashboard.column.ColumnChannelSelectionListActivity;
import com.brarerix.android.ui.dashboard.column.ColumnConfigDashboardSelectionActivity;
import com.brarerix.android.ui.dashboard.column.ColumnConfigDetailActivity;
import com.brarerix.android.ui.dashboard.column.ColumnConfigWorkflowPropertiesActivity;
import com.brarerix.android.ui.dashboard.column.NewColumnConfigActivity;
import com.brarerix.android.ui.dashboard.column.UniversalWorkflowProperties;
import com.brarerix.android.ui.dashboard.column.custom.ColumnConfigCustomHandlerActivity;
import com.brarerix.android.ui.help.publishing.PublishingHelperActivity;
import com.brarerix.android.ui.publish.lite.PublishLiteActivity;
import com.brarerix.android.ui.publish.quickpublish.OutboundPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.SAMPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.SuggestionPublishActivity;
import com.brarerix.android.ui.publish.quickpublish.multichannel.MultiChannelPublishActivity;
import com.brarerix.android.ui.sam.SAMPickerActivity;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.android.ui.sam.detail.SAMDetailActivity;
import com.brarerix.android.ui.settings.DefaultCampaignSelectionActivity;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * Holds only static builders, and each call creates a fresh Intent, so changing a returned intent
 * never affects another call's result.
 */
public class IntentHelper {

    public static Intent intentForHomeScreen(Context context, Bundle saveInstanceState) {
        Intent intent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing HomeActivity in the task is brought
        // forward, the activities above it are finished, and that instance receives the intent in
        // onNewIntent instead of being recreated; if none exists, a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null bundle is skipped, so the intent then has no extras; otherwise every entry of the
        // bundle is copied into the intent's extras.
        if (saveInstanceState != null) {
            intent.putExtras(saveInstanceState);
        }
        return intent;
    }

    public static Intent intentForInboundMessageDetail(BaseActivity activity,
                                                      InboundMessage inboundMessage) {
        Intent intent = new Intent(activity, InboundMessageDetailActivity.class);
        // This key differs from the profile-detail key only in its Message/Profile segment, so the
        // same InboundMessage can be handed to two different screens under two keys.
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:Activity", inboundMessage);
        return intent;
    }

    public static Intent intentForInboundProfileDetail(BaseActivity activity,
                                                       InboundMessage inboundMessage) {
        Intent intent = new Intent(activity, InboundProfileDetailActivity.class);
        // intentForCaseProfileDetail writes a UniversalCaseWithProfile under this same key string
        // for CaseProfileDetailActivity, so the key alone does not fix the value's type; the
        // target class does.
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Profile:Activity", inboundMessage);
        return intent;
    }

    /**
     * The list, the action and the mode go in as three separate extras; the UniversalCase overload
     * further down writes the same three key strings but targets
     * UniversalCaseWorkflowActionActivity.
     */
    public static Intent intentForWorkflowAction(BaseActivity activity, List<InboundMessage> inboundMessages, InboundMessageWorkflowAction workflowPropertyType,
                                                 WorkflowActionActivity.WorkflowActionMode workflowActionMode) {
        Intent intent = new Intent(activity, WorkflowActionActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:WorkflowDefaultProperties:Activity", inboundMessages);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:Workflow:PropertyType:Activity", workflowPropertyType);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:Workflow:ActionMode:Activity", workflowActionMode);
        return intent;
    }

    /**
     * The ApprovalQueue parameter module1 goes under the approval-queue key and the Module goes
     * under the shared module key; no argument is null-checked, so whatever the caller passes
     * reaches putExtraWithSharedMemKey as it is.
     */
    public static Intent intentForOutboundMessageDetail(BaseActivity activity, Module module, ApprovalQueue module1, Message message) {
          Intent intent = new Intent(activity, OutboundMessageDetailActivity.class);
          activity.putExtraWithSharedMemKey(intent, "SMID:argOutboundMessage:Message:Activity", message);
          activity.putExtraWithSharedMemKey(intent, "SMID:argModule:Module:Activity", module);
          activity.putExtraWithSharedMemKey(intent, "SMID:argApproval:Queue:Activity", module1);
          return intent;
      }

    /**
     * The Module goes under the same module key the outbound detail and workflow properties
     * builders use, while the suggestion gets its own key.
     */
    public static Intent intentForSuggestionDetail(BaseActivity activity, Module module,
                                                   Suggestion suggestion) {
        Intent intent = new Intent(activity, SuggestionDetailActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argSuggestion:Message:Activity", suggestion);
        activity.putExtraWithSharedMemKey(intent, "SMID:argModule:Module:Activity", module);
        return intent;
    }

    /**
     * Same target and same three keys as the Message overload, so both message kinds arrive under
     * one message key; Java picks between the two overloads at compile time from the declared type
     * of the last argument, not from its runtime class.
     */
    public static Intent intentForOutboundMessageDetail(BaseActivity activity, Module module, ApprovalQueue module1, Post post) {
          Intent intent = new Intent(activity, OutboundMessageDetailActivity.class);
          activity.putExtraWithSharedMemKey(intent, "SMID:argOutboundMessage:Message:Activity", post);
          activity.putExtraWithSharedMemKey(intent, "SMID:argModule:Module:Activity", module);
          activity.putExtraWithSharedMemKey(intent, "SMID:argApproval:Queue:Activity", module1);
          return intent;
      }

    /**
     * Accepts any BaseOutboundMessage, unlike the detail builders, and pairs it with the module
     * under the shared module key.
     */
    public static Intent intentForOutboundMessageWorkflowProperties(BaseActivity activity,
                                                                    BaseOutboundMessage outboundMessage, Module module) {
        Intent intent = new Intent(activity, MessageWorkflowPropertiesActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argOutboundMessage:Message:WorkflowProperties:Activity",
                outboundMessage);
        activity.putExtraWithSharedMemKey(intent, "SMID:argModule:Module:Activity", module);
        return intent;
    }

    /**
     * The module goes under an AudienceTargeting-specific key here, not the shared module key used
     * by the detail builders, and the placement type travels as its own extra next to the post.
     */
    public static Intent intentForPostAudienceTargeting(BaseActivity activity,
                                                        Post post, AudienceTarget.PlacementType placementType, Module module) {
        Intent intent = new Intent(activity, PostAudienceTargetingActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argOutboundMessage:Post:AudienceTargeting:Activity", post);
        activity.putExtraWithSharedMemKey(intent, "SMID:argModule:Module:AudienceTargeting:Activity", module);
        activity.putExtraWithSharedMemKey(intent, "SMID:argPlacementType:AudienceTargeting:Activity", placementType);
        return intent;
    }

    /**
     * Targets the inbound-message WorkflowPropertiesActivity bound by the import; the
     * UniversalCase overload below writes the same key for
     * UniversalCaseWorkflowPropertiesActivity.
     */
    public static Intent intentForCaseCustomProperties(BaseActivity activity, InboundMessage inboundMessage) {
        Intent intent = new Intent(activity, WorkflowPropertiesActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:WorkflowProperties:Activity", inboundMessage);
        return intent;
    }

    public static Intent intentForProfileCustomProperties(BaseActivity activity, InboundMessage inboundMessage, AudienceProfile audienceProfile) {
        // The class name is fully qualified because the simple name WorkflowPropertiesActivity is
        // already bound by the import to the inbound-message package.
        Intent intent = new Intent(activity, com.brarerix.android.ui.common.inbound.profile.workflow.WorkflowPropertiesActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Profile:WorkflowProperties:Activity", inboundMessage);
        activity.putExtraWithSharedMemKey(intent, "SMID:argAudienceProfile:Profile:WorkflowProperties:Activity", audienceProfile);
        return intent;
    }

    /**
     * ListsActivity here is the imported inbound-profile one; the UniversalCaseWithProfile
     * overload below reaches a different ListsActivity through a qualified name but writes both
     * extras under these same two keys.
     */
    public static Intent intentForProfileLists(BaseActivity activity, InboundMessage inboundMessage, AudienceProfile audienceProfile) {
        Intent intent = new Intent(activity, ListsActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Workflow:ProfileLists:Activity", inboundMessage);
        activity.putExtraWithSharedMemKey(intent, "SMID:argAudienceProfile:Workflow:ProfileLists:Activity", audienceProfile);
        return intent;
    }

    /**
     * The two default-campaign builders open the same screen and differ only in the Mode extra,
     * DefaultCampaign here and DefaultCampaignForReply in the next one; the current campaign is
     * passed without a check under a key both share.
     */
    public static Intent intentForDefaultCampaign(BaseActivity activity, Campaign defaultCampaign) {
        Intent intent = new Intent(activity, DefaultCampaignSelectionActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argMode:Configure:Activity",
                DefaultCampaignSelectionActivity.Mode.DefaultCampaign);
        activity.putExtraWithSharedMemKey(intent, "SMID:argDefaultCampaign:Configure:Activity", defaultCampaign);
        return intent;
    }

    public static Intent intentForDefaultCampaignForReply(BaseActivity activity, Campaign defaultCampaign) {
        Intent intent = new Intent(activity, DefaultCampaignSelectionActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argMode:Configure:Activity",
                DefaultCampaignSelectionActivity.Mode.DefaultCampaignForReply);
        activity.putExtraWithSharedMemKey(intent, "SMID:argDefaultCampaign:Configure:Activity", defaultCampaign);
        return intent;
    }

    /**
     * messageType is a boxed Integer handed on without a check, so a caller may pass null.
     */
    public static Intent intentForPublishLite(BaseActivity activity, InboundMessage inboundMessage, Integer messageType) {
        Intent intent = new Intent(activity, PublishLiteActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:PublishLite:Activity", inboundMessage);
        activity.putExtraWithSharedMemKey(intent, "SMID:argMessageType:PublishLite:Activity", messageType);
        return intent;
    }

    /**
     * The three publish builders write the mode under one shared key; this one takes the mode from
     * the caller, while the suggestion and asset builders fix it to FROM_SUGGESTION and FROM_SAM.
     */
    public static Intent intentForOutboundPublishing(BaseActivity activity,
                                                     PublishingMode publishingMode, BaseOutboundMessage outboundMessage) {
        Intent intent = new Intent(activity, OutboundPublishActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argOutboundMessage:OutboundPublish:Activity",
                outboundMessage);
        activity.putExtraWithSharedMemKey(intent, "SMID:argPublishingMode:Publish:Activity", publishingMode);
        return intent;
    }

    public static Intent intentForSuggestionPublishing(BaseActivity activity,
                                                       Suggestion suggestion) {
        Intent intent = new Intent(activity, SuggestionPublishActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argSuggestion:SuggestionPublish:Activity", suggestion);
        activity.putExtraWithSharedMemKey(intent, "SMID:argPublishingMode:Publish:Activity",
                PublishingMode.FROM_SUGGESTION);
        return intent;
    }

    /**
     * The dashboard id-to-name map goes under a key that intentForNewColumnDetailConfig and
     * intentForChannelConfig also write, so all three column screens get the map under the same
     * name.
     */
    public static Intent intentForNewColumn(BaseActivity activity, Map<String, String> dashBoardIdVsName) {
        Intent intent = new Intent(activity, ColumnChannelSelectionListActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column:dashBoards:Activity", dashBoardIdVsName);
        return intent;
    }

    /**
     * selectedConfiguration is a plain String kept apart from the ColumnConfiguration object, each
     * under its own key.
     */
    public static Intent intentForNewColumnDetailConfig(BaseActivity activity, ColumnConfiguration columnConfiguration, String selectedConfiguration, Map<String, String> dashBoardIdVsName) {
        Intent intent = new Intent(activity, ColumnConfigDetailActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column:Config:Activity", columnConfiguration);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:SelectedColumn:Config:Activity", selectedConfiguration);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column:dashBoards:Activity", dashBoardIdVsName);
        return intent;
    }

    public static Intent intentForSocialMediaAssetPublishing(BaseActivity activity, SocialMediaAsset socialMediaAsset) {
        Intent intent = new Intent(activity, SAMPublishActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argSocialMediaAsset:SAMPublish:Activity", socialMediaAsset);
        activity.putExtraWithSharedMemKey(intent, "SMID:argPublishingMode:Publish:Activity", PublishingMode.FROM_SAM);
        return intent;
    }

    /**
     * Both values go under workflow-specific keys, separate from the Config key that
     * intentForNewColumnDetailConfig uses for the same ColumnConfiguration type.
     */
    public static Intent intentForNewColumnCreationWorkflowProperties(BaseActivity activity, ColumnConfiguration columnConfiguration, UniversalWorkflowProperties workflowProperties) {
        Intent intent = new Intent(activity, ColumnConfigWorkflowPropertiesActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column:Config:workflow:Activity", columnConfiguration);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column::workflow:properties:Activity", workflowProperties);
        return intent;
    }

    public static Intent intentForAccountSelectionActivity(BaseActivity activity,
                                                           ChannelType channelType,
                                                           ColumnFieldKey columnFieldKey,
                                                           ColumnTypeDefinition columnTypeDefinition,
                                                           List<String> selectedValues, boolean isMultiSelectionAllowed,
                                                           boolean isZeroSelectionAllowed) {
        // Targets ColumnConfigCustomHandlerActivity with six extras; selectedValues is passed as
        // given, so an empty or null list is not caught here.
        Intent intent = new Intent(activity, ColumnConfigCustomHandlerActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:ChannelType:generic:workflow:Activity", channelType);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:ColumnFieldKey:generic:workflow:Activity", columnFieldKey);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:ColumnTypeDefinition:generic:workflow:Activity", columnTypeDefinition);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:selectedValues:generic:workflow:Activity", selectedValues);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:multiSelectionAllowed:generic:workflow:Activity", isMultiSelectionAllowed);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:ZeroSelectionAllowed:generic:workflow:Activity", isZeroSelectionAllowed);
        return intent;
    }

    public static Intent intentForDashboardSelectionActivity(BaseActivity activity,
                                                             Map<String, String> dashboardsMap,
                                                             List<String> selectedDashboardIds,
                                                             boolean isMultiSelectionAllowed,
                                                             boolean isZeroSelectionAllowed) {
        // Follows the previous builder's selection pattern for dashboards: the map lists the
        // choices, selectedDashboardIds holds those already picked, and the two flags go in as
        // separate extras.
        Intent intent = new Intent(activity, ColumnConfigDashboardSelectionActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:dashboard:selection:Activity", dashboardsMap);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:dashboard:selection:selected:dashboard:Activity", selectedDashboardIds);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:dashboard:selection:multi:dashboard:Activity", isMultiSelectionAllowed);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:dashboard:selection:zero:dashboard:Activity", isZeroSelectionAllowed);
        return intent;
    }

    public static Intent intentForChannelConfig(BaseActivity activity, ColumnConfiguration columnConfiguration, Map<String, String> dashBoardIdVsName) {
        Intent intent = new Intent(activity, NewColumnConfigActivity.class);
        // Unlike the detail builder, the configuration goes under the Stream key here, while the
        // dashboard map reuses the shared column-creation key.
        activity.putExtraWithSharedMemKey(intent, "SMID:argStream:Column:Config:Activity", columnConfiguration);
        activity.putExtraWithSharedMemKey(intent, "SMID:argColumnCreation:Column:dashBoards:Activity", dashBoardIdVsName);
        return intent;
    }

    public static Intent intentForPublishingFromActionbarMenuItem(BaseActivity activity) {
        Intent intent;
        final boolean isPublishingAlreadyFired = AppSharedPreferencesUtil.getBooleanPreference(activity,
                "SprAppHasPublishingLaunched");
        // The flag is read and, on the first call, saved before any screen is shown, so building
        // the intent alone counts as the launch even if the caller never starts it; for example, a
        // call that reads false saves true and returns the helper, and the next call reads true
        // and returns MultiChannelPublishActivity.
        if (isPublishingAlreadyFired) {
            intent = new Intent(activity, MultiChannelPublishActivity.class);
        } else {
            // First launch shows the publishing helper once
            AppSharedPreferencesUtil.saveBooleanPreference(activity,
                    "SprAppHasPublishingLaunched", true);
            intent = new Intent(activity, PublishingHelperActivity.class);
            // This uses plain putExtra rather than the shared-mem helper, so the flag is an
            // ordinary boolean extra on the intent.
            intent.putExtra("showSkipButton", true);
        }
        return intent;
    }

    public static Intent intentForAssetDetail(BaseActivity activity, SocialMediaAsset socialMediaAsset) throws UnsupportedAssetException, PermissionDeniedException {

        // The permission check comes before the asset is read, so a denied user gets
        // PermissionDeniedException even for a null asset; with permission, a null asset fails
        // with NullPointerException at getAssetType.
        if (!SAMUtils.canViewAssetDetail()) {
            throw new PermissionDeniedException("You don't have permission to view Asset Detail");
        }

        MediaAssetType assetType = socialMediaAsset.getAssetType();
        List<MediaAssetType> mediaAssetTypes = SAMUtils.getSupportedAssetTypes();

        // List.contains compares with equals, so a null asset type is rejected unless the
        // supported list itself holds null.
        if (!mediaAssetTypes.contains(assetType)) {
            throw new UnsupportedAssetException("Unsupported Media Type");
        }

        Intent intent = new Intent(activity, SAMDetailActivity.class);
        // This key lacks the SMID: prefix that most other builders use, so a search for that
        // prefix will not find it.
        activity.putExtraWithSharedMemKey(intent, "ArgSocialMediaAssetRestDTO", socialMediaAsset);
        return intent;
    }

    public static Intent intentForViewingImages(BaseActivity activity, List<String> imageUrls) throws IllegalArgumentsException {

        // The check runs before the intent exists, so a list that CollectionUtils.isEmpty reports
        // as empty yields IllegalArgumentsException and no intent; a non-empty list is passed
        // whole, with no check on the individual URLs.
        if (CollectionUtils.isEmpty(imageUrls)) {
            throw new IllegalArgumentsException();
        }

        Intent intent = new Intent(activity, ImageViewerActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argImageUrls:Viewer:Activity", imageUrls);
        return intent;
    }

    public static Intent intentForViewingVideos(BaseActivity activity, String videoUrl) throws UnsupportedAssetException {

        boolean isSupportedVideoFormat = VideoUtils.isVideoFormatSupported(videoUrl);

        // The URL alone decides support; failure throws the same UnsupportedAssetException type
        // that intentForAssetDetail uses for an unsupported asset type, so a caller can catch both
        // in one handler.
        if (!isSupportedVideoFormat) {
            throw new UnsupportedAssetException("Video format not supported");
        }

        Intent intent = new Intent(activity, VideoViewerActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argVideoUrl:Viewer:Activity", videoUrl);
        return intent;
    }

    public static Intent intentForSelectingAssetFromSAM(BaseActivity activity, MediaAssetType mediaAssetType, int maxSelectionPermitted, ChannelType channelType) {
        Intent intent = new Intent(activity, SAMPickerActivity.class);
        // maxSelectionPermitted is not range-checked, so zero or a negative count is passed on as
        // it is.
        activity.putExtraWithSharedMemKey(intent, "ArgMaxSelectionPermitted", maxSelectionPermitted);
        activity.putExtraWithSharedMemKey(intent, "ArgMediaAssetType", mediaAssetType);
        activity.putExtraWithSharedMemKey(intent, "ArgChannelType", channelType);
        return intent;
    }

    /**
     * Same three keys as the previous builder plus ArgIsGatingAsset, so a picker opened through
     * the plain builder carries no gating extra at all.
     */
    public static Intent intentForSelectingTargetingAssetFromSAM(BaseActivity activity, MediaAssetType mediaAssetType, int maxSelectionPermitted, ChannelType channelType, boolean isGatingAssetType) {
        Intent intent = new Intent(activity, SAMPickerActivity.class);
        activity.putExtraWithSharedMemKey(intent, "ArgMaxSelectionPermitted", maxSelectionPermitted);
        activity.putExtraWithSharedMemKey(intent, "ArgMediaAssetType", mediaAssetType);
        activity.putExtraWithSharedMemKey(intent, "ArgChannelType", channelType);
        activity.putExtraWithSharedMemKey(intent, "ArgIsGatingAsset", isGatingAssetType);
        return intent;
    }


    /**
     * Both intentForWorkflowAction overloads erase their list parameter to List, so they compile
     * as distinct methods only because their action and mode parameter types differ.
     */
    public static Intent intentForWorkflowAction(BaseActivity activity, List<UniversalCase> universalCases,
                                                 UniversalCaseWorkflowAction workflowPropertyType,
                                                 UniversalCaseWorkflowActionActivity.WorkflowActionMode workflowActionMode) {
        Intent intent = new Intent(activity, UniversalCaseWorkflowActionActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:WorkflowDefaultProperties:Activity", universalCases);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:Workflow:PropertyType:Activity", workflowPropertyType);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:Workflow:ActionMode:Activity", workflowActionMode);
        return intent;
    }

    public static Intent intentForCaseCustomProperties(BaseActivity activity, UniversalCase universalCase) {
        Intent intent = new Intent(activity, UniversalCaseWorkflowPropertiesActivity.class);
        // Same key as the InboundMessage overload, but the target is
        // UniversalCaseWorkflowPropertiesActivity.
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Message:WorkflowProperties:Activity", universalCase);
        return intent;
    }

    public static Intent intentForCaseProfileDetail(BaseActivity activity,
                                                    UniversalCaseWithProfile universalCase) {
        Intent intent = new Intent(activity, CaseProfileDetailActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Profile:Activity", universalCase);
        return intent;
    }


    /**
     * Unlike its InboundMessage counterpart, the case goes under the argUniversalCase key, while
     * the audience profile key is shared by both overloads; the activity class is written in full
     * because the imported simple name refers to the inbound-message one.
     */
    public static Intent intentForProfileCustomProperties(BaseActivity activity,
                                                          UniversalCaseWithProfile universalCase,
                                                          AudienceProfile audienceProfile) {
        Intent intent = new Intent(activity, com.brarerix.android.ui.casemanagment.profile.workflow.WorkflowPropertiesActivity.class);
        activity.putExtraWithSharedMemKey(intent, "SMID:argUniversalCase:Profile:WorkflowProperties:Activity", universalCase);
        activity.putExtraWithSharedMemKey(intent, "SMID:argAudienceProfile:Profile:WorkflowProperties:Activity", audienceProfile);
        return intent;
    }

    public static Intent intentForProfileLists(BaseActivity activity,
                                               UniversalCaseWithProfile universalCase,
                                               AudienceProfile audienceProfile) {
        Intent intent = new Intent(activity, com.brarerix.android.ui.casemanagment.profile.workflow.ListsActivity.class);
        // The key still carries the InboundMessage wording but holds a UniversalCaseWithProfile
        // here, matching the keys of the inbound overload exactly.
        activity.putExtraWithSharedMemKey(intent, "SMID:argInboundMessage:Workflow:ProfileLists:Activity", universalCase);
        activity.putExtraWithSharedMemKey(intent, "SMID:argAudienceProfile:Workflow:ProfileLists:Activity", audienceProfile);
        return intent;
    }


    public static Intent intentForCamera(Context context, Uri fileUri) {
        // The intent is implicit, with no component, so the system picks the camera app when it is
        // started; fileUri is used in this method only for the permission grants below.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Every camera app that may handle the capture needs access to the target file
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the query to activities with CATEGORY_DEFAULT, the set that
        // startActivity can resolve to, so grants go only to apps that can receive this intent; an
        // empty result skips the loop and the intent is still returned.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Each resolved activity's package gets its own read and write grant, so two matching
            // camera activities mean two grant calls, and a grant made this way lasts until it is
            // revoked.
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
