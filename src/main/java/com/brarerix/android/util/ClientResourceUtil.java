package com.brarerix.android.util;

import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.casemanagment.SystemCustomField;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.configuration.Macro;
import com.brarerix.android.beans.enums.AssetScopeType;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.queues.PartnerQueue;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility class to access {@link com.brarerix.android.beans.bootstrap.ClientResources}
 */
public class ClientResourceUtil
{

    /**
     * Returns {@code List<CustomField>} present in client resources
     *
     * @return {@code List<CustomField>} present in client resources
     */
    public static List<CustomField> getAssetCustomFields()
    {
        // A missing resource store gives null, not an empty list.
        ClientResources clientResources = getClientResources();
        return (null == clientResources) ? null : clientResources.getMediaAssetCustomFields();
    }

    /**
     * Sets {@code List<CustomField>} in to client resources
     */

    public static void setAssetCustomFields(List<CustomField> customFields)
    {
        // Setters assume resources already exist and overwrite the whole stored object on each
        // call.
        ClientResources clientResources = getClientResources();
        clientResources.setMediaAssetCustomFields(customFields);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns {@code List<Campaign>} present in client resources
     *
     * @return {@code List<Campaign>} present in client resources
     */
    public static List<Campaign> getClientCampaigns()
    {
        ClientResources clientResources = getClientResources();
        List<Campaign> campaigns;
        if (null == clientResources)
        {
            campaigns = null;
        }
        else
        {
            Map<String, Campaign> campaignMap = clientResources.getClientCampaigns();
            campaigns = transform(campaignMap);
        }
        return campaigns;
    }

    /**
     * Returns the campaign in client resources with the given id.If the the id is not present returns null
     *
     * @param id
     *         id of the campaign
     * @return the campaign with the given id, or null
     */
    public static Campaign getCampaign(String id)
    {
        Campaign campaign = null;
        if (null != id)
        {
            // Like the other getters, this guards against missing client resources.
            ClientResources clientResources = getClientResources();
            Map<String, Campaign> campignMap = (null == clientResources) ? null : clientResources.getClientCampaigns();
            if (null != campignMap)
            {
                campaign = campignMap.get(id);
            }
        }
        return campaign;
    }

    /**
     * Returns {@code List<Campaign>} from the given {@code Map<String,Campaigns>}
     *
     * @param clientCampaigns
     *         A map containing set of campaigns
     * @return Returns {@code List<Campaign>} from the given {@code Map<String,Campaigns>}
     */
    public static List<Campaign> transform(Map<String, Campaign> clientCampaigns)
    {
        // Never returns null; a null map gives an empty list in map iteration order.
        List<Campaign> campaigns = new ArrayList<>();
        if (null != clientCampaigns)
        {
            for (String string : clientCampaigns.keySet())
            {
                Campaign campaign = clientCampaigns.get(string);
                campaigns.add(campaign);
            }
        }
        return campaigns;
    }

    /**
     * Sets {@code Map<String,Campaign>} in to client resources
     */
    public static void setClientCampaigns(Map<String, Campaign> clientCampaignMap)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setClientCampaigns(clientCampaignMap);
        LocalStore.saveClientResources(clientResources);

    }

    /**
     * Returns {@code List<AssetGroup>} present in client resources
     *
     * @return {@code List<AssetGroup>} present in client resources
     */
    public static List<AssetGroup> getClientGroups()
    {
        ClientResources clientResources = getClientResources();
        return (null == clientResources) ? null : clientResources.getClientGroups();
    }

    /**
     * Sets {@code List<AssetGroup>} in to client resources
     */
    public static void setClientGroups(List<AssetGroup> clientGroups)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setClientGroups(clientGroups);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns the clientGroup of the given id.If the id is not present returns null
     * @param id
     *         id of the client group
     * @return Returns the clientGroup of the given id.If the id is not present returns null
     */
    public static AssetGroup getClientGroup(String id)
    {
        List<AssetGroup> clientGroups = getClientGroups();
        if (!CollectionUtils.isEmpty(clientGroups))
        {
            for (AssetGroup assetGroup : clientGroups)
            {
                String assetGroupId = assetGroup.getId();
                // Ids are compared with equals on the stored group id, so a group with a null id
                // throws.
                if (assetGroupId.equals(id))
                {
                    return assetGroup;
                }
            }
        }
        return null;
    }

    /**
     * Returns {@code ClientResources} from the local store
     *
     * @return {@code ClientResources}
     */
    public static ClientResources getClientResources()
    {
        return LocalStore.getClientResources();
    }

    /**
     * Sets {@code List<CustomField>} in to client resources as universal case custom fields
     */

