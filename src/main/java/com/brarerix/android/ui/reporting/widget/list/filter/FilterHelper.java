/*
 * Decides which filter types a reporting dashboard offers, based on its module, dashboard group
 * and dashboard type. It also turns lists of accounts, users, groups and similar objects into
 * selectable table rows, marking a row as selected when the current Filter already holds that
 * row's id. It writes a chosen id-to-name map back into a Filter, resolves stored ids to display
 * names using a lookup cache, tidies saved filter lists, and gives two fixed tables linking filter
 * types to one another. The helpers keep no state of their own. The shared state is the Filter
 * objects and filter lists that callers pass in, and updateFilterWithValues, getFilterForType and
 * sanitizeFilters change these in place.
 */
package com.brarerix.android.ui.reporting.widget.list.filter;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.reporting.AdSet;
import com.brarerix.android.beans.reporting.AdVariant;
import com.brarerix.android.beans.reporting.BulkLookupResponseDTO;
import com.brarerix.android.beans.reporting.Filter;
import com.brarerix.android.beans.reporting.GenericFilterResponse;
import com.brarerix.android.beans.reporting.KeywordGroup;
import com.brarerix.android.beans.reporting.NameIdEntity;
import com.brarerix.android.beans.paid.PaidInitiative;
import com.brarerix.android.beans.reporting.ReportingDashboard;
import com.brarerix.android.beans.suggestion.Campaign;
import com.brarerix.android.ui.common.view.dataHolder.AccountDataHolder;
import com.brarerix.android.ui.common.view.item.AccountTableItem;
import com.brarerix.android.ui.reporting.dashboard.ReportingModule;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.truffle.core.view.items.ListTextSelectionItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method is static. Filter lists passed to getFilterForType and sanitizeFilters must be
 * modifiable, because those methods add or remove entries.
 */
public class FilterHelper {

    /**
     * Returns null when data is null, and also when its dashboard group is null, because getFilter
     * checks the group. Otherwise it passes the group and the parsed type string on to getFilter.
     */
    public static EnumSet<ReportingFilterType> getFiltersForDashboard(ReportingDashboard data, ReportingModule module) {
        if (data == null) {
            return null;
        }
        ReportingDashboard.DashboardGroup dashboardGroup = data.getDashboardGroup();
        String dashboardType = data.getParsedDashboardType();
        return getFilter(dashboardGroup, dashboardType, module);
    }

    /**
     * Each element of items must be the class that getFilterOption casts to for filterType, or the
     * cast throws ClassCastException. Rows keep the input order, and a null filter leaves every
     * row unselected. Example: two GenericFilterResponse items with ids "3" and "5", and a filter
     * holding "5", give two rows, and only the second one is selected.
     */
    public static List<TableItem> getFilterItems(List items, ReportingFilterType filterType, Filter filter) {
        if (filterType.equals(ReportingFilterType.ACCOUNT_ID)) {
            return constructItemsForAccount(items, filter);
        } else {
            List<TableItem> filterItems = new ArrayList<>();
            boolean isSelected;
            for (Object o : items) {
                FilterOption filterOption = getFilterOption(filterType, o);
                // isSelected is declared outside the loop, so it must be reset for each item.
                // Otherwise one selected item would mark every item after it as selected.
                isSelected = false;
                if (filter != null) {
                    isSelected = filter.hasValue(filterOption.getId());
                }
                TableItem item = ListTextSelectionItem.getItem(filterOption.getName(), isSelected, filterOption);
                filterItems.add(item);
            }
            return filterItems;
        }
    }

    //the construction logic is different for account as the ui for account is different
    public static List<TableItem> constructItemsForAccount(List items, Filter filter) {
        List<TableItem> filterItems = new ArrayList<>();
        boolean isSelected;
        for (Object account : items) {
            Account acc = (Account) account;
            // The null check comes first because unboxing a null Boolean would throw
            // NullPointerException.
            if (acc.getIsActive() != null && acc.getIsActive()) {
                FilterOption filterOption = getFilterOption(ReportingFilterType.ACCOUNT_ID, account);
                isSelected = false;
                if (filter != null) {
                    isSelected = filter.hasValue(filterOption.getId());
                }
                AccountDataHolder data = new AccountDataHolder(acc, isSelected);
                AccountTableItem accItem = new AccountTableItem(data, filterOption);
                filterItems.add(accItem);
            }
        }
        return filterItems;
    }

