/*
 * Maps each reporting field name to the way its raw values become display text. A constant either
 * carries a parse class and view type, which are used when its values are resolved into objects,
 * or is built with the boolean constructor and turns coded keys such as "T" and "F" into labels
 * through getLocalLookupValue. The of method turns a field name string into a constant and returns
 * null when no constant matches. The post constants also supply extra ACCOUNT_ID lookup keys
 * through getAdditionalLookupFields, and getResolveFieldType lets some constants name another
 * constant to resolve under.
 */
package com.brarerix.android.ui.reporting;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.profile.AudienceProfile;
import com.brarerix.android.beans.reporting.DataHolder;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.reporting.UniversalCaseWithProfile;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.beans.suggestion.Campaign;
import com.brarerix.truffle.util.DateUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Constant names are matched exactly and case-sensitively by of, so names that differ only in
 * casing, such as POST_ID and postId, are separate constants with their own settings.
 */
public enum ReportingLookupFields {
    /**
     * Values resolve to Account objects shown in the ACCOUNT view, and the label is the screen
     * name, or null for a null account. The name of this constant is also the map key used by
     * getAdditionalLookupFieldsForPost, so renaming it changes that key.
     */
    ACCOUNT_ID(Account.class, DataHolder.ViewType.ACCOUNT) {
        @Override
        public String getDisplayName(Object object) {
            Account account = (Account) object;
            return account == null ? null : account.getScreenName();
        }
    },
    /**
     * Constants without arguments use the no-arg constructor, so they get NameIdEntity as parse
     * class, the DEFAULT view and the toString display from the base getDisplayName.
     */
    paidInitiativeId,
    adName,
    INBOUND_CUSTOM_PROPERTY,
    OUTBOUND_CUSTOM_PROPERTY,
    /**
     * Keeps the NameIdEntity parse class of the no-arg constructor, but getResolveFieldType
     * returns "CLIENT_ID", which points resolution at the CLIENT_ID constant.
     */
    clientId {
        @Override
        public String getResolveFieldType() {
            return CLIENT_ID.name();
        }
    },
    /**
     * The value is a Long timestamp formatted with the pattern "MMM-dd-yy", which gives a
     * three-letter month, a two-digit day and a two-digit year joined by hyphens.
     */
    date(Long.class) {
        @Override
        public String getDisplayName(Object object) {
            Long timeStamp = (Long) object;
            return DateUtils.getDate(timeStamp, "MMM-dd-yy");
        }
    },
    /**
     * Uses the same timestamp handling and pattern as date.
     */
    SN_CREATED_TIME(Long.class) {
        @Override
        public String getDisplayName(Object object) {
            Long timeStamp = (Long) object;
            return DateUtils.getDate(timeStamp, "MMM-dd-yy");
        }
    },
    /**
     * Behaves like ACCOUNT_ID: screen name of the Account, or null. It is not the key used for the
     * extra post lookups.
     */
    accountIds(Account.class, DataHolder.ViewType.ACCOUNT) {
        @Override
        public String getDisplayName(Object object) {
            Account account = (Account) object;
            return account == null ? null : account.getScreenName();
        }
    },
    /**
     * The label is the campaign name, or null when the campaign is null.
     */
    CAMPAIGN_ID(Campaign.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            Campaign campaign = (Campaign) object;
            return campaign == null ? null : campaign.getName();
        }
    },
    /**
     * This constant and every User constant down to SUBSCRIBER share getDisplayNameForUser, so
     * they all show the user's visible id, or null for a null user.
     */
    USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    AFFECTED_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    APPROVAL_USER(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    APPROVER_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    APPROVAL_ASSIGNEE_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    APPROVAL_SENDER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    RECEIVER_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    CREATED_BY_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    ASSIGNED_BY_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    ACTING_USER_ID(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    SUGGESTION_OWNER_USER(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    SUBSCRIBER(User.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForUser((User) object);
        }
    },
    /**
     * Values stay plain Strings and are shown exactly as received, so a null value yields null
     * here instead of the exception the base toString display would throw.
     */
    CLIENT_ID(String.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return (String) object;
        }
    },
    /**
     * This constant and the other three AssetGroup constants show the group name through
     * getDisplayNameForGroup, or null for a null group.
     */
    CLIENT_GROUP_ID(AssetGroup.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForGroup((AssetGroup) object);
        }
    },
    USER_GROUP_ID(AssetGroup.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForGroup((AssetGroup) object);
        }
    },
    ACCOUNT_GROUP_ID(AssetGroup.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForGroup((AssetGroup) object);
        }
    },
    ASSIGNED_TO_USER_GROUP_ID(AssetGroup.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForGroup((AssetGroup) object);
        }
    },
    /**
     * Media constants show the asset name through getDisplayNameForMedia, or null for a null
     * asset.
     */
    imageSamId(SocialMediaAsset.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForMedia((SocialMediaAsset) object);
        }
    },
    MEDIA_ASSET_ID(SocialMediaAsset.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForMedia((SocialMediaAsset) object);
        }
    },
    /**
     * Profile constants show the full name from the profile's contact info, or null for a null
     * profile.
     */
    SN_PROFILE_ID(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }
    },
    FROM_SN_USER(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }
    },
    CASE_SN_PROFILE_ID(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }
    },
    /**
     * The object is read directly without a null check, and a case without a profile shows an
     * empty string rather than null.
     */
    CASE(UniversalCaseWithProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            UniversalCaseWithProfile universalCaseWithProfile = (UniversalCaseWithProfile) object;
            InboundProfile profile = universalCaseWithProfile.getProfile();
            return profile == null ? "" : profile.getName();
        }
    },
    /**
     * Post constants do not override getDisplayName, so posts are shown with toString. Their extra
     * lookup sends the account ids of the given posts under ACCOUNT_ID.
     */
    POST_ID(Post.class, DataHolder.ViewType.POST) {
        @Override
        public Map<String, Set<String>> getAdditionalLookupFields(Collection<Object> objects) {
            return getAdditionalLookupFieldsForPost(objects);
        }
    },
    postId(Post.class, DataHolder.ViewType.POST) {
        @Override
        public Map<String, Set<String>> getAdditionalLookupFields(Collection<Object> objects) {
            return getAdditionalLookupFieldsForPost(objects);
        }
    },
    REPLY_POST_ID(Post.class, DataHolder.ViewType.POST) {
        @Override
        public Map<String, Set<String>> getAdditionalLookupFields(Collection<Object> objects) {
            return getAdditionalLookupFieldsForPost(objects);
        }
    },
    /**
     * Same extra account lookup as the other post constants, but the single-argument constructor
     * leaves the view type at DEFAULT instead of POST.
     */
    PARENT_POST_ID(Post.class) {
        @Override
        public Map<String, Set<String>> getAdditionalLookupFields(Collection<Object> objects) {
            return getAdditionalLookupFieldsForPost(objects);
        }
    },
    /**
     * The four inbound message constants show the sender profile's screen name. The message itself
     * must be non-null, because only the sender profile is checked for null.
     */
    UNIFIED_MESSAGE_ID(InboundMessage.class, DataHolder.ViewType.INBOUND) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForInboundMessage((InboundMessage) object);
        }
    },
    ES_MESSAGE_ID(InboundMessage.class, DataHolder.ViewType.INBOUND) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForInboundMessage((InboundMessage) object);
        }
    },
    SIGNAL_ID(InboundMessage.class, DataHolder.ViewType.INBOUND) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForInboundMessage((InboundMessage) object);
        }
    },
    REPLY_SIGNAL_ID(InboundMessage.class, DataHolder.ViewType.INBOUND) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForInboundMessage((InboundMessage) object);
        }
    },
    /**
     * The boolean constructor leaves mParseClass null, so shouldMakeNetworkRequest returns false
     * and labels come only from getLocalLookupValue. Here "T" gives "Owned Mentions", "F" gives
     * "Earned Mentions", and any other key comes back unchanged. The key must be non-null, because
     * equals is called on it.
     */
    POST_TYPE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "Owned Mentions";
            } else if (key.equals("F")) {
                key = "Earned Mentions";
            }
            return key;
        }
    },
    /**
     * "T" maps to "Active" and "F" to "Inactive". USER_STATE below maps "F" to "Deleted" instead.
     */
    ACCOUNT_STATE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "Active";
            } else if (key.equals("F")) {
                key = "Inactive";
            }
            return key;
        }
    },
    USER_STATE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "Active";
            } else if (key.equals("F")) {
                key = "Deleted";
            }
            return key;
        }
    },
    PASSWORD_LOGIN_DISABLED(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "YES";
            } else if (key.equals("F")) {
                key = "NO";
            }
            return key;
        }
    },
    /**
     * Only the five exact role codes are translated, for example "CLIADMN" to "Client Admin".
     * Lower-case or unknown codes pass through as they are.
     */
    USER_TYPE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("CLIUSER")) {
                key = "Client User";
            } else if (key.equals("CLIADMN")) {
                key = "Client Admin";
            } else if (key.equals("PRTADMN")) {
                key = "Partner Admin";
            } else if (key.equals("PRTUSER")) {
                key = "Partner User";
            } else if (key.equals("SUPUSER")) {
                key = "Super User";
            }
            return key;
        }
    },
    /**
     * Matching compares strings, not numbers, so "1" becomes "Positive" while "+1" or "1.0" is
     * returned unchanged, and only the five keys from "-2" to "2" get labels.
     */
    SENTIMENT(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("-2")) {
                key = "Strong Negative";
            } else if (key.equals("-1")) {
                key = "Negative";
            } else if (key.equals("0")) {
                key = "Neutral";
            } else if (key.equals("1")) {
                key = "Positive";
            } else if (key.equals("2")) {
                key = "Strong Positive";
            }
            return key;
        }
    },
    /**
     * Accepts both the single-letter and the word form, "T"/"true" and "F"/"false". The comparison
     * is case-sensitive, so "TRUE" is not translated. PROFANE, GEO_TARGETING_ENABLED,
     * GATING_ENABLED and VERIFIED_USER follow the same two-form rule.
     */
    SPAM(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T") || key.equals("true")) {
                key = "Spam";
            } else if (key.equals("F") || key.equals("false")) {
                key = "Not Spam";
            }
            return key;
        }
    },
    PROFANE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T") || key.equals("true")) {
                key = "Profane";
            } else if (key.equals("F") || key.equals("false")) {
                key = "Not Profane";
            }
            return key;
        }
    },
    GEO_TARGETING_ENABLED(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T") || key.equals("true")) {
                key = "Targeted";
            } else if (key.equals("F") || key.equals("false")) {
                key = "Not Targeted";
            }
            return key;
        }
    },
    GATING_ENABLED(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T") || key.equals("true")) {
                key = "Gated";
            } else if (key.equals("F") || key.equals("false")) {
                key = "Not Gated";
            }
            return key;
        }
    },
    /**
     * Each of the six location codes gets a readable label, for example "YT_OTHER" becomes "Other"
     * and "EXTERNAL_APP" becomes "External Application". Any other code is returned unchanged.
     */
    PLAYER_LOCATION(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("WATCH")) {
                key = "Watch";
            } else if (key.equals("MOBILE")) {
                key = "Mobile";
            } else if (key.equals("YT_OTHER")) {
                key = "Other";
            } else if (key.equals("EMBEDDED")) {
                key = "Embedded";
            } else if (key.equals("CHANNEL")) {
                key = "Channel";
            } else if (key.equals("EXTERNAL_APP")) {
                key = "External Application";
            }
            return key;
        }
    },
    /**
     * Accepts only the single-letter form: "T" gives "Archived" and "F" gives "Not Archived".
     * Unlike SPAM, "true" and "false" are not translated.
     */
    iA(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "Archived";
            } else if (key.equals("F")) {
                key = "Not Archived";
            }
            return key;
        }
    },
    /**
     * Gives the same labels as SPAM, but only for "T" and "F". The word forms pass through
     * unchanged.
     */
    iS(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "Spam";
            } else if (key.equals("F")) {
                key = "Not Spam";
            }
            return key;
        }
    },
    BOOLEAN(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T")) {
                key = "True";
            } else if (key.equals("F")) {
                key = "False";
            }
            return key;
        }
    },
    VERIFIED_USER(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("T") || key.equals("true")) {
                key = "Yes";
            } else if (key.equals("F") || key.equals("false")) {
                key = "No";
            }
            return key;
        }
    },
    /**
     * DRAFT, APPROVAL, SCHEDULED and SENT are title-cased. APPROVED and any unlisted status come
     * back as the same text.
     */
    STATUS(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("DRAFT")) {
                key = "Draft";
            } else if (key.equals("APPROVAL")) {
                key = "Approval";
            } else if (key.equals("SCHEDULED")) {
                key = "Scheduled";
            } else if (key.equals("SENT")) {
                key = "Sent";
            } else if (key.equals("APPROVED")) {
                key = "APPROVED";
            }
            return key;
        }
    },
    CAMPAIGN_STATUS(true) {
        @Override
        public String getLocalLookupValue(String key) {
            if (key.equals("DRAFT")) {
                key = "Draft";
            } else if (key.equals("APPROVED")) {
                key = "APPROVED";
            } else if (key.equals("EXPIRED")) {
                key = "EXPIRED";
            }
            return key;
        }
    },
    /**
     * The key is parsed as an integer and looked up through MessageType.fromMessageTypeCode. For
     * example, "3" becomes code 3 and returns that type's display name. A key that fails to parse,
     * null included, leaves the marker at -1 and is returned unchanged. Because -1 is the marker,
     * a literal "-1" key is also returned unchanged.
     */
    SN_MESSAGE_TYPE(true) {
        @Override
        public String getLocalLookupValue(String key) {
            int messageTypeConstant = -1;
            try {
                messageTypeConstant = Integer.valueOf(key);
            } catch (Exception e) {

            }

            if (messageTypeConstant != -1) {
                MessageType messageType = MessageType.fromMessageTypeCode(messageTypeConstant);
                key = messageType.getDisplayName();
            }

            return key;
        }
    },
    /**
     * Shows the entity's name, or an empty string when the object is null or is not a
     * NameIdEntity. The instanceof test alone already rejects null.
     */
    TOPIC_IDS(NameIdEntity.class) {
        @Override
        public String getDisplayName(Object object) {
            String name = "";
            if (object != null && object instanceof NameIdEntity) {
                NameIdEntity nameIdEntity = (NameIdEntity) object;

                name = nameIdEntity.getName();
            }

            return name;
        }
    },
    /**
     * The four audience list constants show profile full names, and getResolveFieldType names
     * SN_PROFILE_ID, so their ids are resolved as that field.
     */
    ADVOCATES(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }

        @Override
        public String getResolveFieldType() {
            return SN_PROFILE_ID.name();
        }
    },
    DETRACTORS(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }

        @Override
        public String getResolveFieldType() {
            return SN_PROFILE_ID.name();
        }
    },
    PROLIFIC_USERS(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }

        @Override
        public String getResolveFieldType() {
            return SN_PROFILE_ID.name();
        }
    },
    KLOUT_USERS(AudienceProfile.class, DataHolder.ViewType.TEXT) {
        @Override
        public String getDisplayName(Object object) {
            return getDisplayNameForProfile((AudienceProfile) object);
        }

        @Override
        public String getResolveFieldType() {
            return SN_PROFILE_ID.name();
        }
    },
    /**
     * Casts and reads the name without a null check, unlike TOPIC_IDS, so the object must be a
     * non-null NameIdEntity.
     */
    US_STATE(NameIdEntity.class) {
        @Override
        public String getDisplayName(Object object) {
            NameIdEntity nameIdEntity = (NameIdEntity) object;
            return nameIdEntity.getName();
        }
    },
    /**
     * Passing NameIdEntity explicitly gives the same parse class the no-arg constructor sets, with
     * the DEFAULT view and the toString display.
     */
    CLIENT_QUEUE_IDS(NameIdEntity.class),
    MEDIA_ASSET_CUSTOM_PROPERTY(NameIdEntity.class),
    SN_TYPE,
    COUNTRY,
    lng,
    LANGUAGE,
    LOCALE;

    /**
     * Only the boolean constructor sets this field. Every other constant reports false from
     * hasLocalLookup.
     */
    private boolean mLocalLookup = false;
    /**
     * This field is null only for constants built with the boolean constructor. That makes
     * shouldMakeNetworkRequest false for exactly those constants.
     */
    private Class mParseClass;
    /**
     * Only the two-argument constructor replaces this DEFAULT view type.
     */
    private DataHolder.ViewType mViewType = DataHolder.ViewType.DEFAULT;

    /**
     * Used by the constants declared without arguments. It defaults the parse class to
     * NameIdEntity, so those constants still report true from shouldMakeNetworkRequest.
     */
    ReportingLookupFields() {
        this.mParseClass = NameIdEntity.class;
    }

    ReportingLookupFields(Class parseClass) {
        this.mParseClass = parseClass;
    }

    ReportingLookupFields(Class parseClass, DataHolder.ViewType viewType) {
        this.mParseClass = parseClass;
        this.mViewType = viewType;
    }

    /**
     * Leaves mParseClass null and the view type at DEFAULT, which marks the constant as one whose
     * labels are produced locally.
     */
    ReportingLookupFields(boolean hasLocalLookup) {
        this.mLocalLookup = hasLocalLookup;
    }

    private static String getDisplayNameForUser(User user) {
        return user == null ? null : user.getVisibleId();
    }

    private static String getDisplayNameForGroup(AssetGroup assetGroup) {
        return assetGroup == null ? null : assetGroup.getGroupName();
    }

    private static String getDisplayNameForMedia(SocialMediaAsset mediaAsset) {
        return mediaAsset == null ? null : mediaAsset.getName();
    }

    private static String getDisplayNameForProfile(AudienceProfile audienceProfile) {
        // A null profile yields null, but the contact info is not checked, so a profile without
        // contact info throws NullPointerException.
        return audienceProfile == null ? null : audienceProfile.getContactInfo().getFullName();
    }

    private static String getDisplayNameForInboundMessage(InboundMessage inboundMessage) {
        InboundProfile senderProfile = inboundMessage.getSenderProfile();
        return senderProfile == null ? null : senderProfile.getScreenName();
    }

    /**
     * Every element must be a Post, or the cast throws ClassCastException. Ids are turned into
     * strings and collected in a set, so posts with account ids 10, 10 and 12 yield {"10", "12"}.
     */
    private static Set<String> getLookupKeysForOutboundAccount(Collection<Object> objects) {
        Set<String> lookupKeys = new HashSet<>();

        for (Object object : objects) {
            Post post = (Post) object;
            String accountID = String.valueOf(post.getAccountId());
            lookupKeys.add(accountID);
        }

        return lookupKeys;
    }

    /**
     * Wraps the account keys in a map under the ACCOUNT_ID name. For the posts above this gives
     * {"ACCOUNT_ID": {"10", "12"}}, and an empty collection gives ACCOUNT_ID mapped to an empty
     * set.
     */
    private static Map<String, Set<String>> getAdditionalLookupFieldsForPost(Collection<Object> objects) {
        Map<String, Set<String>> additionalLookupDetails = new HashMap<>();
        Set<String> lookupForAccount = getLookupKeysForOutboundAccount(objects);

        if (lookupForAccount == null) {
            additionalLookupDetails = null;
        } else {
            additionalLookupDetails.put(ACCOUNT_ID.name(), lookupForAccount);
        }

        return additionalLookupDetails;
    }

    /**
     * valueOf throws for unknown names and for null, and both cases are caught, so callers get
     * null. Matching is exact, so "post_id" returns null even though "postId" and "POST_ID" exist.
     */
    public static ReportingLookupFields of(String lookupFieldName) {
        ReportingLookupFields fields = null;
        try {
            fields = valueOf(lookupFieldName);
        } catch (Exception e) {
            // ignored
        }

        return fields;
    }

    /**
     * Returns false only for constants built with the boolean constructor, since every other
     * constructor sets a parse class.
     */
    public boolean shouldMakeNetworkRequest() {
        return mParseClass != null;
    }

    public Class getParseClass() {
        return mParseClass;
    }

    public DataHolder.ViewType getViewType() {
        return mViewType;
    }

    /**
     * Base display used by constants that do not override it. It calls toString, so a null object
     * throws NullPointerException.
     */
    public String getDisplayName(Object object) {
        return object.toString();
    }

    public boolean hasLocalLookup() {
        return mLocalLookup;
    }

    /**
     * Identity mapping for constants without local labels. Callers can check hasLocalLookup first
     * to know whether a translation applies.
     */
    public String getLocalLookupValue(String key) {
        return key;
    }

    /**
     * Returns null unless overridden. The overrides return the name of another constant, CLIENT_ID
     * or SN_PROFILE_ID, to resolve under.
     */
    public String getResolveFieldType() {
        return null;
    }

    /**
     * Returns null unless overridden. Only the four post constants override it, and they return
     * the ACCOUNT_ID key map.
     */
    public Map<String, Set<String>> getAdditionalLookupFields(Collection<Object> objects) {
        return null;
    }
}
