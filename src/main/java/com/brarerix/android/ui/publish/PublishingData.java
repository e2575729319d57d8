/*
 * Holds the editable state of one publishing session (a new compose, a reply to an inbound
 * message, a copy, edit or republish of an outbound message, post or approval task, a media asset,
 * or a suggestion) and turns it into request DTOs. Each constructor fills content, taxonomy, keys
 * and account ids from its source, then runs initWorkflowData to fill in campaign, URL shortener,
 * approval and custom-property defaults. Account selection lives in mAccountIds and
 * mAccountGroupIds, and every change made through the two update methods rebuilds the resolved
 * Account lists and mChannelVsAccount, whose keys decide which channel editors exist. Per-channel
 * content, additional properties and targeting are lists of ChannelSpecificMessageData matched by
 * editor channel type. getMessageDTO, getMessageUpdateDTO and getPostUpdateDTO read this state at
 * submit time.
 */
package com.brarerix.android.ui.publish;

import android.text.TextUtils;

import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.api.util.DateDeserializerHelper;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.bootstrap.UserAccountTargetingPresets;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.OutboundMessagePropertyType;
import com.brarerix.android.beans.enums.PublishingMode;
import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.generic.ChannelInfo;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.outbound.ProfileDetail;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.CustomFieldController;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.beans.sam.LinkAsset;
import com.brarerix.android.beans.sam.PostAsset;
import com.brarerix.android.beans.sam.PostAssetChannelContent;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetClassType;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment;
import com.brarerix.android.ui.publish.quickpublish.beans.BasePublishingChannelMetadata;
import com.brarerix.android.util.AssetUtils;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.CustomFieldUtil;
import com.brarerix.android.util.LocalStore;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.util.SuggestionUtil;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mutable holder shared by the publishing screens. Most getters return the live fields rather than
 * copies, so a caller that changes a returned list or map changes this object's state too.
 */
public class PublishingData {

    private Long authorId;
    /**
     * Defaults to the update code. initChannelVsAccountMap adds the COMMON_CHANNEL editor only
     * while the type equals this code.
     */
    private Long mMessageType = MessageConstants.UPDATE_TYPE_CODE.longValue();
    /**
     * Overwritten by every constructor that takes a mode or implies one (FROM_SAM,
     * FROM_SUGGESTION).
     */
    private PublishingMode mPublishingMode = PublishingMode.NEW;
    private ProfileDetail mToProfile;
    private InboundMessage mInboundMessage;
    private BaseOutboundMessage mOutboundMessage;
    /**
     * Filter used when the channel map is built: an account whose account type is missing from
     * this list gets no editor entry.
     */
    private List<AccountType> mSupportedAccountTypesForPublishing;

    /**
     * Both id lists are replaced rather than appended to. updateAccountIdAndAccountGroupId stores
     * Arrays.asList results, which are fixed-size, so add or remove on the list returned by
     * getAccountIds can then throw UnsupportedOperationException.
     */
    private List<Long> mAccountIds = new ArrayList<Long>();
    private List<String> mAccountGroupIds = new ArrayList<String>();
    /**
     * Derived from mAccountIds by initSelectedAccountsAndAccountGroups; stays null until a
     * non-empty id list has been resolved or setSelectedAccounts is called.
     */
    private List<Account> mSelectedAccounts;
    private List<AssetGroup> mSelectedAccountGroups;
    /**
     * LinkedHashMap keeps insertion order, so getChannelTypes lists COMMON_CHANNEL first when it
     * is present, followed by the channels in the order their first account was met.
     * initPublishingDataForPost and getMessageDTO depend on that order.
     */
    private Map<ChannelType, List<Long>> mChannelVsAccount = new LinkedHashMap<ChannelType, List<Long>>();

    private Taxonomy mTaxonomy;
    private Content mContent;
    private Approval mApproval;
    /**
     * -1 stands for no schedule. It is replaced only by the outbound constructor (outside
     * republish) or by setScheduledDate.
     */
    private Long mScheduledDate = -1L;

    /**
     * One entry per editor channel. The setChannelSpecific* methods upsert by editor channel type,
     * so normally a channel has at most one entry.
     */
    private List<ChannelSpecificMessageData<Content>> mChannelSpecificContentList = new ArrayList<ChannelSpecificMessageData<Content>>();
    private List<ChannelSpecificMessageData<Map<String, List<String>>>> mChannelSpecificAdditionalProperties = new ArrayList<ChannelSpecificMessageData<Map<String, List<String>>>>();

    /**
     * String-keyed flags. Only "isTwitterInboundReplyAll" is written here, by the reply
     * constructor, and isTwitterReplyAll reads it.
     */
    private Map<String, Boolean> mExtraFlags = new HashMap<String, Boolean>();

    private List<ChannelSpecificMessageData<List<AudienceTarget>>> mChannelSpecificAudienceTargetList = new ArrayList<ChannelSpecificMessageData<List<AudienceTarget>>>();
    private UserAccountTargetingPresets mTargetingPresets;

    /**
     * Three states: null means not yet worked out; isEditableRetweet computes the value once and
     * caches it here.
     */
    private Boolean mIsEditableRetweet = null;

    /**
     * Sent as the parent key in getMessageDTO. The reply constructor may point it at the post, the
     * comment or the conversation, depending on the message type.
     */
    private UniversalMessageKey mParentUniversalMessageKey;

    private UniversalMessageKey mInReplyToUniversalMessageKey;

    private Long mMessageId;

    /**
     * Version of the copied outbound message, sent with getMessageUpdateDTO and getPostUpdateDTO.
     */
    private int mVersion;

    /**
     * Post Update type data
     */
    private Long mPostId;
    /**
     * Set from a post (outside republish) or from an approval task; it is not included in any DTO
     * built here.
     */
    private List<AudienceTarget> mTargeting;

    /**
     * Approval task update type data
     */
    private Long mTaskId;
    /**
     * Taken from the PostApprovalTask together with mTaskId.
     */
    private int mTaskVersion;

    /**
     * Content Data from Social Asset Manager
     */
    private SocialMediaAsset mSocialMediaAsset;

    /**
     * Set only for a POST_ASSET media asset and sent as postAssetId in getMessageDTO.
     */
    private String mPostAssetId;
    /**
     * Per-channel content built from the post asset's channel contents. It is kept apart from
     * mChannelSpecificContentList, and the SAM constructor uses its first entry when the common
     * content is empty.
     */
    private List<ChannelSpecificMessageData<Content>> mChannelSpecificTemplateContentList;
    private List<ChannelSpecificMessageData<Map<String, List<String>>>> mChannelSpecificTemplateAdditionalProperties;
    /**
     * Earliest allowed publish time. It is set only when the asset becomes available in the future
     * and belongs to another client.
     */
    private Long mMinimumPublishedDate;
    /**
     * Copy of the post's additional map, so edits here leave the post's own map untouched.
     */
    private Map<String, List<String>> mAdditional;

    /**
     * Used when suggestions are published
     */
    private Suggestion mSuggestion;
    /**
     * Post id of the suggested post, passed on as originalPostId in getMessageDTO.
     */
    private Long mOriginalPostId;

    /**
     * This contains data that can be filled by user.
     */
    public Map<ChannelType, BasePublishingChannelMetadata> mChannelMetadataMap = new HashMap<ChannelType, BasePublishingChannelMetadata>();

    /**
     * Shown selected campaign in campaign area
     */
    private Campaign mSelectedCampaign;

    /**
     * Shown selected url shortener domain  in url shortener area
     */
    private ClientShortUrl mSelectedUrlShortener;

    /***
     * names of hidden custom fields
     */
    private Set<String> mHiddenCustomFields = new HashSet<String>();

    /**
     * Approval routing picked in the UI. The getters and setters here only store these values; no
     * DTO built in this class includes them.
     */
    private List<ApprovalPath> mApprovalPaths;
    private User mSelectedApprover;
    private ApprovalPath mSelectedApprovalPath;

    /**
     * custom field filtered fields
     */
    private List<CustomField> mFilteredCustomFields;

    /**
     * True if outbound reply initiated from quick lite
     */
    private boolean isQuickLite;

    /**
     * Blank compose. The id lists are empty at this point, so the channel map holds only
     * COMMON_CHANNEL (the message type is still the default update code) until accounts are
     * chosen.
     */
    public PublishingData(PublishingMode publishingMode) {
        this.mPublishingMode = publishingMode;

        // Wrapped in a new ArrayList so this instance works with its own list.
        mSupportedAccountTypesForPublishing = new ArrayList<AccountType>(PublishingHelper.getSupportedAccountTypesForPublishing());

        // Must run after the supported types are set, because building the map filters accounts on
        // them.
        initChannelVsAccountMap();
        // mTaxonomy is still null here. initCampaign creates it through updateCampaign before
        // initUrlShortener and initCustomProperties write into it.
        initWorkflowData();
    }

    public PublishingData() {
        this(PublishingMode.NEW);
    }

    public PublishingData(int messageType, InboundMessage iMessage) {
        this(Long.valueOf(messageType), iMessage);
    }

    public PublishingData(Long messageType, InboundMessage iMessage) {
        this(messageType, iMessage, false);
    }