    /**
     * filter must not be null, since both branches call its setters. When newValues is null or
     * empty, both the values and the lookup are cleared. Otherwise the map keys become the filter
     * values, in the map's iteration order, and the whole map becomes the id-to-name lookup.
     * Example: {"12": "Brand A"} gives values ["12"] and the same lookup. Details change only when
     * additionalInfo has a "fieldName" key.
     */
    public static void updateFilterWithValues(Filter filter, Map<String, String> newValues, Map<String, String> additionalInfo) {
        if (MapUtils.isEmpty(newValues)) {
            //an empty result clears the filter
            filter.setValues(null);
            filter.setIdVsDisplayNameLookup(null);
        } else {
            // The keys are copied into a new ArrayList, so later edits to the values list do not
            // write through to the map's key view.
            filter.setValues(new ArrayList<>(newValues.keySet()));
            filter.setIdVsDisplayNameLookup(newValues);
            if (additionalInfo != null && additionalInfo.containsKey("fieldName")) {
                // A fresh map is built, so any other details the filter held are replaced and only
                // fieldName is kept.
                Map<String, Object> details = new HashMap<>();
                String fieldName = additionalInfo.get("fieldName");
                details.put("fieldName", fieldName);
                filter.setDetails(details);
            }
        }
    }

    /**
     * Returns the first filter whose reporting type is the same enum constant. If no filter
     * matches, a new Filter is created, named after the enum constant, and appended to the
     * caller's list, so the list grows. A null list throws instead of returning null.
     */
    public static Filter getFilterForType(List<Filter> filters, ReportingFilterType reportingFilterType) {
        Filter filter = null;
        if (filters != null) {
            for (Filter f : filters) {
                if (reportingFilterType == f.getReportingFilterType()) {
                    filter = f;
                    break;
                }
            }
            if (filter == null) {
                //create a new filter and add it to the list
                filter = new Filter(reportingFilterType.name());
                filters.add(filter);
            }
        } else {
            throw new RuntimeException("Filters cannot be null");
        }
        return filter;
    }

    /**
     * Matches on the raw field string "TOPIC_GROUP_IDS", not on a ReportingFilterType. It returns
     * null when the list is null or empty or when nothing matches, and unlike getFilterForType it
     * never creates a filter.
     */
    public static Filter findFilterForListeningTopicGroupIds(List<Filter> filters) {
        Filter topicGroupIdsFilter = null;
        if (!CollectionUtils.isEmpty(filters)) {
            for (Filter f : filters) {
                if (f.getField().equals("TOPIC_GROUP_IDS")) {
                    topicGroupIdsFilter = f;
                    break;
                }
            }
        }
        return topicGroupIdsFilter;
    }

    //iterate through all the ids in filter and find out corresponding display names
    public static List<String> getDisplayValuesForFilter(Filter filter, Map<String, BulkLookupResponseDTO> lookupCache) {
        List<String> displayValues = null;
        if (filter != null) {
            List<String> ids = filter.getValues();
            if (!CollectionUtils.isEmpty(ids)) {
                String fieldType = filter.getField();
                BulkLookupResponseDTO group = null;
                if (!MapUtils.isEmpty(lookupCache)) {
                    group = lookupCache.get(fieldType);
                }
                displayValues = resolveDisplayValues(ids, filter.getIdVsDisplayNameLookup(), group, fieldType);
            }
        }
        return displayValues;
    }

    /**
     * Collects each value that MapUtils.hasValue does not find in the filter's id-to-name lookup.
     * It returns null for a null filter or one with no values, and an empty list when every value
     * has a name. A value that appears twice is listed twice.
     */
    public static List<String> getFieldsWithNoDisplayName(Filter filter) {
        List<String> ids = null;
        if (filter != null) {
            List<String> values = filter.getValues();
            if (!CollectionUtils.isEmpty(values)) {
                ids = new ArrayList<>();
                Map<String, String> item = filter.getIdVsDisplayNameLookup();
                String key;
                for (String value : values) {
                    key = value;
                    if (!MapUtils.hasValue(item, key)) {
                        ids.add(key);
                    }
                }
            }
        }
        return ids;
    }

