/*
 * Bundles per-client resources into one holder: universal case queues, custom and default fields,
 * macros by scope, accessible users, campaigns and funding maps keyed by string, client and user
 * groups, user account targeting presets, and media asset custom fields. Each getter returns the
 * stored object itself and each setter stores its argument as given. Nothing is copied, validated
 * or defaulted, so every field is null until something assigns it.
 */
package com.brarerix.android.beans.bootstrap;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.enums.AssetScopeType;
import com.brarerix.android.beans.paid.FundingInstrument;
import com.brarerix.android.beans.paid.FundingSource;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.queues.PartnerQueue;

import java.util.List;
import java.util.Map;

public class ClientResources {
    private List<PartnerQueue> UNIVERSAL_CASE_QUEUES;
    private List<CustomField> UNIVERSAL_CASE_CUSTOM_FIELDS;
    private List<CustomField> UNIVERSAL_CASE_DEFAULT_FIELDS;
    private Map<AssetScopeType, List<Macro>> UNIVERSAL_CASE_MACROS;
    private List<User> ACCESSIBLE_USERS;
    private Map<String, Campaign> CLIENT_CAMPAIGNS;
    private List<AssetGroup> CLIENT_GROUPS;
    private List<AssetGroup> USER_GROUPS;
    /**
     * FUNDING_INSTRUMENTS and FUNDING_SOURCE have getters but no setters here, so nothing in this
     * class assigns them.
     */
    private Map<String, FundingInstrument> FUNDING_INSTRUMENTS;
    private Map<String, FundingSource> FUNDING_SOURCE;
    /**
     * This class never calls sanitize on the presets, so their id sets may still name assets that
     * are missing from the presets' own asset map.
     */
    private UserAccountTargetingPresets USER_TARGETING_PRESETS;
    private List<CustomField> MEDIA_ASSET_CUSTOM_FIELDS;

    public List<CustomField> getMediaAssetCustomFields() {
        return MEDIA_ASSET_CUSTOM_FIELDS;
    }

    public void setMediaAssetCustomFields(List<CustomField> MediaAssetCustomFields) {
        this.MEDIA_ASSET_CUSTOM_FIELDS = MediaAssetCustomFields;
    }

    public void setClientCampaigns(Map<String, Campaign> clientCampaigns) {
        this.CLIENT_CAMPAIGNS = clientCampaigns;
    }

    public Map<String, Campaign> getClientCampaigns() {
        return CLIENT_CAMPAIGNS;
    }

    public List<AssetGroup> getClientGroups() {
        return CLIENT_GROUPS;
    }

    public void setClientGroups(List<AssetGroup> clientGroups) {
        this.CLIENT_GROUPS = clientGroups;
    }

    public UserAccountTargetingPresets getUserAccountTargetingPresets() {
        return USER_TARGETING_PRESETS;
    }

    public void setUserAccountTargetingPresets(UserAccountTargetingPresets userAccountTargetingPresets) {
        this.USER_TARGETING_PRESETS = userAccountTargetingPresets;
    }

    public List<User> getAccessibleUsers() {
        return ACCESSIBLE_USERS;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public void setAccessibleUsers(List<User> ACCESSIBLE_USERS) {
        this.ACCESSIBLE_USERS = ACCESSIBLE_USERS;
    }

    public Map<String, FundingInstrument> getFundingInstruments() {
        return FUNDING_INSTRUMENTS;
    }

    public Map<String, FundingSource> getFundingSource() {
        return FUNDING_SOURCE;
    }

    public List<CustomField> getUniversalCaseCustomFields() {
        return UNIVERSAL_CASE_CUSTOM_FIELDS;
    }

    public List<PartnerQueue> getUniversalCaseQueues() {
        return UNIVERSAL_CASE_QUEUES;
    }

    /**
     * Keyed by AssetScopeType, each scope mapping to its own macro list; a scope with no entry
     * gives null from get.
     */
    public Map<AssetScopeType, List<Macro>> getUniversalCaseMacros() {
        return UNIVERSAL_CASE_MACROS;
    }

    public List<CustomField> getUniversalCaseDefaultFields() {
        return UNIVERSAL_CASE_DEFAULT_FIELDS;
    }

    public void setUniversalCaseCustomFields(List<CustomField> customFields) {
        this.UNIVERSAL_CASE_CUSTOM_FIELDS = customFields;
    }

    public void setUniversalCaseQueues(List<PartnerQueue> customFields) {
        this.UNIVERSAL_CASE_QUEUES = customFields;
    }

    public void setUniversalCaseDefaultFields(List<CustomField> customFields) {
        this.UNIVERSAL_CASE_DEFAULT_FIELDS = customFields;
    }

    public void setUniversalCaseMacros(Map<AssetScopeType, List<Macro>> universalCaseMacros) {
        this.UNIVERSAL_CASE_MACROS = universalCaseMacros;
    }

    public List<AssetGroup> getUserGroups() {
        return USER_GROUPS;
    }

    public void setUserGroups(List<AssetGroup> userGroups) {
        this.USER_GROUPS = userGroups;
    }
}