    /**
     * Reply path. It copies keys from the inbound message, then preselects the same account when
     * it is still accessible and engageable. Next it picks the parent key by message type, maps
     * editable-retweet and reply-all onto their base types, and may replace the account with the
     * channel's default handle.
     */
    public PublishingData(Long messageType, InboundMessage inboundMessage, boolean isQuickLite) {
        this.isQuickLite = isQuickLite;
        this.mInboundMessage = inboundMessage;
        this.mMessageType = messageType;
        // Starts as the inbound message's own keys; the parent key is reassigned or changed
        // further down according to the message type.
        this.mToProfile = inboundMessage.getToProfile();
        this.mParentUniversalMessageKey = inboundMessage.getParentUniversalMessageKey();
        this.mInReplyToUniversalMessageKey = inboundMessage.getUniversalMessageKey();


        ChannelType channelType = inboundMessage.getChannelType();
        // Placeholder editor for the inbound channel. It stays only when no account is applied
        // below, because updateAccountIdAndAccountGroupId clears and rebuilds the whole map.
        mChannelVsAccount.put(channelType, new ArrayList<Long>());
        // Must be set before the account update below, since the map rebuild filters accounts by
        // these types.
        mSupportedAccountTypesForPublishing = new ArrayList<AccountType>(PublishingHelper.getSupportedAccountTypesForPublishing(mMessageType));

        // On Inbound, we try to reply using the same account (if still accessible)
        Long accountId = inboundMessage.getAccountId();
        // Preselection needs the inbound account to be in this list, to resolve to an Account and
        // to pass PermissionUtil.canEngage; otherwise no account is chosen here.
        List<Long> accounts = BootstrapUtil.getAccessibleAccountIds();

        if (!CollectionUtils.isEmpty(accounts)) {
            if (accounts.contains(accountId)) {
                Account account = BootstrapUtil.getAccount(accountId);
                if (account != null && PermissionUtil.canEngage(account)) {
                    String screenName = account.getScreenName();
                    String senderScreenName = inboundMessage.getSenderProfile().getScreenName();
                    InboundProfile from = inboundMessage.getSenderProfile();
                    String fromAccountId = null;
                    if (from != null) {
                        fromAccountId = from.getSnId();
                    }
                    // For a sent DM the account is chosen only when it is not the DM's sender. A
                    // match on account user id against the sender's snId blocks it, and so do
                    // equal screen names. Example: user ids "7" and "7" skip it; ids "7" and "9"
                    // with screen names "a" and "b" select it.
                    if (messageType.longValue() == MessageConstants.SENT_DM_TYPE_CODE.longValue()) {
                        String accountUserId = account.getAccountUserId();
                        if (accountUserId == null || fromAccountId == null || !(accountUserId.equals(fromAccountId))) {
                            if (!screenName.equals(senderScreenName)) {
                                updateAccountIdAndAccountGroupId(inboundMessage.getAccountId(), null);
                            }
                        }
                    } else {
                        updateAccountIdAndAccountGroupId(inboundMessage.getAccountId(), null);
                    }
                }
            }
        }
        // now remove common channel from list
        if(!Utilities.isEmpty(mChannelVsAccount)) {
            if(mChannelVsAccount.containsKey(ChannelType.COMMON_CHANNEL))
                mChannelVsAccount.remove(ChannelType.COMMON_CHANNEL);
        }

        // Checked in order, and the first matching message type decides the parent key; any type
        // not listed falls to the default, where the parent becomes the inbound message's own key.
        if (messageType.longValue() == MessageConstants.FB_COMMENT_TYPE_CODE.longValue() && inboundMessage.getMessageType() == MessageConstants.FB_COMMENT_TYPE_CODE.intValue()) {
            // If Facebook comment, parent is the post, so we fill in the post snMsgId and reply on comment
            mParentUniversalMessageKey.setSnMsgId(inboundMessage.getParentSnMsgId());
        } else if (messageType.longValue() == MessageConstants.FB_REPLY_TYPE_CODE.longValue()) {
            if (inboundMessage.getMessageType() == MessageConstants.FB_COMMENT_TYPE_CODE.intValue()) {
                // If Facebook comment, parent is the comment,
                mParentUniversalMessageKey = inboundMessage.getUniversalMessageKey();
            } else {
                // If Facebook post, parent is the post, so we fill in the post snMsgId and reply on comment
                mParentUniversalMessageKey.setSnMsgId(inboundMessage.getParentSnMsgId());
            }
        } else if (messageType.longValue() == MessageConstants.FB_PRIVATE_MESSAGE_TYPE_CODE.longValue()
                || messageType.longValue() == MessageConstants.FB_SENT_PRIVATE_MESSAGE_TYPE_CODE.longValue()) {
            // If Facebook private message, parent is the conversation
            mParentUniversalMessageKey.setSnMsgId(inboundMessage.getConversationId());
        } else if (messageType.longValue() == MessageConstants.INSTAGRAM_COMMENT_TYPE_CODE.longValue()) {
            // If Instagram comment, parent is the post, so we fill in the post snMsgId and reply on comment
            if (inboundMessage.getParentSnMsgId() == null)
                mParentUniversalMessageKey.setSnMsgId(inboundMessage.getSnMsgId());
        } else {
            // default case for all other message types
            mParentUniversalMessageKey = inboundMessage.getUniversalMessageKey();
        }

        // An editable retweet is stored as a plain retweet with the cached flag already true, so
        // isEditableRetweet returns true without looking at any channel properties.
        if (messageType.longValue() == MessageConstants.SENT_EDITABLE_RETWEET_TYPE_CODE.longValue()) {
            mMessageType = MessageConstants.SENT_RETWEET_TYPE_CODE.longValue();
            mIsEditableRetweet = true;
        } else if (messageType.longValue() == MessageConstants.SENT_REPLY_ALL_TYPE_CODE.longValue()) {
            //For twitter, reply all inbound messages
            mMessageType = MessageConstants.SENT_REPLY_TYPE_CODE.longValue();
            mExtraFlags.put("isTwitterInboundReplyAll", Boolean.TRUE);
        }

        /**
         * If Outbound reply occurred for DM, Mention, Reply, Reply All, Retweet, Editable Retweet and FB Reply then we will try to pick the default handle of the channel
         */
        if (messageType.intValue() == MessageConstants.SENT_DM_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.SENT_MENTION_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.SENT_REPLY_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.SENT_REPLY_ALL_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.SENT_RETWEET_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.SENT_EDITABLE_RETWEET_TYPE_CODE.intValue()
                || messageType.intValue() == MessageConstants.FB_REPLY_TYPE_CODE.intValue()){

            // The test above checks the original messageType argument, not mMessageType, so
            // reply-all and editable-retweet codes still match after being remapped. A configured
            // default handle replaces the account chosen earlier.
            applyDefaultHandleForChannel(inboundMessage.getSnType());
        }

        // Runs last, so the campaign, URL shortener and approval defaults are based on the reply
        // state set up above.
        initWorkflowData();
    }

    /**
     * Looks up the client's default handle for the inbound snType. It is applied only when the map
     * is non-empty, has an entry for that type, and the account resolves and can engage; otherwise
     * the current selection stays.
     */
    private void applyDefaultHandleForChannel(String fromSnType) {
        Map<String, Long> defaultHandleMap = LocalStore.getClientConfiguration().getDefaultUserHandles();
        if(defaultHandleMap != null && defaultHandleMap.size() > 0){

            Long defaultUserHandleId = defaultHandleMap.get(fromSnType);
            if (defaultUserHandleId != null) {

                boolean canReply = false;
                Account account = BootstrapUtil.getAccount(defaultUserHandleId);
                if (account != null) {
                    if(PermissionUtil.canEngage(account)){
                        canReply = true;
                    }
                }

                if(canReply){
                    List<Account> accounts = new ArrayList<Account>();
                    accounts.add(account);

                    // The list is short-lived: the next call clears it in place and replaces it
                    // with a list resolved from the new id.
                    setSelectedAccounts(accounts);
                    updateAccountIdAndAccountGroupId(defaultUserHandleId, null);
                }
            }
        }
    }

    /**
     * Copy, edit or republish of an outbound message. Content and taxonomy are always copied;
     * schedule and approval are copied except on republish. Accounts and channel data then come
     * from the Message branch, or from the Post and PostApprovalTask branches for other subtypes.
     */
    public PublishingData(PublishingMode publishingMode, BaseOutboundMessage baseOutboundMessage) {
        this.authorId = baseOutboundMessage.getAuthorId();
        this.mOutboundMessage = baseOutboundMessage;
        this.mPublishingMode = publishingMode;
        mMessageType = baseOutboundMessage.getMessageType();
        this.mToProfile = baseOutboundMessage.getToProfile();
        this.mParentUniversalMessageKey = baseOutboundMessage.getParentUniversalMessageKey();
        this.mInReplyToUniversalMessageKey = baseOutboundMessage.getInReplyToUniversalMessageKey();

        // On Outbound copy call or republish, we copy over content and taxonomy
        this.mContent = Content.newContent(baseOutboundMessage.getContent());

        // On republish the schedule stays -1 and mApproval stays null, so initApproval later
        // applies the client's default approval option.
        if (this.mPublishingMode != PublishingMode.REPUBLISH_POST) {
            this.mTaxonomy = Taxonomy.newTaxonomy(baseOutboundMessage.getTaxonomy());
            this.mScheduledDate = baseOutboundMessage.getScheduleDate();
            this.mApproval = Approval.newApproval(baseOutboundMessage.getApproval());
        } else {
            // If it is RePublish, we copy taxonomy and do not copy approval settings
            this.mTaxonomy = Taxonomy.newTaxonomy(baseOutboundMessage.getTaxonomy());
        }

        mVersion = baseOutboundMessage.getVersion();
        // Depends on the copied message type and must come before the account update, which
        // filters accounts by these types.
        mSupportedAccountTypesForPublishing = new ArrayList<AccountType>(PublishingHelper.getSupportedAccountTypesForPublishing(mMessageType));

        if (baseOutboundMessage instanceof Message) {
            Message message = (Message) baseOutboundMessage;
            // Account Ids and account group ids
            updateAccountIdsAndAccountGroupIds(message.getAccountIds(), message.getAccountGroupIds());

            mMessageId = message.getMessageId();
            // The accountIds argument is passed but not read by either copy method.
            mChannelSpecificContentList = newChannelSpecificContentList(message.getAccountIds(), message.getChannelSpecificContentList());
            mChannelSpecificAdditionalProperties = newChannelSpecificAdditionalProperties(message.getAccountIds(),
                    message.getChannelSpecificAdditionalProperties());

            // reset channel type to editor channel type
            if(!CollectionUtils.isEmpty(mChannelSpecificContentList)) {
                for(ChannelSpecificMessageData<Content> channelSpecificMessageData : mChannelSpecificContentList) {
                    ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();
                    channelInfo = PublishingHelper.transformInChannelInfo(channelInfo);
                    channelSpecificMessageData.setChannelInfo(channelInfo);
                }
            }

            if(!CollectionUtils.isEmpty(mChannelSpecificAdditionalProperties)) {
                for(ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificMessageData : mChannelSpecificAdditionalProperties) {
                    ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();
                    channelInfo = PublishingHelper.transformInChannelInfo(channelInfo);
                    channelSpecificMessageData.setChannelInfo(channelInfo);
                }
            }

            // Entries are appended in order, skipping any already contained according to
            // ChannelSpecificMessageData.equals.
            List<ChannelSpecificMessageData<List<AudienceTarget>>> channelSpecificAudienceTargetingList =
                    message.getChannelSpecificAudienceTargetList();
            if (!CollectionUtils.isEmpty(channelSpecificAudienceTargetingList)) {
                for (ChannelSpecificMessageData<List<AudienceTarget>> channelSpecificAudienceTargeting : channelSpecificAudienceTargetingList) {
                    if (!mChannelSpecificAudienceTargetList.contains(channelSpecificAudienceTargeting)) {
                        mChannelSpecificAudienceTargetList.add(channelSpecificAudienceTargeting);
                    }
                }
            }
        } else {
            // The two instanceof checks are independent, so an object of both types runs both
            // blocks.
            if (baseOutboundMessage instanceof Post) {
                Post post = (Post) baseOutboundMessage;
                initPublishingDataForPost(post);
            }

            if (baseOutboundMessage instanceof PostApprovalTask) {
                PostApprovalTask postApprovalTask = (PostApprovalTask) baseOutboundMessage;
                mTaskId = postApprovalTask.getId();
                mTaskVersion = postApprovalTask.getTaskVersion();
                mTargeting = postApprovalTask.getTargeting();
            }
        }

        initWorkflowData();
    }