    public static void setCaseCustomFields(List<CustomField> customFields)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setUniversalCaseCustomFields(customFields);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns {@code List<CustomField>} from universal case custom fields from {@code ClientResources}
     *
     * @return {@code List<CustomField>} from universal case custom fields from {@code ClientResources}
     */
    public static List<CustomField> getCaseCustomFields()
    {
        // No null check on resources here, and callers may receive null lists.
        ClientResources clientResources = getClientResources();
        return clientResources.getUniversalCaseCustomFields();
    }

    /**
     * Sets {@code List<PartnerQueue>} in to client resources as universal case queues
     */

    public static void setCaseQueues(List<PartnerQueue> caseQueues)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setUniversalCaseQueues(caseQueues);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns {@code List<PartnerQueue>} from universal case queues from {@code ClientResources}
     *
     * @return {@code List<PartnerQueue>} from universal case queues from {@code ClientResources}
     */
    public static List<PartnerQueue> getCaseQueues()
    {
        ClientResources clientResources = getClientResources();
        return clientResources.getUniversalCaseQueues();
    }

    /**
     * Sets {@code List<CustomField>} in to client resources as universal case default fields
     */

    public static void setDefaultFields(List<CustomField> customFields)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setUniversalCaseDefaultFields(customFields);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns {@code List<CustomField>} from universal case default fields from {@code ClientResources}
     *
     * @return {@code List<CustomField>} from universal default custom fields from {@code ClientResources}
     */
    public static List<CustomField> getCaseDefaultFields()
    {
        ClientResources clientResources = getClientResources();
        return clientResources.getUniversalCaseDefaultFields();
    }

    /**
     * Sets {@code Map<AssetScopeType, List<Macro>>} in to client resources as universal case macros
     */

    public static void setCaseMacros(Map<AssetScopeType, List<Macro>> macrosList)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setUniversalCaseMacros(macrosList);
        LocalStore.saveClientResources(clientResources);
    }

    /**
     * Returns {@code Map<AssetScopeType, List<Macro>>} from universal case macro lists from {@code ClientResources}
     *
     * @return {@code Map<AssetScopeType, List<Macro>>} from universal case macro lists from {@code ClientResources}
     */
    public static Map<AssetScopeType, List<Macro>> getCaseMacros()
    {
        ClientResources clientResources = getClientResources();
        return clientResources.getUniversalCaseMacros();
    }

    /**
     * gets case status custom field
     */

    public static CustomField getUniversalCaseStatus()
    {
        List<CustomField> defaultFields = getCaseDefaultFields();

        // Throws if default fields were never stored; matching is by field name.
        for (CustomField field : defaultFields)
        {
            if (field.getFieldName().equals(SystemCustomField.CASE_STATUS.getFieldName()))
            {
                return field;
            }
        }
        return null;
    }

    /**
     * gets custom field with given key/id
     */

    public static CustomField getUniversalCaseCustomFieldByKey(String key)
    {
        List<CustomField> defaultFields = getCaseDefaultFields();

        // The key is matched against field names only, and only among default fields.
        for (CustomField field : defaultFields)
        {
            if (field.getFieldName().equals(key))
            {
                return field;
            }
        }
        return null;
    }
    /**
     * Returns the `AssetGroup.UserGroup` of the given id.If the id is not present returns null
     * @param id
     *         id of the user group
     * @return Returns the `AssetGroup.UserGroup` of the given id.If the id is not present returns null
     */
    public static AssetGroup getUserGroup(String id)
    {
        // Searches user groups, not client groups, with the same id rules.
        List<AssetGroup> userGroups = getUserGroups();
        if (!CollectionUtils.isEmpty(userGroups))
        {
            for (AssetGroup assetGroup : userGroups)
            {
                String assetGroupId = assetGroup.getId();
                if (assetGroupId.equals(id))
                {
                    return assetGroup;
                }
            }
        }
        return null;
    }

    /**
     * Returns `List<AssetGroup>'of UserGroups` present in client resources
     *
     * @return `List<AssetGroup>'present in client resources
     */
    public static List<AssetGroup> getUserGroups()
    {
        ClientResources clientResources = getClientResources();
        return (null == clientResources) ? null : clientResources.getUserGroups();
    }

    /**
     * Sets `List<AssetGroup>'of UserGroups` in to client resources
     */
    public static void setUserGroups(List<AssetGroup> userGroups)
    {
        ClientResources clientResources = getClientResources();
        clientResources.setUserGroups(userGroups);
        LocalStore.saveClientResources(clientResources);
    }

    public static void saveClientResources(ClientResources clientResources){
        LocalStore.saveClientResources(clientResources);
    }
}
