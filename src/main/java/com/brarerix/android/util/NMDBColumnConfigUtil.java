/*
 * Reads and writes the per-channel column configuration map kept in LocalStore, and turns a column
 * type definition's account type names into AccountType values. The channel list and per-channel
 * lookups both read through getNMDBColumnConfig, so they reflect the same stored map.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.dashboard.ColumnTypeDefinition;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NMDBColumnConfigUtil {

    /**
     * Returns null, not an empty list, when the stored map is missing or has no keys. Otherwise it
     * returns a new list holding the map's channels in the key set's iteration order.
     */
    public static List<ChannelType> getChannelsForColumnCreation() {
        List<ChannelType> channelTypes = null;
        Map<ChannelType, ColumnConfiguration> nmdbColumnConfigMap = getNMDBColumnConfig();
        if (nmdbColumnConfigMap != null) {
            Set<ChannelType> channelTypeSet = nmdbColumnConfigMap.keySet();
            if (!CollectionUtils.isEmpty(channelTypeSet)) {
                channelTypes = new ArrayList<>(channelTypeSet);
            }
        }
        return channelTypes;
    }

    public static Map<ChannelType, ColumnConfiguration> getNMDBColumnConfig() {
        return LocalStore.getNMDBColumnConfiguration();
    }

    public static ColumnConfiguration getNMDBColumnConfigForChannel(ChannelType channelType) {
        Map<ChannelType, ColumnConfiguration> nmdbColumnConfig = getNMDBColumnConfig();
        // A missing map gives null instead of throwing, the same as a channel with no entry.
        return nmdbColumnConfig == null ? null : nmdbColumnConfig.get(channelType);
    }

    public static void saveNMDBColumnConfig(Map<ChannelType, ColumnConfiguration> nmdbColumnConfigMap) {
        LocalStore.saveNMDBColumnConfiguration(nmdbColumnConfigMap);
    }

    /**
     * Each name is converted with AccountType.valueOf, and names that match no constant make
     * valueOf throw, so they are skipped silently. For example, one valid and one unknown name
     * give a one-element list. The result is null when the definition has no names, and
     * columnTypeDefinition itself must not be null.
     */
    public static List<AccountType> getSupportedAccountTypes(ColumnTypeDefinition columnTypeDefinition) {
        List<String> accountTypeNames = columnTypeDefinition.getAccountTypes();
        List<AccountType> supportedAccountTypes = null;
        if (!CollectionUtils.isEmpty(accountTypeNames)) {
            supportedAccountTypes = new ArrayList<>();
            for (String accountTypeName : accountTypeNames) {
                try {
                    AccountType supportedAccountType = AccountType.valueOf(accountTypeName);
                    if (supportedAccountType != null) {
                        supportedAccountTypes.add(supportedAccountType);
                    }
                } catch (Exception e) {
                    //Ignore
                }
            }
        }
        return supportedAccountTypes;
    }
}