    /**
     * Starts from a media asset. Taxonomy and content come from AssetUtils; the asset then adds a
     * minimum date, a post asset id with per-channel templates, or a link attachment. Accounts
     * start empty, so the channel map holds only COMMON_CHANNEL.
     */
    public PublishingData(SocialMediaAsset samPayload) {
        this.mPublishingMode = PublishingMode.FROM_SAM;
        this.mSocialMediaAsset = samPayload;
        this.mTaxonomy = AssetUtils.createTaxonomy(samPayload);

        this.mSupportedAccountTypesForPublishing = new ArrayList<AccountType>(PublishingHelper.getSupportedAccountTypesForPublishing());

        // Must come before initPublishingDataForMediaAsset, because a LINK_ASSET writes its
        // attachment into mContent.
        this.mContent = AssetUtils.createContent(samPayload);

        // This method sets minimum date, post asset id and other related fields.
        initPublishingDataForMediaAsset(samPayload);

        initChannelVsAccountMap();
        initWorkflowData();

        // Default editor shown for common channel data. If common data is not filled, then pick the first post asset channel content list
        // data and fill
        if(mContent.isEmpty() && !CollectionUtils.isEmpty(mChannelSpecificTemplateContentList)) {
            mContent = mChannelSpecificTemplateContentList.get(0).getData();
        }
    }

    /**
     * Starts from a suggestion. Only the first suggestion asset is used. The checks run before any
     * field is set, and each failure throws IllegalStateException: an empty or null asset list, a
     * null first entry, or a null asset object.
     */
    public PublishingData(Suggestion suggestion){
        List<SuggestionAssetData> suggestionAssetDataList = suggestion.getSuggestionAssets();

        if (CollectionUtils.isEmpty(suggestionAssetDataList)) {
            throw new IllegalStateException("suggestion.getSuggestionAssets() is empty");
        }

        SuggestionAssetData suggestionAssetData = suggestionAssetDataList.get(0);
        if(suggestionAssetData == null) {
            throw new IllegalStateException("suggestion.getSuggestionAssets().get(0) is null");
        }

        Object object = suggestionAssetData.getAssetObject();
        if(object == null) {
            throw new IllegalStateException("suggestion.getSuggestionAssets().get(0).getAssetObject() is null");
        }

        this.mPublishingMode = PublishingMode.FROM_SUGGESTION;
        this.mSuggestion = suggestion;
        this.mTaxonomy = SuggestionUtil.createTaxonomy(suggestion);

        SuggestionAssetClassType assetClassType = suggestionAssetData.getAssetClass();
        this.mContent = SuggestionUtil.createContent(suggestion, assetClassType, object);

        mSupportedAccountTypesForPublishing = new ArrayList<AccountType>(PublishingHelper.getSupportedAccountTypesForPublishing());

        // An asset object whose class does not match its declared asset class is skipped silently,
        // and only the taxonomy and content built above remain.
        switch(assetClassType) {
            case POST:
                if(object instanceof Post) {
                    Post post = (Post) object;

                    initPublishingDataForPost(post);

                    // Copying the post's approval here means initApproval keeps it instead of
                    // applying the default.
                    this.mApproval = Approval.newApproval(post.getApproval());
                    this.mOriginalPostId = post.getPostId();
                }
                break;
            case MEDIA_ASSET:
                if(object instanceof SocialMediaAsset) {
                    SocialMediaAsset samPayload = (SocialMediaAsset) object;
                    // This method sets minimum date, post asset id and other related fields.
                    initPublishingDataForMediaAsset(samPayload);
                }
                break;

        }

        // Rebuilds the channel map from scratch after the post data is applied. Because
        // mMessageType still has its default update code, COMMON_CHANNEL is present again even
        // when initPublishingDataForPost removed it.
        initChannelVsAccountMap();
        initWorkflowData();

    }

    /**
     * Copies a post's ids, account and channel data into this object, except on republish, which
     * only adds an empty COMMON_CHANNEL entry. A post carries one account id and one group id, so
     * updateAccountIdAndAccountGroupId is used.
     */
    private void initPublishingDataForPost(Post post) {

        if (post.getAdditional() != null) {
            this.mAdditional = new HashMap<String, List<String>>(post.getAdditional());
        }

        if (this.mPublishingMode != PublishingMode.REPUBLISH_POST) {
            this.mMessageId = post.getMessageId();
            this.mPostId = post.getPostId();
            this.mTargeting = post.getTargeting();

            // Account Id and account group id
            updateAccountIdAndAccountGroupId(post.getAccountId(), post.getAccountGroupId());
            // Removed after the rebuild, which adds COMMON_CHANNEL for the update type, so the
            // post's own channel editor comes first in the map.
            mChannelVsAccount.remove(ChannelType.COMMON_CHANNEL);

            // In case of Post Update, we show the editor of the post's channel
            List<ChannelType> channelTypes = getChannelTypes();
            if(!CollectionUtils.isEmpty(channelTypes)) {
                // Takes the first key in insertion order. With one account that is the account's
                // editor channel; with a group it is whichever channel met an account first.
                ChannelType channelType = channelTypes.get(0);
                ChannelInfo channelInfo = ChannelInfo.getChannelInfo(channelType);
                channelInfo = PublishingHelper.transformInChannelInfo(channelInfo);

                // Replaces any earlier lists with single-entry lists for that channel, so
                // getPostUpdateDTO later reads index 0 of each list.
                this.mChannelSpecificContentList = createChannelSpecificMessageDataList(
                        channelInfo,
                        Content.newContent(post.getContent()));

                if (post.getAdditional() != null) {
                    Map<String, List<String>> newData = new HashMap<String, List<String>>(post.getAdditional());
                    this.mChannelSpecificAdditionalProperties = createChannelSpecificMessageDataList(channelInfo, newData);
                }

                if (this.mPublishingMode != PublishingMode.REPUBLISH_POST) {
                    if (post.getTargeting() != null) {
                        List<AudienceTarget> targetList = new ArrayList<AudienceTarget>(post.getTargeting());
                        mChannelSpecificAudienceTargetList = createChannelSpecificMessageDataList(channelInfo, targetList);
                    }
                }
            }
        } else {
            // Republish keeps no account or post ids, so only the common editor entry is added.
            mChannelVsAccount.put(ChannelType.COMMON_CHANNEL, new ArrayList<Long>());
        }
    }

    /**
     * Does nothing for a null asset. Other asset types are matched by neither switch case, so they
     * add nothing beyond the minimum-date check.
     */
    private void initPublishingDataForMediaAsset(SocialMediaAsset samPayload) {
        if(samPayload != null) {


            Long availableAfterTime = samPayload.getAvailableAfterTime();
            Long currentTime = new Date().getTime();
            // Example: an asset available an hour from now and owned by another client sets the
            // minimum date to that time; the same asset owned by the current client leaves it
            // null.
            if (availableAfterTime != null && availableAfterTime > currentTime &&
                    !BootstrapUtil.getCurrentClientId().equals(samPayload.getOwnerClientId())) {
                // set minimum time only when the owner client is different.
                this.mMinimumPublishedDate = availableAfterTime;
            }

            // Sets Post Asset Id if it is a Post Asset, otherwise null.
            SocialMediaAsset.SAMAssetType assetType = samPayload.getSamAssetType();

            switch (assetType) {
                case POST_ASSET:
                    this.mPostAssetId = samPayload.getId();
                    initChannelSpecificContentListAndAdditionalProperties(samPayload.getPostAsset());
                    break;
                case LINK_ASSET:
                    initAttachment(samPayload.getLinkAsset());
                    break;
            }
        }
    }

    /**
     * Builds a one-entry list around a new ChannelSpecificMessageData; the data object is stored
     * as given, not copied.
     */
    private <T> List<ChannelSpecificMessageData<T>>  createChannelSpecificMessageDataList(ChannelInfo channelInfo, T data) {
        List<ChannelSpecificMessageData<T>> contentList = new ArrayList<ChannelSpecificMessageData<T>>();
        contentList.add(createChannelSpecificMessageData(channelInfo, data));
        return contentList;
    }