    // there are scenarios where enum name is used to save fields. We need to resolve it to the id.
    public static void sanitizeFilters(List<Filter> filters) {
        if (!CollectionUtils.isEmpty(filters)) {
            ReportingFilterType reportingFilterType;
            for (Iterator<Filter> iter = filters.iterator(); iter.hasNext(); ) {
                Filter f = iter.next();
                reportingFilterType = null;
                // Enum.valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for a null field. Catching Exception covers both, and in
                // both cases reportingFilterType stays null.
                try {
                    reportingFilterType = ReportingFilterType.valueOf(f.getField());
                } catch (Exception e) {
                    //ignore the exception
                }
                if (reportingFilterType != null) {
                    f.setField(reportingFilterType.getId());
                }
                if (CollectionUtils.isEmpty(f.getValues())) {
                    //if the field doesn't have any values, remove it as those are invalid.
                    iter.remove();
                }
            }
        }
    }

    /**
     * Each id is looked up in three steps: first the filter's own id-to-name map, then the cached
     * bulk-lookup field through ReportingUtil, and finally the raw id itself. Example: ids ["7",
     * "9"], a local map {"7": "North"} and no cache entry give ["North", "9"]. An empty or null
     * list of ids returns null.
     */
    private static List<String> resolveDisplayValues(List<String> values, Map<String, String> value, BulkLookupResponseDTO group, String fieldType) {
        List<String> displayValues = null;

        String displayValue;
        if (CollectionUtils.isEmpty(values)) {
            return displayValues;
        } else {
            displayValues = new ArrayList<>();
        }

        for (String v : values) {
            displayValue = null;
            //1. Firstly, check in the local lookup map
            if (!MapUtils.isEmpty(value)) {
                displayValue = value.get(v);
            }

            //2. Next, check for the client entities
            if (group != null && TextUtils.isEmpty(displayValue)) {
                ReportingFilterType filterType = ReportingFilterType.toFilterType(fieldType);
                displayValue = ReportingUtil.getDisplayNameForLookupValue(group.getLookupField(), v);
            }

            // Falling back to the raw id means every id yields an entry, so the output always has
            // the same length as the input.
            if (TextUtils.isEmpty(displayValue)) {
                displayValue = v;
            }

            displayValues.add(displayValue);
        }
        return displayValues;
    }

