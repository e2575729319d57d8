/*
 * Lists the editable workflow properties of a social media asset, each with a display title and a
 * getValue that renders the asset's current value as text. WorkflowFragment uses the constant
 * names, not the titles, as request tags. Collection properties resolve ids to display names
 * through BootstrapUtil and ClientResourceUtil and join them with ", ". Ids that do not resolve
 * are skipped. When there is nothing to show, some constants return null and others return an
 * empty string, so callers have to handle both. Every constant overrides the base getValue.
 */
package com.brarerix.android.ui.sam.detail;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.sam.AssetShareConfig;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.ShareLevel;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.ui.sam.SAMUtils;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.ClientResourceUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;

import java.util.List;
import java.util.Set;

/**
 * Enum representing types of workflow properties.
 */
public enum WorkflowProperty {
    Name("Name") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            return asset.getName();
        }
    },
    Description("Description") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            return asset.getDescription();
        }
    },
    Status("Status") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            // Returns null when the asset has no status.
            String status = null;
            MediaAssetStatus mediaAssetStatus = asset.getAssetStatus();
            if (mediaAssetStatus != null) {
                status = mediaAssetStatus.getTitle();
            }
            return status;
        }
    },
    Campaigns("Campaigns") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            StringBuilder campaignValues = new StringBuilder();
            Set<String> campaignIds = asset.getCampaignIds();
            if (!CollectionUtils.isEmpty(campaignIds)) {
                for (String campaignId : campaignIds) {
                    // Campaign ids with no known campaign add nothing, not even a placeholder.
                    Campaign campaign = BootstrapUtil.getCampaign(campaignId);
                    if (campaign != null) {
                        campaignValues.append(campaign.getCampaignName()).append(", ");
                    }
                }
            }
            // Removes the trailing ", ": for example, "A, B, " (length 6) becomes substring(0, 4),
            // which is "A, B".
            return campaignValues.length() > 0 ? campaignValues.substring(0, campaignValues.length() - 2) : "";
        }
    },
    Tags("Tags") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            StringBuilder tagValues = new StringBuilder();
            Set<String> tags = asset.getTags();
            if (!CollectionUtils.isEmpty(tags)) {
                for (String tag : tags) {
                    // Tags appear in the set's iteration order.
                    tagValues.append(tag).append(", ");
                }
            }
            return tagValues.length() > 0 ? tagValues.substring(0, tagValues.length() - 2) : "";
        }
    },
    Visibility("Visibility") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            List<AssetShareConfig> shareConfigs = asset.getShareConfigs();
            if(!CollectionUtils.isEmpty(shareConfigs)) {
                StringBuilder shareConfigValue = new StringBuilder();
                for (AssetShareConfig shareConfig : shareConfigs) {
                    ShareLevel shareLevel = shareConfig.getShareLevel();
                    // A GLOBAL config returns "Global" at once and drops any names already
                    // collected from earlier configs.
                    if (shareLevel.equals(ShareLevel.GLOBAL))
                        return "Global";

                    Set<String> shareIds = shareConfig.getSharedWithIds();
                    switch (shareLevel) {
                        case CLIENT:
                            for (String id : shareIds) {
                                // CLIENT and USER ids are parsed as longs, so a non-numeric id
                                // throws NumberFormatException. Group ids are looked up as
                                // strings.
                                Client client = BootstrapUtil.getClient(Long.parseLong(id));
                                if (client != null)
                                    shareConfigValue.append(client.clientName).append(", ");
                            }
                            break;
                        case CLIENT_GROUP:
                            for (String id : shareIds) {
                                AssetGroup clientGroup = ClientResourceUtil.getClientGroup(id);
                                if (clientGroup != null) {
                                    shareConfigValue.append(clientGroup.getGroupName()).append(", ");
                                }
                            }
                            break;
                        case USER:
                            for (String id : shareIds) {
                                User user = BootstrapUtil.getUser(Long.parseLong(id));
                                if (user != null) {
                                    shareConfigValue.append(user.getName()).append(", ");
                                }
                            }
                            break;
                        case USER_GROUP:
                            for (String id : shareIds) {
                                AssetGroup userGroup = ClientResourceUtil.getUserGroup(id);
                                if (userGroup != null) {
                                    shareConfigValue.append(userGroup.getGroupName()).append(", ");
                                }
                            }
                            break;
                        // Other share levels add no names.
                        default:
                            break;
                    }
                    if (!shareLevel.equals(ShareLevel.CLIENT)) {
                        if (shareLevel.equals(ShareLevel.CLIENT_GROUP)) {
                        }
                    }
                }
                // A non-empty config list with no resolvable names gives "", while an absent or
                // empty list gives null.
                return shareConfigValue.length() > 0 ? shareConfigValue.substring(0, shareConfigValue.length() - 2) : "";
            }
            return null;
        }
    },
    AvailableFrom("Available From") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            Long availableFrom = asset.getAvailableAfterTime();
            // A stored 0 counts as unset, the same as null.
            return (availableFrom == null || availableFrom == 0) ? null : DateUtils.getStandardDate(availableFrom);
        }
    },
    ExpiresOn("Expires On") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            Long expiresOn = asset.getExpiryTime();
            // Null and 0 are checked before the comparisons so that unboxing cannot throw. A past
            // expiry shows nothing. Any value at or above AssetNeverExpiresValue shows "Never
            // Expires", and any other value is shown as a formatted date.
            return (expiresOn == null || expiresOn == 0 || expiresOn < System.currentTimeMillis()) ? null :
                    (expiresOn >= SAMUtils.AssetNeverExpiresValue) ? "Never Expires" : DateUtils.getStandardDate(expiresOn);
        }
    },
    Restricted("Restricted") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            boolean isRestricted = asset.isRestricted();
            return isRestricted ? "Restricted" : "Not Restricted";
        }
    },
    CustomProperties("Custom Properties") {
        @Override
        public String getValue(SocialMediaAsset asset) {
            // Returns a single space whatever the asset's custom properties hold.
            return " ";
        }
    };

    /**
     * Set once by the constructor and used only for display.
     */
    private String mTitle;

    WorkflowProperty(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Fallback only, since every constant overrides it.
     */
    public String getValue(SocialMediaAsset asset) {
        return null;
    }
}