    private <T> ChannelSpecificMessageData<T>  createChannelSpecificMessageData(ChannelInfo channelInfo, T data) {
        ChannelSpecificMessageData<T> channelSpecificMessageData = new ChannelSpecificMessageData<T>();
        channelSpecificMessageData.setChannelInfo(channelInfo);
        channelSpecificMessageData.setData(data);

        return channelSpecificMessageData;
    }

    /**
     * Clears and rebuilds the channel-to-accounts map. COMMON_CHANNEL comes first, and only for
     * the update type; then the directly chosen accounts; then every account in each chosen group,
     * expanded through Utilities.getAllAccounts.
     */
    public void initChannelVsAccountMap() {
        mChannelVsAccount.clear();

        if(mMessageType != null && mMessageType.longValue() == MessageConstants.UPDATE_TYPE_CODE.longValue()) {
            mChannelVsAccount.put(ChannelType.COMMON_CHANNEL, new ArrayList<Long>());
        }

        setupChannelVsAccountMapFromAccountIds(mAccountIds);

        if(!CollectionUtils.isEmpty(mAccountGroupIds)) {
            for(String accountGroupId : mAccountGroupIds) {
                List<Long> accounts = Utilities.getAllAccounts(accountGroupId);
                setupChannelVsAccountMapFromAccountIds(accounts);
            }
        }
    }

    /**
     * Ids that do not resolve to an Account are skipped. Each remaining account is filed under its
     * editor channel type, which is the channel type transformed by its account type, if the
     * account type is supported and the Foursquare rule allows it.
     */
    private void setupChannelVsAccountMapFromAccountIds(List<Long> accounts) {

        if(!CollectionUtils.isEmpty(accounts)) {
            for (Long accountId : accounts) {
                Account account = BootstrapUtil.getAccount(accountId);
                if (account != null) {
                    ChannelType channelType = account.getChannelType();
                    AccountType accountType = account.getChannelAccountType();

                    // transform in editor channel type
                    channelType = PublishingHelper.transformInChannelType(channelType, accountType);

                    // Example: an account whose type is missing from
                    // mSupportedAccountTypesForPublishing creates no key at all, so no editor
                    // exists for its channel.
                    boolean addAccountToMap = mSupportedAccountTypesForPublishing.contains(accountType)
                            && !shouldFilterAccountToSetupChannelVsAccountsMap(channelType);

                    if (addAccountToMap) {
                        if (!mChannelVsAccount.containsKey(channelType)) {
                            mChannelVsAccount.put(channelType, new ArrayList<Long>());
                        }

                        List<Long> accountIds = mChannelVsAccount.get(channelType);
                        accountIds.add(account.getAccountId());
                    }
                }
            }
        }
    }

    /**
     * For {@link com.brarerix.android.beans.enums.ChannelType#FOURSQUARE}, filter the account
     * if an editor for that channel is already present.
     */
    private boolean shouldFilterAccountToSetupChannelVsAccountsMap(ChannelType channelType) {
        // Returns true only for FOURSQUARE when a FOURSQUARE key already exists. The key is
        // created together with the first Foursquare account, so with accounts 11 and 12 the map
        // ends up as FOURSQUARE=[11]. Any other channel returns false.
        boolean shouldFilterAccountToSetupChannelVsAccountsMap = true;

        List<ChannelType> channelTypes = Arrays.asList(ChannelType.FOURSQUARE);

        if (!channelTypes.contains(channelType)) {
            return false; // must be a  channel  which we don't have any rule on
        }

        for (ChannelType ct : channelTypes) {
            if(mChannelVsAccount.containsKey(ct)) {
                // editor for this channel is present, filter out this channel
                return shouldFilterAccountToSetupChannelVsAccountsMap;
            }
        }

        return false;
    }

    /**
     * Resolves ids into Account and AssetGroup objects, dropping those that do not resolve. A list
     * is rebuilt only when its id list is non-empty, so empty ids leave the earlier selection as
     * it was. The old list is cleared in place first, so any caller still holding it sees it
     * emptied.
     */
    private void initSelectedAccountsAndAccountGroups() {

        if (!CollectionUtils.isEmpty(mAccountIds) || !CollectionUtils.isEmpty(mAccountGroupIds)) {
            if (!CollectionUtils.isEmpty(mAccountIds)) {
                if (mSelectedAccounts != null) {
                    mSelectedAccounts.clear();
                }
                List<Account> selectedAccountList = new ArrayList<Account>();
                for (Long accountId : mAccountIds) {
                    Account account = BootstrapUtil.getAccount(accountId);
                    if (account != null) {
                        selectedAccountList.add(account);
                    }
                }
                mSelectedAccounts = selectedAccountList;
            }

            if (!CollectionUtils.isEmpty(mAccountGroupIds)) {
                if (mSelectedAccountGroups != null) {
                    mSelectedAccountGroups.clear();
                }
                List<AssetGroup> selectedAccountGroupList = new ArrayList<AssetGroup>();
                for (String accountGroupId : mAccountGroupIds) {
                    AssetGroup accountGroup = BootstrapUtil.getAccountGroup(accountGroupId);
                    if (accountGroup != null) {
                        selectedAccountGroupList.add(accountGroup);
                    }
                }
                mSelectedAccountGroups = selectedAccountGroupList;
            }
        }
    }

    /**
     * A null argument leaves that list unchanged. A non-null one replaces the whole list with a
     * single-element fixed-size list. Either way both derived views are rebuilt.
     */
    public void updateAccountIdAndAccountGroupId(Long accountId, String accountGroupId) {
        if(accountId != null) {
            mAccountIds = Arrays.asList(accountId);
        }

        if(accountGroupId != null) {
            mAccountGroupIds = Arrays.asList(accountGroupId);
        }

        onAccountAndAccountGroupIdsChanged();
    }

    /**
     * Keeps the caller's list objects themselves rather than copies, so later changes the caller
     * makes to them show up here.
     */
    public void updateAccountIdsAndAccountGroupIds(List<Long> accountIds, List<String> accountGroupIds) {
        if(accountIds != null) {
            mAccountIds = accountIds;
        }

        if(accountGroupIds != null) {
            mAccountGroupIds = accountGroupIds;
        }

        onAccountAndAccountGroupIdsChanged();
    }

    /**
     * Rebuilds both views that derive from the id lists: the resolved selections and the channel
     * map.
     */
    private void onAccountAndAccountGroupIdsChanged() {
        initSelectedAccountsAndAccountGroups();
        initChannelVsAccountMap();
    }

    /**
     * Builds one template content entry per post asset channel content, and one
     * additional-properties entry only where that channel has a non-null map, copied into a new
     * HashMap.
     */
    private void initChannelSpecificContentListAndAdditionalProperties(PostAsset data) {
        if(data != null) {
            List<ChannelSpecificMessageData<Content>> channelSpecificContentList = new ArrayList<ChannelSpecificMessageData<Content>>();
            List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalPropertiesList = new ArrayList<ChannelSpecificMessageData<Map<String, List<String>>>>();

            Set<PostAssetChannelContent> postAssetChannelContentSet = data.getPostAssetChannelContent();
            if(!CollectionUtils.isEmpty(postAssetChannelContentSet)) {
                for(PostAssetChannelContent postAssetChannelContent : postAssetChannelContentSet) {
                    // create channel info
                    ChannelType assetChannelType = postAssetChannelContent.getPostChannelType();
                    ChannelInfo assetChannelInfo = ChannelInfo.getChannelInfo(assetChannelType);
                    assetChannelInfo = PublishingHelper.transformInChannelInfo(assetChannelInfo);

                    Content assetChannelContent = AssetUtils.createContent(postAssetChannelContent);
                    // create channel specific message data
                    ChannelSpecificMessageData<Content> channelSpecificMessageData = createChannelSpecificMessageData(
                            assetChannelInfo, assetChannelContent);
                    channelSpecificContentList.add(channelSpecificMessageData);

                    // create channelspecific additional properties data
                    Map<String, List<String>> assetAdditionalProperties = postAssetChannelContent.getPostAdditional();

                    if(assetAdditionalProperties != null) {
                        Map<String, List<String>> newAdditionalProperties = new HashMap<String, List<String>>(assetAdditionalProperties);
                        ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificAdditionalProperties = createChannelSpecificMessageData(
                                assetChannelInfo, newAdditionalProperties);
                        channelSpecificAdditionalPropertiesList.add(channelSpecificAdditionalProperties);
                    }

                    // Add additional property key of dirty
                    if(assetAdditionalProperties == null) {
                        assetAdditionalProperties = new HashMap<String, List<String>>();
                    }

                    assetAdditionalProperties.put("dirty", Arrays.asList(String.valueOf(Boolean.TRUE)));
                }
            }

            // add post asset channel specific data to local variables
            mChannelSpecificTemplateContentList = channelSpecificContentList;
            mChannelSpecificTemplateAdditionalProperties = channelSpecificAdditionalPropertiesList;
        }
    }

    /**
     * Needs mContent to be set already; a null link asset leaves the content unchanged.
     */
    private void initAttachment(LinkAsset linkAsset) {
        if(linkAsset != null) {
            Attachment attachment = AssetUtils.createAttachmentForLinkAsset(linkAsset);

            mContent.setAttachment(attachment);
        }
    }

    /**
     * The order matters: initCampaign always leaves mTaxonomy non-null through updateCampaign, and
     * initUrlShortener and initCustomProperties then write into that taxonomy.
     */
    private void initWorkflowData() {

        /**
         * Campaign init
         */
        initCampaign();

        /**
         * url shortener init
         */
        initUrlShortener();

        /**
         * approvals init
         */
        initApproval();

        /**
         * custom properties init
         */
        initCustomProperties();
    }