    /**
     * Returns a fixed set of types for each listed type. It returns null for CLIENT_GROUP_ID,
     * SN_TYPE, a null argument and any type not listed, so callers must treat null as "none". This
     * table is kept separately from getControlledFilters and the two are not exact mirrors. For
     * example, SN_MESSAGE_TYPE maps to TOPIC_IDS there, but TOPIC_IDS returns null here, so
     * changing one table does not change the other.
     */
    public static EnumSet<ReportingFilterType> getControllingFilters(ReportingFilterType type) {
        if (type != null) {
            switch (type) {
                case ACCOUNT_ID:
                    return EnumSet.of(ReportingFilterType.SN_TYPE, ReportingFilterType.CLIENT_ID, ReportingFilterType.CLIENT_GROUP_ID, ReportingFilterType.ACCOUNT_GROUP_ID, ReportingFilterType.USER_ID, ReportingFilterType.USER_GROUP_ID);
                case CAMPAIGN_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.CLIENT_GROUP_ID);
                case CLIENT_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_GROUP_ID);
                case CLIENT_GROUP_ID:
                    return null;
                case USER_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.CLIENT_GROUP_ID, ReportingFilterType.USER_GROUP_ID);
                case USER_GROUP_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.CLIENT_GROUP_ID);
                case ACCOUNT_GROUP_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.CLIENT_GROUP_ID);
                case SN_TYPE:
                    return null;
                case SN_MESSAGE_TYPE:
                    return EnumSet.of(ReportingFilterType.SN_TYPE, ReportingFilterType.ACCOUNT_ID);
            }
        }
        return null;
    }

    /**
     * Returns a fixed set of types for each listed type, and null for CAMPAIGN_ID, a null argument
     * or any type not listed. A new EnumSet is built on every call.
     */
    public static EnumSet<ReportingFilterType> getControlledFilters(ReportingFilterType type) {
        if (type != null) {
            switch (type) {
                case ACCOUNT_ID:
                    return EnumSet.of(ReportingFilterType.SN_MESSAGE_TYPE);
                case CAMPAIGN_ID:
                    return null;
                case CLIENT_ID:
                    return EnumSet.of(ReportingFilterType.CAMPAIGN_ID, ReportingFilterType.ACCOUNT_ID, ReportingFilterType.ACCOUNT_GROUP_ID, ReportingFilterType.USER_GROUP_ID, ReportingFilterType.USER_ID);
                case CLIENT_GROUP_ID:
                    return EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.CAMPAIGN_ID, ReportingFilterType.ACCOUNT_ID, ReportingFilterType.ACCOUNT_GROUP_ID, ReportingFilterType.USER_GROUP_ID, ReportingFilterType.USER_ID);
                // USER_ID falls through to the ACCOUNT_GROUP_ID case, so both return just
                // ACCOUNT_ID.
                case USER_ID:
                case ACCOUNT_GROUP_ID:
                    return EnumSet.of(ReportingFilterType.ACCOUNT_ID);
                case USER_GROUP_ID:
                    return EnumSet.of(ReportingFilterType.ACCOUNT_ID, ReportingFilterType.USER_ID);
                case SN_TYPE:
                    return EnumSet.of(ReportingFilterType.SN_MESSAGE_TYPE, ReportingFilterType.ACCOUNT_ID);
                case SN_MESSAGE_TYPE:
                    return EnumSet.of(ReportingFilterType.TOPIC_IDS);
            }
        }
        return null;
    }

    /**
     * Returns null only when the group or the module is null. A module with no matching case
     * returns the empty set from the next line, which is not null. Within REPORTING, the dashboard
     * group picks the set for the social engagement and campaign dashboards, and every other group
     * is decided by the dashboardType string.
     */
    private static EnumSet<ReportingFilterType> getFilter(ReportingDashboard.DashboardGroup dashboardGroup, String dashboardType, ReportingModule module) {
        if (dashboardGroup == null || module == null) {
            return null;
        }
        EnumSet<ReportingFilterType> filters = EnumSet.noneOf(ReportingFilterType.class);
        switch (module) {
            case REPORTING:
                switch (dashboardGroup) {
                    case SOCIAL_ENGAGEMENT_DASHBOARD:
                        // The literal is on the left, so a null dashboardType is safe here and
                        // takes the else branch. The two branches differ only in SN_TYPE, which
                        // only the "SE_OVERVIEW" type gets.
                        if ("SE_OVERVIEW".equals(dashboardType)) {
                            filters = EnumSet.of(ReportingFilterType.CLIENT_ID, ReportingFilterType.SN_TYPE,
                                    ReportingFilterType.OUTBOUND_CUSTOM_PROPERTY,
                                    ReportingFilterType.OUTBOUND_CUSTOM_PROPERTIES,
                                    ReportingFilterType.ACCOUNT_GROUP_ID,
                                    ReportingFilterType.CAMPAIGN_ID,
                                    ReportingFilterType.MEDIA_TYPE,
                                    ReportingFilterType.CLIENT_GROUP_ID,
                                    ReportingFilterType.USER_ID,
                                    ReportingFilterType.USER_GROUP_ID);

                        } else {
                            filters = EnumSet.of(ReportingFilterType.CLIENT_ID,
                                    ReportingFilterType.OUTBOUND_CUSTOM_PROPERTY,
                                    ReportingFilterType.OUTBOUND_CUSTOM_PROPERTIES,
                                    ReportingFilterType.ACCOUNT_GROUP_ID,
                                    ReportingFilterType.CAMPAIGN_ID,
                                    ReportingFilterType.MEDIA_TYPE,
                                    ReportingFilterType.CLIENT_GROUP_ID,
                                    ReportingFilterType.USER_ID,
                                    ReportingFilterType.USER_GROUP_ID);
                        }
                        break;
                    case CAMPAIGN_DASHBOARD:
                        filters = EnumSet.of(ReportingFilterType.CAMPAIGN_ID,
                                ReportingFilterType.CLIENT_ID,
                                ReportingFilterType.OUTBOUND_CUSTOM_PROPERTY,
                                ReportingFilterType.OUTBOUND_CUSTOM_PROPERTIES,
                                ReportingFilterType.SN_TYPE,
                                ReportingFilterType.ACCOUNT_ID,
                                ReportingFilterType.CLIENT_GROUP_ID,
                                ReportingFilterType.USER_ID,
                                ReportingFilterType.USER_GROUP_ID);
                        break;
                    default:
                        // A null dashboardType is switched on as an empty string, so it matches
                        // no case and the set stays empty.
                        switch (dashboardType == null ? "" : dashboardType) {
                            // "SLA" falls through to "CUS", so both start from the same 11 types.
                            // For "CUS", three new types are then added, giving 14.
                            // SN_MESSAGE_TYPE is already in the set, so adding it again changes
                            // nothing.
                            case "SLA":
                            case "CUS":
                                // EnumSet.of returns a new, modifiable set, which is why the
                                // addAll for "CUS" can extend it.
                                filters = EnumSet.of(ReportingFilterType.CLIENT_ID,
                                        ReportingFilterType.ACCOUNT_ID,
                                        ReportingFilterType.ACCOUNT_GROUP_ID,
                                        ReportingFilterType.SN_TYPE,
                                        ReportingFilterType.CAMPAIGN_ID,
                                        ReportingFilterType.CLIENT_GROUP_ID,
                                        ReportingFilterType.USER_GROUP_ID,
                                        ReportingFilterType.INBOUND_CUSTOM_PROPERTIES,
                                        ReportingFilterType.INBOUND_CUSTOM_PROPERTY,
                                        ReportingFilterType.USER_ID,
                                        ReportingFilterType.SN_MESSAGE_TYPE
                                );
                                if ("CUS".equals(dashboardType)) {
                                    //CUS additionally gets the outbound custom property and country filters
                                    filters.addAll(EnumSet.of(
                                            ReportingFilterType.OUTBOUND_CUSTOM_PROPERTY,
                                            ReportingFilterType.OUTBOUND_CUSTOM_PROPERTIES,
                                            ReportingFilterType.COUNTRY,
                                            ReportingFilterType.SN_MESSAGE_TYPE
                                    ));
                                }
                                break;
                            // "OB" and "IB" add their types to the empty set created before the
                            // switch, which gives the same result as assigning EnumSet.of. A
                            // dashboard type with no matching case keeps the empty set.
                            case "OB":
                                filters.addAll(EnumSet.of(ReportingFilterType.CLIENT_ID,
                                        ReportingFilterType.OUTBOUND_CUSTOM_PROPERTY,
                                        ReportingFilterType.SN_TYPE,
                                        ReportingFilterType.CAMPAIGN_ID,
                                        ReportingFilterType.ACCOUNT_GROUP_ID,
                                        ReportingFilterType.USER_GROUP_ID,
                                        ReportingFilterType.USER_ID,
                                        ReportingFilterType.OUTBOUND_CUSTOM_PROPERTIES,
                                        ReportingFilterType.ACCOUNT_ID));
                                break;
                            case "IB":
                                filters.addAll(EnumSet.of(ReportingFilterType.INBOUND_CUSTOM_PROPERTY,
                                        ReportingFilterType.SN_TYPE,
                                        ReportingFilterType.ACCOUNT_GROUP_ID,
                                        ReportingFilterType.INBOUND_CUSTOM_PROPERTIES,
                                        ReportingFilterType.SN_MESSAGE_TYPE,
                                        ReportingFilterType.ACCOUNT_ID
                                ));
                                break;
                        }
                }
                break;
            // Listening dashboards get the same set whatever their group or type, since neither is
            // checked here.
            case LISTENING:
                filters = EnumSet.of(ReportingFilterType.TOPIC_IDS,
                        ReportingFilterType.SOURCE_TYPE,
                        ReportingFilterType.LST_THEME,
                        ReportingFilterType.SEM_SENTIMENT,
                        ReportingFilterType.COUNTRY,
                        ReportingFilterType.LST_SUPP_LNG,
                        ReportingFilterType.LST_KEYWORD_LIST,
                        ReportingFilterType.KLOUT_SCORE,
                        ReportingFilterType.PROFILE_TAGS,
                        ReportingFilterType.TOPIC_TAGS,
                        ReportingFilterType.CLIENT_QUEUE_IDS,
                        ReportingFilterType.PARTNER_QUEUE_IDS,
                        ReportingFilterType.CLIENT_PROFILE_LISTS,
                        ReportingFilterType.PARTNER_PROFILE_LISTS,
                        ReportingFilterType.PRIORITY,
                        ReportingFilterType.POST_TYPE,
                        ReportingFilterType.STATUS,
                        ReportingFilterType.GENDER,
                        ReportingFilterType.FOLLOWERS_COUNT,
                        ReportingFilterType.ACCOUNT_GROUP_ID,
                        ReportingFilterType.SN_MESSAGE_TYPE,
                        ReportingFilterType.ACCOUNT_ID);
                break;
            // PAID is the last case, so when it finishes, control reaches the return without a
            // break.
            case PAID:
                filters = EnumSet.of(ReportingFilterType.CAMPAIGN_ID,
                        ReportingFilterType.ACCOUNT_GROUP_ID,
                        ReportingFilterType.PAID_INITIATIVE_ID,
                        ReportingFilterType.PAID_INITIATIVE_TAG,
                        ReportingFilterType.AD_VARIANT_TAG,
                        ReportingFilterType.AD_SET_TAG,
                        ReportingFilterType.PAID_ACCOUNT_ID,
                        ReportingFilterType.currency,
                        ReportingFilterType.AD_VARIANT_CUSTOM_PROPERTIES,
                        ReportingFilterType.AD_SET_CUSTOM_PROPERTIES);
        }
        return filters;
    }

    /**
     * Returns null when o or filterType is null. Each case casts o to the class its filter type is
     * built from, and any type not listed is treated as a GenericFilterResponse. Account and User
     * ids are converted with toString, so every option id is a string that can be compared with
     * Filter values.
     */
    private static FilterOption getFilterOption(ReportingFilterType filterType, Object o) {
        FilterOption option = null;
        if (o != null && filterType != null) {
            switch (filterType) {
                case ACCOUNT_ID:
                case PAID_ACCOUNT_ID:
                case BENCHMARKING_ACCOUNT_ID:
                case CUSTOM_AUD_ACCOUNT_ID:
                    Account account = (Account) o;
                    option = new FilterOption(account.getAccountId().toString(), account.getScreenName(), filterType);
                    break;
                case USER_ID:
                    User user = (User) o;
                    option = new FilterOption(user.getUserId().toString(), user.getName(), filterType);
                    break;
                case CAMPAIGN_ID:
                    Campaign campaign = (Campaign) o;
                    option = new FilterOption(campaign.getId(), campaign.getName(), filterType);
                    break;
                case CLIENT_GROUP_ID:
                case ACCOUNT_GROUP_ID:
                case USER_GROUP_ID:
                    AssetGroup ag = (AssetGroup) o;
                    option = new FilterOption(ag.getId(), ag.getGroupName(), filterType);
                    break;
                case PAID_INITIATIVE_ID:
                    PaidInitiative paidInitiative = (PaidInitiative) o;
                    option = new FilterOption(paidInitiative.getId(), paidInitiative.getName(), filterType);
                    break;
                // The option id is the paid-initiative id, so variants or sets that share an
                // initiative get the same id. Filter.hasValue then marks all of them as selected
                // together.
                case AD_VARIANT_TAG:
                    AdVariant adVariant = (AdVariant) o;
                    option = new FilterOption(adVariant.getPaidInitiativeId(), adVariant.getName(), filterType);
                    break;
                case AD_SET_TAG:
                    AdSet adSet = (AdSet) o;
                    option = new FilterOption(adSet.getPaidInitiativeId(), adSet.getName(), filterType);
                    break;
                case LST_KEYWORD_LIST:
                    KeywordGroup group = (KeywordGroup) o;
                    option = new FilterOption(group.getId(), group.getName(), filterType);
                    break;
                // A plain tag string is used as both the id and the display name.
                case PAID_INITIATIVE_TAG:
                    String tag = (String) o;
                    option = new FilterOption(tag, tag, filterType);
                    break;
                case TOPIC_IDS:
                    NameIdEntity entity = (NameIdEntity) o;
                    option = new FilterOption(entity.getId(), entity.getName(), filterType);
                    break;
                default:
                    GenericFilterResponse response = (GenericFilterResponse) o;
                    option = new FilterOption(response.getId(), response.getName(), filterType);
                    break;
            }
        }
        return option;
    }
}
