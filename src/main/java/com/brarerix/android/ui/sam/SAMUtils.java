/*
 * Static helpers for the social asset screens. They build the supported asset type list and the
 * default include and exclude filters derived from it, and turn selected search facet values into
 * filter maps. They also answer permission questions about an asset by combining PermissionUtil
 * rights, BootstrapUtil session flags and the asset's own status, expiry, owner and restriction
 * data. Suggest, publish and download checks all go through isAssetSuggestable, which relies on
 * isSamePartner. No mutable state is kept, so every call reads the current bootstrap and
 * permission data afresh.
 */
package com.brarerix.android.ui.sam;

import com.brarerix.android.beans.enums.PermissionBasedEntity;
import com.brarerix.android.beans.enums.PermissionType;
import com.brarerix.android.beans.sam.MediaAssetStatus;
import com.brarerix.android.beans.sam.MediaAssetType;
import com.brarerix.android.beans.reporting.SearchFacetCount;
import com.brarerix.android.beans.reporting.SearchFacetField;
import com.brarerix.android.beans.sam.SearchFacetResponse;
import com.brarerix.android.beans.sam.SearchFieldType;
import com.brarerix.android.beans.sam.SocialAssetFacetAndFilterKey;
import com.brarerix.android.beans.sam.SocialMediaAsset;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.PermissionUtil;
import com.brarerix.android.util.UsageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAMUtils
{
    /**
     * Builds a new list on each call, so callers may change it freely. TARGETING is added only
     * while the bootstrap flag is on, so both default filters below change with that flag.
     */
    public static List<MediaAssetType> getSupportedAssetTypes()
    {
        List<MediaAssetType> supportedAssets = new ArrayList<MediaAssetType>();
        supportedAssets.add(MediaAssetType.PHOTO);
        supportedAssets.add(MediaAssetType.VIDEO);
        supportedAssets.add(MediaAssetType.TEXT);
        supportedAssets.add(MediaAssetType.LINK);
        supportedAssets.add(MediaAssetType.POST);
        supportedAssets.add(MediaAssetType.PRESENTATION);
        supportedAssets.add(MediaAssetType.PSD);
        supportedAssets.add(MediaAssetType.DOC);
        supportedAssets.add(MediaAssetType.RICH_TEXT);
        supportedAssets.add(MediaAssetType.EXCEL);
        supportedAssets.add(MediaAssetType.PDF);
        supportedAssets.add(MediaAssetType.FONT);
		if (BootstrapUtil.shouldEnableTargetingAssetInSAM()) {
			supportedAssets.add(MediaAssetType.TARGETING);
		}
        return supportedAssets;
    }

    /**
     * The include filter restricts ASSET_TYPE to the names of the currently supported types.
     */
    public static Map<SocialAssetFacetAndFilterKey, List<String>> getDefaultIncludeFilter()
    {
        Map<SocialAssetFacetAndFilterKey, List<String>> filter = new HashMap<SocialAssetFacetAndFilterKey, List<String>>();
        filter.put(SocialAssetFacetAndFilterKey.ASSET_TYPE, getSupportedAssetTypesName());
        return filter;
    }

    /**
     * The exclude filter is the complement of the include filter. For example, with the targeting
     * flag off, TARGETING is in this list; with it on, it is not.
     */
    public static Map<SocialAssetFacetAndFilterKey, List<String>> getDefaultExcludeFilter()
    {
        Map<SocialAssetFacetAndFilterKey, List<String>> filter = new HashMap<SocialAssetFacetAndFilterKey, List<String>>();
        List<String> unsupportedAssetType = new ArrayList<String>();
        for(MediaAssetType mediaAssetType : MediaAssetType.values())
            unsupportedAssetType.add(mediaAssetType.name());
        
        List<String> supportedAssetType = getSupportedAssetTypesName();
        // removeAll matches by String equality, which works here because both lists hold enum
        // name() values.
        unsupportedAssetType.removeAll(supportedAssetType);
        filter.put(SocialAssetFacetAndFilterKey.ASSET_TYPE, unsupportedAssetType);
        return filter;
    }

    /**
     * Converts the supported types to their enum names, which is the form the filter maps use.
     */
    private static List<String> getSupportedAssetTypesName()
    {
        List<String> supportedMediaAssetTypes = new ArrayList<String>();
        for(MediaAssetType mediaAssetType : getSupportedAssetTypes())
            supportedMediaAssetTypes.add(mediaAssetType.name());
        return supportedMediaAssetTypes;
    }

    /**
     * Rebuilds custom field selections from the last saved SAM filter. The result maps a facet
     * field id to its selected value names. It is null when nothing was saved, and it can be an
     * empty map when no custom field had a selected value.
     */
    public static Map<String, List<String>> getSavedCustomFields()
    {
        Map<String, List<String>> customFields;
        List<SearchFacetResponse> searchFacetResponses = UsageUtil.getLastSelectedFiterForSAM();
        if(CollectionUtils.isEmpty(searchFacetResponses)) {
            customFields = null;
        } else {
            customFields = new HashMap<String, List<String>>();
            for(SearchFacetResponse searchFacetResponse : searchFacetResponses) {
                SearchFacetField searchFacetField = searchFacetResponse.getFacetField();
                SearchFieldType searchFieldType = searchFacetField.getFieldType();
                // Each saved response needs a non-null facet field and field type, because equals
                // is called on the type. Non-custom fields are skipped here;
                // createFilterMapFromFacets handles those.
                if(searchFieldType.equals(SearchFieldType.CUSTOM_FIELD)) {
                    List<String> values = new ArrayList<String>();
                    List<SearchFacetCount> searchFacetCounts = searchFacetResponse.getValues();
                    if(!CollectionUtils.isEmpty(searchFacetCounts)) {
                        for(SearchFacetCount searchFacetCount : searchFacetCounts) {
                            String name = searchFacetCount.getName();
                            boolean isSelected = searchFacetCount.isSelected();
                            if(isSelected)
                                values.add(name);
                        }
                        // Fields with no selected value are left out, so the map never holds empty
                        // lists.
                        if(!CollectionUtils.isEmpty(values))
                            customFields.put(searchFacetField.getId(), values);
                    }
                }
            }
        }
        return customFields;
    }

    /**
     * Converts facet selections into a filter keyed by SocialAssetFacetAndFilterKey. It returns
     * null for null or empty input. If two responses resolve to the same key, the later one
     * replaces the earlier.
     */
    public static Map<SocialAssetFacetAndFilterKey, List<String>> createFilterMapFromFacets(List<SearchFacetResponse> searchFacetResponses)
    {
        Map<SocialAssetFacetAndFilterKey, List<String>> filter;
        if(CollectionUtils.isEmpty(searchFacetResponses))
        {
            filter = null;
        } else {
            filter = new HashMap<SocialAssetFacetAndFilterKey, List<String>>();
            for(SearchFacetResponse searchFacetResponse : searchFacetResponses)
            {
                SearchFacetField facetField = searchFacetResponse.getFacetField();
                String facetFieldName = facetField.getId();
                // The facet id is matched against enum names ignoring case. Ids with no matching
                // constant give null and are dropped at the put below.
                SocialAssetFacetAndFilterKey socialAssetFacetAndFilterKey = getSocialAssetFacetAndFilterKey(facetFieldName);
                List<SearchFacetCount> searchFacetCounts = searchFacetResponse.getValues();
                List<String> filterValues = new ArrayList<String>();
                if(!CollectionUtils.isEmpty(searchFacetCounts)) {
                    for(SearchFacetCount searchFacetCount : searchFacetCounts) {
                        boolean isSelected = searchFacetCount.isSelected();
                        String value = searchFacetCount.getName();
                        if(isSelected)
                            filterValues.add(value);
                    }
                }

                if(socialAssetFacetAndFilterKey != null && !CollectionUtils.isEmpty(filterValues))
                    filter.put(socialAssetFacetAndFilterKey, filterValues);
            }
        }
        return filter;
    }

    public static final Long AssetNeverExpiresValue = 2200000000000L;



    /**
     * Both create and view-detail checks fail whenever SAM is disabled, whatever the user's
     * permissions.
     */
    public static boolean canCreateAsset()
    {
        return PermissionUtil.isSAMEnabled() && PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.CREATE);
    }

    public static boolean canViewAssetDetail()
    {
        return PermissionUtil.isSAMEnabled() && PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.VIEW_DETAILED);
    }


    /**
     * Returns false if either id is missing. The ids are compared with equals, so boxed Long
     * values with the same value match even when they are different objects.
     */
    public static boolean isAssetFromSameClient(SocialMediaAsset socialMediaAsset)
    {
        Long assetOwnerClientId = socialMediaAsset.getOwnerClientId();
        Long currentClientId = BootstrapUtil.getCurrentClientId();
        return assetOwnerClientId != null && currentClientId != null && assetOwnerClientId.equals(currentClientId);
    }

    /**
     * The && chain means getAssetType() is reached only for a non-null asset that already passed
     * the permission check. Unlike canDownloadAsset, a null asset type is not guarded here.
     */
    public static boolean canSuggestAsset(SocialMediaAsset socialMediaAsset)
    {
        return socialMediaAsset != null && PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.SUGGEST) &&
                isAssetSuggestable(socialMediaAsset, socialMediaAsset.getAssetType().isSuggestible()) && BootstrapUtil.isSuggestionEnabled();
    }

    /**
     * Publishing uses the same state checks as suggesting, but with the type's publishable flag
     * and without the global suggestion switch.
     */
    public static boolean canPublishAsset(SocialMediaAsset socialMediaAsset)
    {
        return socialMediaAsset != null && PermissionUtil.canPublish() &&
                isAssetSuggestable(socialMediaAsset, socialMediaAsset.getAssetType().isPublishable());
    }

  

    /**
     * The isAssetTypeSupported argument lets one state check serve suggest, publish and download.
     * Within the partner branch below, the result requires an expiry time in the future, APPROVED
     * status and a supported type.
     */
    private static boolean isAssetSuggestable(SocialMediaAsset socialMediaAsset, boolean isAssetTypeSupported)
    {
        MediaAssetStatus mediaAssetStatus = socialMediaAsset.getAssetStatus();
        Long expiryTime = socialMediaAsset.getExpiryTime();
        Long availableTime = socialMediaAsset.getAvailableAfterTime();
        boolean isNotExpired = expiryTime != null && expiryTime > new Date().getTime();
        if (isNotExpired && availableTime != null && expiryTime > availableTime) {
        	isNotExpired = true;
        }
        Long clientId = socialMediaAsset.getOwnerClientId();
        Map<Long, Set<String>> restrictedChildAssetsMap = socialMediaAsset.getRestrictedChildAssetsMap();
        MediaAssetType mediaAssetType = socialMediaAsset.getAssetType();
        boolean isSuggestible;
        if(isSamePartner(socialMediaAsset))
        {
            isSuggestible = isNotExpired && mediaAssetStatus == MediaAssetStatus.APPROVED && isAssetTypeSupported;
            // The non-short-circuit & still evaluates the expired-child check; a POST with any
            // expired child assets is rejected.
            if(mediaAssetType == MediaAssetType.POST)
                isSuggestible = isSuggestible & CollectionUtils.isEmpty(socialMediaAsset.getExpiredChildAssets());
        }
        else if(mediaAssetType ==  MediaAssetType.POST && !Utilities.isEmpty(restrictedChildAssetsMap))
        {
            Set<Long> clientIds = restrictedChildAssetsMap.keySet();
            isSuggestible = !(clientIds.contains(clientId) && clientIds.size() > 1);
        }
        else if(!socialMediaAsset.isRestricted()) {
            isSuggestible = isNotExpired && mediaAssetStatus == MediaAssetStatus.APPROVED && isAssetTypeSupported;
        } else {
            isSuggestible = false;
        }
        return isSuggestible;
    }

    /**
     * A super user is always treated as the same partner. For anyone else, an empty restricted
     * child map gives false.
     */
    private static boolean isSamePartner(SocialMediaAsset socialMediaAsset)
    {
        boolean samePartner = true;
        if(!BootstrapUtil.isSuperUser())
        {
            if(Utilities.isEmpty(socialMediaAsset.getRestrictedChildAssetsMap()))
                samePartner = false;
            // When the availability-time flag is on, the owner must also equal the current client.
            // The non-short-circuit & still calls getCurrentClientId().equals, so a current client
            // id is required here even when samePartner is already false.
            if(BootstrapUtil.isSamAssetAvailabilityTimeGlobalEnabled())
                samePartner = samePartner & BootstrapUtil.getCurrentClientId().equals(socialMediaAsset.getOwnerClientId());
        }
        return samePartner;
    }

    /**
     * Editing needs EDIT permission, an owner matching the current client, and an unlocked asset.
     * A super user may edit even when these fail, including when the asset is locked. A null asset
     * always gives false.
     */
    public static boolean canEditAsset(SocialMediaAsset socialMediaAsset)
    {
        boolean canEditAsset = false;
        if(socialMediaAsset != null)
        {
            boolean isAssetFromSameClient = isAssetFromSameClient(socialMediaAsset);
            canEditAsset = PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.EDIT) &&
                    isAssetFromSameClient && !socialMediaAsset.isLocked();
            if(!canEditAsset)
            {
                canEditAsset = BootstrapUtil.isSuperUser();
            }
        }
        return  canEditAsset;
    }

    /**
     * The rules match canEditAsset but with DELETE permission, so a super user can also delete
     * locked assets.
     */
    public static boolean canDeleteAsset(SocialMediaAsset socialMediaAsset)
    {
        boolean canDeleteAsset = false;
        if(socialMediaAsset != null)
        {
            boolean isAssetFromSameClient = isAssetFromSameClient(socialMediaAsset);
            canDeleteAsset = PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.DELETE) &&
                    isAssetFromSameClient && !socialMediaAsset.isLocked();
            if(!canDeleteAsset)
            {
                canDeleteAsset = BootstrapUtil.isSuperUser();
            }
        }
        return canDeleteAsset;
    }

    /**
     * Download reuses the suggest state check with the type's downloadable flag, and guards a null
     * asset type before calling it.
     */
    public static boolean canDownloadAsset(SocialMediaAsset socialMediaAsset)
    {
        return socialMediaAsset != null && socialMediaAsset.getAssetType() != null &&
                isAssetSuggestable(socialMediaAsset, socialMediaAsset.getAssetType().isDownloadable());
    }

	/**
	 * The asset's lock state is not checked here, so a locked asset can still be unlocked by its
	 * own client given LOCK permission, or by a super user.
	 */
	public static boolean canLockUnlockAsset(SocialMediaAsset socialMediaAsset) {
		boolean canLockUnlockAsset = false;
		if (socialMediaAsset != null) {
			boolean isAssetFromSameClient = isAssetFromSameClient(socialMediaAsset);
			canLockUnlockAsset = PermissionUtil.hasPermission( PermissionBasedEntity.MEDIA_ASSET, PermissionType.LOCK ) && isAssetFromSameClient;

			if (!canLockUnlockAsset) {
				canLockUnlockAsset = BootstrapUtil.isSuperUser();
			}
		}
		return canLockUnlockAsset;
	}

    public static boolean canPublishComment()
    {
        return PermissionUtil.hasPermission(PermissionBasedEntity.MEDIA_ASSET, PermissionType.COMMENT);
    }
    
    /**
     * Adding a macro follows the edit rules exactly; a null asset gives false.
     */
    public static boolean canAddMacro(SocialMediaAsset socialMediaAsset)
    {
        return  socialMediaAsset == null? false : canEditAsset(socialMediaAsset);
    }

    /**
     * Scans the enum in declaration order and returns the first case-insensitive name match. A
     * null or unknown name gives null, since equalsIgnoreCase(null) is false.
     */
    private static SocialAssetFacetAndFilterKey getSocialAssetFacetAndFilterKey(String searchFacetField)
    {
        SocialAssetFacetAndFilterKey key = null;
        for(SocialAssetFacetAndFilterKey value : SocialAssetFacetAndFilterKey.values())
        {
            if(value.name().equalsIgnoreCase(searchFacetField))
            {
                key = value;
                break;
            }
        }
        return key;
    }
}