    /**
     * Picks the first campaign it can find in this order: the taxonomy's campaign, if it still
     * resolves (then it returns right away); the reply default for quick lite; the compose
     * default; then the last used campaign (the reply one for quick lite). If the final id
     * resolves to nothing, the selection stays empty.
     */
    private void initCampaign() {
        boolean isDefaultCampaignSet = false;
        String campaignId = null;

        if(mTaxonomy != null && mTaxonomy.getCampaignId() != null) {
            Campaign campaign = BootstrapUtil.getClientCampaign(mTaxonomy.getCampaignId());
            if (campaign != null) {
                isDefaultCampaignSet = true;
                mSelectedCampaign = campaign;
                return; // init is not needed, campaign already specified.
            }
        }

        if(!isDefaultCampaignSet && isQuickLite) {
            //Show default campaign of reply if present else default compose campaign
            campaignId = BootstrapUtil.getDefaultCampaignIdForReply();
        }
        /** If default compose campaign is set pick that, else last used campaign. */

        if(campaignId == null) {
            campaignId = BootstrapUtil.getDefaultCampaignId();
        }

        if(campaignId == null){
            if(isQuickLite) {
                campaignId = UsageUtil.getLastSelectedCampaignForReply();
            }else {
                campaignId = UsageUtil.getLastSelectedCampaign();
            }
        }
        // A null result from the lookup still passes through updateCampaign, which creates an
        // empty Taxonomy when none exists but selects no campaign.
        Campaign campaign = BootstrapUtil.getClientCampaign(campaignId);
        updateCampaign(campaign);
    }

    /**
     * If the taxonomy already names a domain, that domain is resolved and kept even when it
     * resolves to null. Otherwise the client default is tried, then the last used shortener, and
     * the resulting id (possibly null) is written back into the taxonomy.
     */
    private void initUrlShortener() {
        String urlShortenerId = null;
        boolean isDefaultSet = false;
        ClientShortUrl urlShortener = null;

        if(mTaxonomy != null && mTaxonomy.getUrlShortnerDomain() != null) {
            urlShortener = BootstrapUtil.getClientShortUrl(mTaxonomy.getUrlShortnerDomain());
            mSelectedUrlShortener = urlShortener;
        }else {

            if (!isDefaultSet) {
                urlShortener = BootstrapUtil.getDefaultClientShortUrl();
                if (urlShortener != null) {
                    urlShortenerId = urlShortener.getId();
                }
            }

            // The last-used id is written to the taxonomy even when it does not resolve, in which
            // case the selected shortener is null.
            if(urlShortener == null){
                urlShortenerId = UsageUtil.getLastSelectedUrlShortener();
                urlShortener = BootstrapUtil.getClientShortUrl(urlShortenerId);
            }
            mTaxonomy.setUrlShortnerDomain(urlShortenerId);
            mSelectedUrlShortener = urlShortener;
        }
    }

    /**
     * Only fills in an approval when none was copied from a source. Example: when approvals are
     * mandatory a new compose gets ACCOUNT_OWNER, otherwise NONE.
     */
    private void initApproval() {
        if(mApproval == null) {
            Approval approvalData = new Approval();

            // We take Approval Mandate option as ACCOUNT_OWNER when approvals are mandatory.
            if (BootstrapUtil.isApprovalMandatory() == false) {
                // Approvals not mandated, set to None
                approvalData.setApprovalOption(ApprovalOption.NONE);
            } else {
                // Approvals mandated, set to Owner
                approvalData.setApprovalOption(ApprovalOption.ACCOUNT_OWNER);
            }

            mApproval = approvalData;
        }
    }

    /**
     * Rebuilds both custom-property maps so that they hold exactly the configured outbound fields.
     * A value already in the taxonomy is kept, a missing field gets its default (which may be
     * null), and taxonomy keys with no configured field are dropped. A null field list leaves the
     * taxonomy untouched.
     */
    private void initCustomProperties() {

        List<CustomField> customFields = BootstrapUtil.getOutboundMessageCustomFields();

        if(customFields != null) {

            // populate map with current selected custom properties
            Map<String, List<String>> clientCustomPropertyValuesMap = null;
            Map<String, List<String>> partnerCustomPropertyValuesMap = null;

            if(mTaxonomy != null) {
                clientCustomPropertyValuesMap = mTaxonomy.getClientCustomProperties();
                partnerCustomPropertyValuesMap = mTaxonomy.getPartnerCustomProperties();
            }

            Map<String, List<String>> updatedClientCustomPropertiesMap = new HashMap<String, List<String>>();
            Map<String, List<String>> updatedPartnerCustomPropertiesMap = new HashMap<String, List<String>>();

            for(CustomField customField : customFields) {
                String fieldName = customField.getFieldName();

                List<String> defaultValue = getDefaultValueForCustomField(customField);

                if(customField.isGlobalAsset()) {
                    // global asset
                    if(partnerCustomPropertyValuesMap !=null && partnerCustomPropertyValuesMap.containsKey(fieldName)) {
                        updatedPartnerCustomPropertiesMap.put(fieldName, partnerCustomPropertyValuesMap.get(fieldName));
                    } else{
                        updatedPartnerCustomPropertiesMap.put(fieldName, defaultValue);
                    }
                } else {
                    // client asset
                    if(clientCustomPropertyValuesMap != null && clientCustomPropertyValuesMap.containsKey(fieldName)) {
                        updatedClientCustomPropertiesMap.put(fieldName, clientCustomPropertyValuesMap.get(fieldName));
                    }else {
                        updatedClientCustomPropertiesMap.put(customField.getFieldName(), defaultValue);
                    }
                }
            }

            // update client custom properties in taxonomy after filtering
            mTaxonomy.setClientCustomProperties(updatedClientCustomPropertiesMap);
            // update partner custom properties in taxonomy after filtering
            mTaxonomy.setPartnerCustomProperties(updatedPartnerCustomPropertiesMap);
        }
    }

    /**
     * Returns null when there is no default text, and otherwise a one-element list. A DATE field's
     * default is turned into an epoch string; any other field type keeps the raw default string.
     */
    private List<String> getDefaultValueForCustomField(CustomField customField) {
        List<String> list= null;

        boolean hasDefaultValue = customField.getDefaultValue() != null && ! TextUtils.isEmpty(customField.getDefaultValue())?
                true : false;

        if(hasDefaultValue) {
            list = new ArrayList<String>();

            // here if field type is date, then we send the epoch value
            if(customField.getFieldTypeEnum() == FieldType.DATE){

                Long epochDefaultValue = getLongValueForDateFieldType(customField);
                list.add(String.valueOf(epochDefaultValue));

            } else {
                // for all other field types, we get the string format, and no special parsing is required.
                list.add(customField.getDefaultValue());
            }
        }

        return list;
    }


    /**
     * Tries the default as a decimal number first, so "1500" returns 1500 without any date
     * parsing. Otherwise it parses the text with the custom-field date parser and returns
     * Date.getTime(), or null when the parse gives no date.
     */
    private Long getLongValueForDateFieldType(CustomField customField) {
        String stringEpoch = customField.getDefaultValue();
        Long epochValue = null;

        try {
            epochValue =  Long.valueOf(stringEpoch);
            if (epochValue != null) {
                return epochValue;
            }
        }catch (Exception e){
            // not an epoch value, parse it as a date below
        }

        Date date = DateDeserializerHelper.parseDateForCustomField(stringEpoch);

        epochValue = (date == null ? null : date.getTime());

        return epochValue;
    }

    /**
     * A null campaign leaves the previous campaign id and selection in place; only the Taxonomy is
     * created if it was missing.
     */
    public void updateCampaign(Campaign campaign) {
        if (mTaxonomy == null) mTaxonomy = new Taxonomy();
        if (campaign != null) {
            mTaxonomy.setCampaignId(campaign.getId());
            mSelectedCampaign = campaign;
        }
    }

    /**
     * Unlike updateCampaign, a null argument clears both the taxonomy domain and the selected
     * shortener.
     */
    public void updateUrlShortener(ClientShortUrl urlShortener) {
        if(mTaxonomy == null) mTaxonomy = new Taxonomy();

        String urlShortenerId = null;
        if (urlShortener != null) {
            urlShortenerId = urlShortener.getId();
        }

        mTaxonomy.setUrlShortnerDomain(urlShortenerId);
        mSelectedUrlShortener = urlShortener;
    }

    public void updateTags(List<String> tags) {
        if (mTaxonomy == null) mTaxonomy = new Taxonomy();
        mTaxonomy.setTags(tags);
    }

    /**
     * Replaces both property maps with the caller's maps. Hidden field names are merged: an empty
     * current set is replaced by the caller's set object, and a non-empty one has the caller's
     * names added to it.
     */
    public void updateCustomProperties(Map<String, List<String>> clientCustomProperties, Map<String, List<String>> partnerCustomProperties, Set<String> hiddenCustomFields) {
        if (mTaxonomy == null) mTaxonomy = new Taxonomy();
        mTaxonomy.setClientCustomProperties(clientCustomProperties);
        mTaxonomy.setPartnerCustomProperties(partnerCustomProperties);

        if(CollectionUtils.isEmpty(mHiddenCustomFields)) {
            mHiddenCustomFields = hiddenCustomFields;
        } else {
            mHiddenCustomFields.addAll(hiddenCustomFields);
        }
    }

    public PublishingMode getPublishingMode() {
        return mPublishingMode;
    }

    public void setPublishingMode(PublishingMode publishingMode) {
        this.mPublishingMode = publishingMode;
    }

    public Long getMessageType() {
        return mMessageType;
    }

    public void setMessageType(Long messageType) {
        this.mMessageType = messageType;
    }

    public List<Long> getAccountIds() {
        return mAccountIds;
    }

    public Taxonomy getTaxonomy() {
        return mTaxonomy;
    }

    public void setTaxonomy(Taxonomy taxonomy) {
        this.mTaxonomy = taxonomy;
    }

    /**
     * Creates an empty Content on first access, so this getter never returns null; getMessageDTO
     * reads the field directly and does not.
     */
    public Content getContent() {
        if(mContent == null) {
            mContent = new Content();
        }
        return mContent;
    }

    public void setContent(Content mContent) {
        this.mContent = mContent;
    }

    public Long getScheduledDate() {
        return mScheduledDate;
    }

    public void setScheduledDate(Long scheduleDate) {
        this.mScheduledDate = scheduleDate;
    }

    public List<ChannelSpecificMessageData<Content>> getChannelSpecificContentList() {
        return mChannelSpecificContentList;
    }

    public void setChannelSpecificContentList(List<ChannelSpecificMessageData<Content>> channelSpecificContentList) {
        this.mChannelSpecificContentList = channelSpecificContentList;
    }

    public List<ChannelSpecificMessageData<Map<String, List<String>>>> getChannelSpecificAdditionalProperties() {
        return mChannelSpecificAdditionalProperties;
    }

    public void setChannelSpecificAdditionalProperties(
            List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalProperties) {
        this.mChannelSpecificAdditionalProperties = channelSpecificAdditionalProperties;
    }

    /**
     * Writes the data into the first entry whose editor channel type equals editorChannelType, or
     * appends the given entry when none matches. COMMON_CHANNEL is ignored, since common content
     * lives in mContent. The given entry's data is stored, not its ChannelInfo.
     */
    public void setChannelSpecificContent(ChannelType editorChannelType, ChannelSpecificMessageData<Content> channelSpecificMessageData) {

        if(editorChannelType != ChannelType.COMMON_CHANNEL) {
            if (mChannelSpecificContentList == null) {
                this.mChannelSpecificContentList = new ArrayList<ChannelSpecificMessageData<Content>>();
            }
            boolean dataFound = false;
            for (ChannelSpecificMessageData<Content> channelMessageData : mChannelSpecificContentList) {

                if (!dataFound) {
                    ChannelInfo channelInfo = channelMessageData.getChannelInfo();
                    ChannelType channelType = channelInfo.getChannelType();

                    // Entries with no account type, or an account type that is not a known enum
                    // name, are compared by their raw channel type.
                    if (!TextUtils.isEmpty(channelInfo.getAccountType())) {
                        AccountType accountType = getAccountType(channelInfo);
                        if (accountType != null) {
                            channelType = PublishingHelper.transformInChannelType(channelType, accountType);
                        }
                    }

                    if (channelType == editorChannelType) {
                        dataFound = true;
                        channelMessageData.setData(channelSpecificMessageData.getData());
                    }
                }
            }

            if (!dataFound) {
                mChannelSpecificContentList.add(channelSpecificMessageData);
            }
        }
    }

    /**
     * Same upsert rule as setChannelSpecificContent, except that it stops at the first match.
     */
    public void setChannelSpecificAdditionalProperties(ChannelType editorChannelType, ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificAdditionalProperty) {

        if(editorChannelType != ChannelType.COMMON_CHANNEL) {
            if (mChannelSpecificAdditionalProperties == null) {
                mChannelSpecificAdditionalProperties = new ArrayList<ChannelSpecificMessageData<Map<String, List<String>>>>();
            }

            boolean dataFound = false;

            for (ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificMessageData : mChannelSpecificAdditionalProperties) {
                if (!dataFound) {
                    ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();
                    ChannelType channelType = channelInfo.getChannelType();

                    if (!TextUtils.isEmpty(channelInfo.getAccountType())) {
                        AccountType accountType = getAccountType(channelInfo);
                        if (accountType != null) {
                            channelType = PublishingHelper.transformInChannelType(channelType, accountType);
                        }
                    }

                    if (channelType == editorChannelType) {
                        dataFound = true;
                        channelSpecificMessageData.setData(channelSpecificAdditionalProperty.getData());
                        break;
                    }
                }
            }

            if (!dataFound) {
                mChannelSpecificAdditionalProperties.add(channelSpecificAdditionalProperty);
            }
        }
    }

    /**
     * Returns null for any string that is not an AccountType constant name, because valueOf throws
     * and the exception is caught.
     */
    private AccountType getAccountType(ChannelInfo channelInfo) {
        AccountType accountType = null;
        try {
            accountType = AccountType.valueOf(channelInfo.getAccountType());
        }
        catch (Exception e) {
            // unknown account type, return null
        }
        return accountType;
    }

    /**
     * Same upsert rule as the other channel-specific setters, applied to audience targeting;
     * COMMON_CHANNEL is ignored.
     */
    public void setChannelSpecificAudienceTargetList(ChannelType editorChannelType, ChannelSpecificMessageData<List<AudienceTarget>> channelSpecificAudienceTargeting) {

        if(editorChannelType != ChannelType.COMMON_CHANNEL) {
            if (mChannelSpecificAudienceTargetList == null) {
                mChannelSpecificAudienceTargetList = new ArrayList<ChannelSpecificMessageData<List<AudienceTarget>>>();
            }

            boolean dataFound = false;
            for (ChannelSpecificMessageData<List<AudienceTarget>> channelSpecificMessageData : mChannelSpecificAudienceTargetList) {
                if (!dataFound) {
                    ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();
                    ChannelType channelType = channelInfo.getChannelType();
                    if (!TextUtils.isEmpty(channelInfo.getAccountType())) {
                        AccountType accountType = getAccountType(channelInfo);
                        if (accountType != null) {
                            channelType = PublishingHelper.transformInChannelType(channelType, accountType);
                        }
                    }

                    if (channelType == editorChannelType) {
                        dataFound = true;
                        channelSpecificMessageData.setData(channelSpecificAudienceTargeting.getData());
                        break;
                    }
                }
            }

            if (!dataFound) {
                mChannelSpecificAudienceTargetList.add(channelSpecificAudienceTargeting);
            }
        }
    }

    /**
     * The lookup compares the stored ChannelInfo's raw channel type with no account-type
     * transform, unlike the setters, and returns the live map or null.
     */
    public Map<String, List<String>> getChannelSpecificAdditionalProperties(ChannelType channelType) {
        return getChannelSpecificAdditionalProperties(channelType, mChannelSpecificAdditionalProperties);
    }

    private Map<String, List<String>> getChannelSpecificAdditionalProperties(ChannelType channelType,
                                                                             List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificMessageDataList) {
        Map<String, List<String>> additionalMap = null;
        if (channelSpecificMessageDataList != null) {
            ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificMessageData = null;
            channelSpecificMessageData = getChannelSpecificMessageData(channelType, channelSpecificMessageDataList);
            if (channelSpecificMessageData != null) {
                additionalMap = channelSpecificMessageData.getData();
            }
        }
        return additionalMap;
    }

    /**
     * Returns the first entry whose channel type is the same enum constant, or null when there is
     * no match or the list is null.
     */
    private <T> ChannelSpecificMessageData<T> getChannelSpecificMessageData(ChannelType channelType, List<ChannelSpecificMessageData<T>> channelSpecificMessageDataList) {
        ChannelSpecificMessageData<T> data = null;
        if (channelSpecificMessageDataList != null) {
            for (ChannelSpecificMessageData<T> channelSpecificMessageData : channelSpecificMessageDataList) {
                ChannelInfo channelInfo = channelSpecificMessageData.getChannelInfo();
                if (channelInfo.getChannelType() == channelType) {
                    data = channelSpecificMessageData;
                    break;
                }
            }
        }
        return data;
    }

    public Approval getApproval() {
        return mApproval;
    }

    public void setApproval(Approval approval) {
        this.mApproval = approval;
    }

    public UniversalMessageKey getParentUniversalMessageKey() {
        return mParentUniversalMessageKey;
    }

    public void setParentUniversalMessageKey(UniversalMessageKey parentUniversalMessageKey) {
        this.mParentUniversalMessageKey = parentUniversalMessageKey;
    }

    public UniversalMessageKey getInReplyToUniversalMessageKey() {
        return mInReplyToUniversalMessageKey;
    }

    public void setInReplyToUniversalMessageKey(UniversalMessageKey inReplyToUniversalMessageKey) {
        this.mInReplyToUniversalMessageKey = inReplyToUniversalMessageKey;
    }

    public ProfileDetail getToProfile() {
        return mToProfile;
    }

    public void setToProfile(ProfileDetail mToProfile) {
        this.mToProfile = mToProfile;
    }

    public Long getMessageId() {
        return mMessageId;
    }

    public void setMessageId(Long mChannelMessageId) {
        this.mMessageId = mChannelMessageId;
    }

    public Long getPostId() {
        return mPostId;
    }

    public void setPostId(Long mChannelMessageId) {
        this.mPostId = mChannelMessageId;
    }

    public void setAdditionalProperties(Map<String, List<String>> additionalProperties) {
        this.mAdditional = additionalProperties;
    }

    public Map<String, List<String>> getAdditionalProperties() {
        return mAdditional;
    }

    public Long getMinimumPublishedDate() {
        return mMinimumPublishedDate;
    }

    public void setMinimumPublishedDate(Long minimumPublishedDate) {
        this.mMinimumPublishedDate = minimumPublishedDate;
    }

    /**
     * Returns the cached flag when set. Otherwise the flag is true only for a retweet whose
     * TWITTER additional properties contain the EDITABLE_RETWEET key, whatever its value. The
     * result is then cached, so later property changes have no effect until setEditableRetweet is
     * called.
     */
    public boolean isEditableRetweet() {

        boolean isEditableRetweet = false;
        if (mIsEditableRetweet != null) {
            isEditableRetweet = mIsEditableRetweet.booleanValue();
        } else {
            isEditableRetweet = false;
            if (mMessageType.longValue() == MessageConstants.SENT_RETWEET_TYPE_CODE.longValue()) {
                Map<String, List<String>> map = getChannelSpecificAdditionalProperties(ChannelType.TWITTER);
                if (map != null) {
                    if (map.containsKey(OutboundMessagePropertyType.EDITABLE_RETWEET.name())) {
                        isEditableRetweet = true;
                    }
                }
            }
            mIsEditableRetweet = isEditableRetweet;
            isEditableRetweet = mIsEditableRetweet.booleanValue();
        }
        return isEditableRetweet;
    }

    public void setEditableRetweet(boolean isEditable) {
        mIsEditableRetweet = isEditable;
    }

    public Map<ChannelType, BasePublishingChannelMetadata> getChannelMetadataMap() {
        return mChannelMetadataMap;
    }

    public BasePublishingChannelMetadata getChannelMetadata(ChannelType channelType) {
        return mChannelMetadataMap.get(channelType);
    }

    public void setChannelMetadata(ChannelType channelType, BasePublishingChannelMetadata channelMetadata) {
        mChannelMetadataMap.put(channelType, channelMetadata);
    }

    public void removeChannelMetadata(ChannelType channelType) {
        mChannelMetadataMap.remove(channelType);
    }

    public List<Account> getSelectedAccounts() {
        return mSelectedAccounts;
    }

    public List<AssetGroup> getSelectedAccountGroups() {
        return mSelectedAccountGroups;
    }

    public void setSelectedAccounts(List<Account> selectedAccounts) {
        this.mSelectedAccounts = selectedAccounts;
    }

    public Campaign getSelectedCampaign() {
        return mSelectedCampaign;
    }

    public void setSelectedCampaign(Campaign selectedCampaign) {
        this.mSelectedCampaign = selectedCampaign;
    }

    public ClientShortUrl getSelectedUrlShortener() {
        return mSelectedUrlShortener;
    }

    public void setSelectedUrlShortener(ClientShortUrl selectedUrlShortener) {
        this.mSelectedUrlShortener = selectedUrlShortener;
    }

    public void setApprovalPaths(List<ApprovalPath> approvalPathList) {
        this.mApprovalPaths = approvalPathList;
    }

    public List<ApprovalPath> getApprovalPaths() {
        return mApprovalPaths;
    }

    public void setSelectedApproverUser(User user) {
        this.mSelectedApprover = user;
    }

    public User getSelectedApproverUser() {
        return mSelectedApprover;
    }

    public void setSelectedApprovalPath(ApprovalPath approvalPath) {
        this.mSelectedApprovalPath = approvalPath;
    }

    public ApprovalPath getSelectedApprovalPath() {
        return mSelectedApprovalPath;
    }

    public InboundMessage getInboundMessage() {
        return mInboundMessage;
    }

    public BaseOutboundMessage getOutboundMessage() {
        return mOutboundMessage;
    }

    /**
     * Returns a new list of the keys in map order, so changes to the returned list leave the map
     * untouched.
     */
    public List<ChannelType> getChannelTypes() {
        return new ArrayList<ChannelType>(mChannelVsAccount.keySet());
    }

    /**
     * Returns the live list of account ids for that editor channel, or null when the channel has
     * no editor.
     */
    public List<Long> getAccounts(ChannelType channelType) {
        return mChannelVsAccount.get(channelType);
    }

    public List<String> getAccountGroupIds() {
        return mAccountGroupIds;
    }

    public List<ChannelSpecificMessageData<List<AudienceTarget>>> getChannelSpecificAudienceTargetList() {
        return mChannelSpecificAudienceTargetList;
    }

    public void setChannelSpecificAudienceTargetList(
            List<ChannelSpecificMessageData<List<AudienceTarget>>> mChannelSpecificAudienceTargetList) {
        this.mChannelSpecificAudienceTargetList = mChannelSpecificAudienceTargetList;
    }

    public UserAccountTargetingPresets getTargetingPresets() {
        return mTargetingPresets;
    }

    public void setTargetingPresets(UserAccountTargetingPresets mTargetingPresets) {
        this.mTargetingPresets = mTargetingPresets;
    }

    public List<ChannelSpecificMessageData<Content>> getChannelSpecificTemplateContentList() {
        return mChannelSpecificTemplateContentList;
    }

    public List<ChannelSpecificMessageData<Map<String, List<String>>>> getChannelSpecificTemplateAdditionalProperties() {
        return mChannelSpecificTemplateAdditionalProperties;
    }

    public Set<String> getHiddenCustomFields() {
        return mHiddenCustomFields;
    }

    public void setHiddenCustomFields(Set<String> hiddenCustomFields) {
        this.mHiddenCustomFields = hiddenCustomFields;
    }

    /**
     * Is false unless the reply constructor stored the reply-all flag.
     */
    public boolean isTwitterReplyAll() {
        return mExtraFlags.containsKey("isTwitterInboundReplyAll")
                ? Boolean.valueOf(mExtraFlags.get("isTwitterInboundReplyAll")) : false;
    }

    /**
     * Reads targeting from the per-channel metadata the user filled in, not from
     * mChannelSpecificAudienceTargetList. It returns null for a null channel or when no metadata
     * exists.
     */
    public List<AudienceTarget> getAudienceTargeting(ChannelType channelType) {
        List<AudienceTarget> targetingList = null;

        if(channelType != null) {
            BasePublishingChannelMetadata channelMetadata = getChannelMetadata(channelType);
            if (channelMetadata != null){
                targetingList = channelMetadata.getTargeting();
            }
        }

        return targetingList;
    }

    /**
     * Removes duplicate channel entries. Each original is checked with a probe holding only a
     * copied ChannelInfo and no data; whether the probe counts as contained depends on
     * ChannelSpecificMessageData.equals. The result holds the original entry objects, not copies.
     * A null or empty input is returned unchanged.
     */
    public List<ChannelSpecificMessageData<Content>> newChannelSpecificContentList (List<Long> accountIds,
                                                                                   List<ChannelSpecificMessageData<Content>> originalList) {

        if(!CollectionUtils.isEmpty(originalList)) {
            List<ChannelSpecificMessageData<Content>> channelSpecificMessageDataList = new ArrayList<>();

            for(ChannelSpecificMessageData<Content> originalMessageData : originalList) {
                ChannelSpecificMessageData<Content> channelSpecificMessageData = new ChannelSpecificMessageData<Content>();

                ChannelInfo channelInfo = ChannelInfo.newChannelInfo(originalMessageData.getChannelInfo());

                channelSpecificMessageData.setChannelInfo(channelInfo);

                // add only if not already present in list
                if (!channelSpecificMessageDataList.contains(channelSpecificMessageData)) {
                    channelSpecificMessageDataList.add(originalMessageData);
                }

            }

            originalList = channelSpecificMessageDataList;
        }

        return originalList;
    }

    /**
     * Copies each entry into a new object with a copied ChannelInfo, a new map and new value
     * lists; the String elements themselves are shared. Duplicate checks rely on
     * ChannelSpecificMessageData.equals. A null or empty input is returned unchanged.
     */
    public List<ChannelSpecificMessageData<Map<String, List<String>>>>  newChannelSpecificAdditionalProperties(List<Long> accountIds,
                                                                                                                List<ChannelSpecificMessageData<Map<String, List<String>>>> originalList) {

        if(!CollectionUtils.isEmpty(originalList)) {
            List<ChannelSpecificMessageData<Map<String, List<String>>>> channelSpecificAdditionalPropertiesList = new ArrayList<>();

            for (ChannelSpecificMessageData<Map<String, List<String>>> optionsData : originalList) {
                ChannelSpecificMessageData<Map<String, List<String>>> channelSpecificOptionsData = new ChannelSpecificMessageData<Map<String, List<String>>>();

                ChannelInfo channelInfo = ChannelInfo.newChannelInfo(optionsData.getChannelInfo());
                channelSpecificOptionsData.setChannelInfo(channelInfo);

                // add only if not already present in list
                if (!channelSpecificAdditionalPropertiesList.contains(channelSpecificOptionsData)) {

                    // create a deep copy of the Map
                    Map<String, List<String>> originalOptionsMap = optionsData.getData();
                    Map<String, List<String>> newOptionsMap = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : originalOptionsMap.entrySet()) {
                        // process each key
                        String key = entry.getKey();
                        String newKey = key;

                        // process each value
                        List<String> value = entry.getValue();
                        List<String> newValue = new ArrayList<>(value);

                        // add to new Map
                        newOptionsMap.put(newKey, newValue);
                    }

                    // An entry is dropped only when its map is empty. Example: {} is dropped,
                    // while {"k": []} is kept, because a non-empty map always has a non-empty
                    // values() collection.
                    if(!CollectionUtils.isEmpty(newOptionsMap) && !CollectionUtils.isEmpty(newOptionsMap.values())) {
                        channelSpecificOptionsData.setData(newOptionsMap);
                        channelSpecificAdditionalPropertiesList.add(channelSpecificOptionsData);
                    }
                }


            }
            originalList = channelSpecificAdditionalPropertiesList;
        }

        return originalList;
    }

    /**
     * Builds the create request from live references, so the DTO and this object share the lists,
     * maps and taxonomy.
     */
    public MessageDTO getMessageDTO() {
        MessageDTO messageDTO = new MessageDTO();
        messageDTO.setMessageType(this.mMessageType);
        messageDTO.setAccountIds(this.mAccountIds);
        messageDTO.setAccountGroupIds(this.mAccountGroupIds);
        messageDTO.setTaxonomy(this.mTaxonomy);
        messageDTO.setScheduledDate(this.mScheduledDate);
        messageDTO.setApproval(this.mApproval);
        messageDTO.setParentUniversalMessageKey(this.mParentUniversalMessageKey);
        messageDTO.setInReplyToUniversalMessageKey(this.mInReplyToUniversalMessageKey);
        messageDTO.setToProfile(this.mToProfile);

        List<ChannelType> channelTypeList = getChannelTypes();
        // With exactly one editor key the content comes from that channel's specific entry, and
        // otherwise the common mContent is sent. Example: {TWITTER=[5]} sends the Twitter entry's
        // content; {COMMON_CHANNEL, TWITTER} sends mContent.
        if(channelTypeList.size() == 1) {
            ChannelType channelType = channelTypeList.get(0);
            Content channelSpecificContent = PublishingHelper.getChannelSpecificData(channelType, getChannelSpecificContentList());
            messageDTO.setContent(channelSpecificContent);
        } else {
            messageDTO.setContent(mContent);
        }

        messageDTO.setChannelSpecificContentList(mChannelSpecificContentList);
        messageDTO.setChannelSpecificAdditionalProperties(mChannelSpecificAdditionalProperties);
        messageDTO.setChannelSpecificAudienceTargetList(mChannelSpecificAudienceTargetList);
        messageDTO.setOriginalPostId(mOriginalPostId);
        messageDTO.setPostAssetId(mPostAssetId);

        return messageDTO;
    }

    /**
     * Builds on getMessageDTO and adds the copied version and message id needed to update an
     * existing message.
     */
    public MessageUpdateDTO getMessageUpdateDTO() {
        MessageDTO messageDTO = getMessageDTO();
        MessageUpdateDTO messageUpdateDTO = new MessageUpdateDTO(messageDTO);
        messageUpdateDTO.setVersion(mVersion);
        messageUpdateDTO.setMessageId(mMessageId);
        messageUpdateDTO.setChannelSpecificAudienceTargetList(mChannelSpecificAudienceTargetList);
        return messageUpdateDTO;
    }

    /**
     * Post edits are single-channel, so only index 0 of each list is sent. The content list must
     * hold at least one entry, as initPublishingDataForPost creates; additional properties and
     * targeting are sent only when their lists are non-empty.
     */
    public PostUpdateRequestDTO getPostUpdateDTO() {
        PostUpdateRequestDTO postUpdateRequestDTO = new PostUpdateRequestDTO();

        postUpdateRequestDTO.setPostId(mPostId);
        postUpdateRequestDTO.setVersion(mVersion);

        // Send data from the first channel specific entry in case of Post Edit
        ChannelSpecificMessageData<Content> postContentSpecificMessageData = mChannelSpecificContentList.get(0);
        Content postContent = postContentSpecificMessageData.getData();
        postUpdateRequestDTO.setContent(postContent);

        if(mChannelSpecificAdditionalProperties != null && !CollectionUtils.isEmpty(mChannelSpecificAdditionalProperties)) {
            ChannelSpecificMessageData<Map<String, List<String>>> postAdditionalSpecificMessageData = mChannelSpecificAdditionalProperties.get(0);
            Map<String, List<String>> postAdditional = postAdditionalSpecificMessageData.getData();
            postUpdateRequestDTO.setAdditional(postAdditional);
        }

        if(mChannelSpecificAudienceTargetList != null && !CollectionUtils.isEmpty(mChannelSpecificAudienceTargetList)) {
            ChannelSpecificMessageData<List<AudienceTarget>> postTargetingSpecificMessageData = mChannelSpecificAudienceTargetList.get(0);
            List<AudienceTarget> audienceTarget = postTargetingSpecificMessageData.getData();
            postUpdateRequestDTO.setAudienceTarget(audienceTarget);
        }

        postUpdateRequestDTO.setTaxonomy(mTaxonomy);
        postUpdateRequestDTO.setScheduledDate(this.mScheduledDate);
        postUpdateRequestDTO.setApproval(this.mApproval);

        return postUpdateRequestDTO;
    }

    /**
     * The Long message type is unboxed and compared numerically with the int update code.
     */
    public boolean isUpdateType() {
        return getMessageType() == MessageConstants.UPDATE_TYPE_CODE.intValue();
    }

    public List<CustomField> getFilteredCustomFields() {
        return mFilteredCustomFields;
    }

    public void setFilteredCustomFields(List<CustomField> filteredCustomFields) {
        this.mFilteredCustomFields = filteredCustomFields;
    }

    /**
     * Merges the given fields into mFilteredCustomFields through a HashSet, which removes
     * duplicates by CustomField.equals and does not keep order. It changes something only when
     * both lists are non-empty; with an empty or null current list, the new fields are not added.
     */
    public void addToFilteredCustomFields(List<CustomField> customFields) {
        Set<CustomField> allFilteredCustomFields = new HashSet<CustomField>();

        if(!CollectionUtils.isEmpty(customFields) && !CollectionUtils.isEmpty(mFilteredCustomFields)) {
            allFilteredCustomFields.addAll(customFields);
            allFilteredCustomFields.addAll(mFilteredCustomFields);
        }

        if(!CollectionUtils.isEmpty(allFilteredCustomFields) && !CollectionUtils.isEmpty(mFilteredCustomFields)) {
            mFilteredCustomFields.clear();
            mFilteredCustomFields.addAll(allFilteredCustomFields);
        }
    }
    /**
     * Decides which custom fields are visible for a campaign. With no campaign, all fields are
     * shown. Otherwise a field with no controllers is always kept, and a field with controllers is
     * tested once per controller, so it can be added more than once and the last tested controller
     * decides whether its name ends up hidden.
     */
    public void updateCustomFieldForCampaign(Campaign campaign, List<CustomField> allCustomFields) {

        if(campaign == null) {
            setFilteredCustomFields(allCustomFields);
        }
        else if(!CollectionUtils.isEmpty(allCustomFields)) {
            // Index by field id, so a controller key other than "__CAMPAIGN_ID" can be resolved to
            // its controlling field.
            Map<String, CustomField> moduleClientCustomFiledMap = new HashMap<String, CustomField>();
            for(CustomField customField : allCustomFields) {
                moduleClientCustomFiledMap.put(customField.getId(), customField);
            }

            List<CustomField> filteredCustomFields = new ArrayList<CustomField>();

            for(CustomField customField : allCustomFields) {

                Map<String, CustomFieldController> customFieldControllerMap = customField.getCustomFieldControllerById();

                if(CollectionUtils.isEmpty(customFieldControllerMap)) {
                    filteredCustomFields.add(customField);
                    continue;
                }

                Set<String> customFieldControllerKeyset = customFieldControllerMap.keySet();
                if(CollectionUtils.isEmpty(customFieldControllerKeyset)) {
                    filteredCustomFields.add(customField);
                    continue;
                }

                for(String controllingFieldId : customFieldControllerKeyset) {
                    CustomFieldController customFieldController = customFieldControllerMap.get(controllingFieldId);
                    Set<String> allSelectedOptionsForControllingField = new HashSet<String>();

                    boolean shouldAdd = false;

                    // Example: a controller keyed "__CAMPAIGN_ID" with campaign id "c1" passes
                    // {"c1"} to canPropertyBeVisible; any other key passes the controlling field's
                    // currently selected values, or an empty set.
                    if(controllingFieldId.equals("__CAMPAIGN_ID")){
                        allSelectedOptionsForControllingField.add(campaign.getId());
                        shouldAdd = PublishingHelper.canPropertyBeVisible(customField, customFieldController, allSelectedOptionsForControllingField);
                    } else {
                        CustomField controllingField = moduleClientCustomFiledMap.get(controllingFieldId);
                        List<String> selectedOptionsForControllingField = getSelectedValues(controllingField);
                        if (controllingField != null && !CollectionUtils.isEmpty(selectedOptionsForControllingField)) {
                            allSelectedOptionsForControllingField.addAll(selectedOptionsForControllingField);
                        }
                        shouldAdd = PublishingHelper.canPropertyBeVisible(customField, customFieldController, allSelectedOptionsForControllingField);
                    }

                    if (shouldAdd) {
                        filteredCustomFields.add(customField);
                        // Refreshes the field's selected options before the field is shown, then
                        // removes it from the hidden set; a field judged invisible is added to the
                        // hidden set instead.
                        updateSelectedValues(customField);
                        mHiddenCustomFields.remove(customField.getFieldName()); // remove from hidden custom field is its visible because of update in campaign
                    } else {
                        mHiddenCustomFields.add(customField.getFieldName());
                    }
                }
            }

            // The merge removes duplicates, so a field added once per controller is stored once.
            addToFilteredCustomFields(filteredCustomFields);
        }
    }

    /**
     * Returns null for a null field. Otherwise it reads the current values from the client map for
     * CLIENT fields and from the partner map for any other type. The taxonomy and both maps must
     * already exist.
     */
    private List<String> getSelectedValues(CustomField customField) {

        List<String> selectedValues = null;

        if(customField == null) {
            selectedValues = null;
        } else {
            CustomWorkflowPropertiesFragment.PropertyFieldType propertyFieldType = CustomFieldUtil.getPropertyFieldType(customField);
            switch (propertyFieldType) {
                // client asset
                case CLIENT:
                    selectedValues = getTaxonomy().getClientCustomProperties().get(customField.getFieldName());
                    break;
                // global asset
                default:
                    selectedValues = getTaxonomy().getPartnerCustomProperties().get(customField.getFieldName());
            }
        }

        return selectedValues;
    }

    /**
     * Replaces the stored values of a CLIENT or PARTNER field with
     * CustomFieldUtil.getNewSelectedOptions, and leaves other property types untouched.
     */
    private void updateSelectedValues(CustomField customField) {
        CustomWorkflowPropertiesFragment.PropertyFieldType propertyFieldType = CustomFieldUtil.getPropertyFieldType(customField);
        List<String> selectedValues;
        List<String> newSelectedValues;
        switch (propertyFieldType) {
            // client asset
            case CLIENT:
                selectedValues = getTaxonomy().getClientCustomProperties().get(customField.getFieldName());
                newSelectedValues = CustomFieldUtil.getNewSelectedOptions(customField, selectedValues);
                getTaxonomy().getClientCustomProperties().put(customField.getFieldName(), newSelectedValues);
                break;
            // global asset
            case PARTNER:
                selectedValues = getTaxonomy().getPartnerCustomProperties().get(customField.getFieldName());
                newSelectedValues = CustomFieldUtil.getNewSelectedOptions(customField, selectedValues);
                getTaxonomy().getPartnerCustomProperties().put(customField.getFieldName(), newSelectedValues);
                break;
            // default, don't need to update
            default:
        }
    }

    /**
     * Set only by the outbound constructor and setAuthorId; it stays null for every other source.
     */
    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }
}
