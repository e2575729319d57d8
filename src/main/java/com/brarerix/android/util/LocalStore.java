/*
 * Static access point for app data that survives between calls. Each kind of object is saved, read
 * and deleted under a fixed key through a Store taken from Truffle. Reporting caches use a second
 * field, inMemoryStore, obtained by the same Truffle.getStore() call. A process-wide map also
 * holds temporary objects in memory. clearData wipes the store, the temporary map and each named
 * key.
 */
package com.brarerix.android.util;

import com.google.gson.reflect.TypeToken;
import com.brarerix.android.beans.bootstrap.ClientResources;
import com.brarerix.android.beans.configuration.ClientConfiguration;
import com.brarerix.android.beans.configuration.LoginResponse;
import com.brarerix.android.beans.dashboard.ColumnConfiguration;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.rootdetection.DeviceStatus;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.database.Store;

import java.util.HashMap;
import java.util.Map;

public class LocalStore
{
    /**
     * Process-wide map holding values only in memory; clearData clears it too.
     */
    private static Map<String, Object> temporaryStorageMap = new HashMap<String, Object>();

    private static Store store = Truffle.getStore();
    /**
     * Only the reporting-cache methods use this reference. clearData never calls clear on it and
     * removes its entries only by key.
     */
    private static Store inMemoryStore = Truffle.getStore();

    public static void saveBaseUrl(String baseUrl)
    {
        // Store.save takes the value first and the key second throughout this class.
        store.save(baseUrl, "baseUrl.data");
    }

    public static String getBaseUrl()
    {
        return store.retrieve("baseUrl.data", String.class);
    }

    public static void deleteBaseUrl()
    {
        store.delete("baseUrl.data");

    }

    //User App preference
    public static void saveUserAppPreferences(Long userId, UserAppPreferences userAppPreferences)
    {
        store.save(userAppPreferences, "userAppPref.data");
    }

    public static UserAppPreferences getUserAppPreferences(Long userId)
    {
        // A new default instance is returned when nothing is stored, so callers never receive null
        // here.
        UserAppPreferences userAppPreferences = store.retrieve("userAppPref.data", UserAppPreferences.class);
        if (userAppPreferences == null)
        {
            userAppPreferences = new UserAppPreferences();
        }
        return userAppPreferences;
    }

    public static void deleteUserAppPreferences(Long userId)
    {
        store.delete("userAppPref.data");

    }

    //Client configuration
    public static void saveClientConfiguration(ClientConfiguration clientConfiguration)
    {
        store.save(clientConfiguration, "clientconfig.data");
    }

    public static ClientConfiguration getClientConfiguration()
    {
        return store.retrieve("clientconfig.data", ClientConfiguration.class);
    }

    public static void deleteClientConfiguration()
    {
        store.delete("clientconfig.data");
    }

    //Column Configuration
    public static void saveNMDBColumnConfiguration(Map<ChannelType, ColumnConfiguration> colConfigForChannel)
    {
        store.save(colConfigForChannel, "nmdbColumnConfig.data");
    }

    public static Map<ChannelType, ColumnConfiguration> getNMDBColumnConfiguration()
    {
        // The anonymous TypeToken subclass keeps the full generic type, Map of ChannelType to
        // ColumnConfiguration, which a plain Class object would lose. The store needs that type to
        // rebuild both keys and values.
        TypeToken<Map<ChannelType, ColumnConfiguration>> mapType = new TypeToken<Map<ChannelType, ColumnConfiguration>>()
        {
        };
        Map<ChannelType, ColumnConfiguration> columnMap = store.retrieve("nmdbColumnConfig.data", mapType.getType());
        return columnMap;
    }

    public static void deleteNMDBColumnConfiguration()
    {
        store.delete("nmdbColumnConfig.data");
    }

    //User info
    public static void saveLoggedInUser(LoginResponse loginResponse)
    {
        store.save(loginResponse, "loggedInUser.data");
    }

    public static LoginResponse getLoginResponse()
    {
        return store.retrieve("loggedInUser.data", LoginResponse.class);
    }

    public static void deleteLoggedInUser()
    {
        store.delete("loggedInUser.data");
    }

    //Temporary in-memory storage
    public static boolean hasObjectForKey(String key)
    {
        // HashMap allows null values, so this tells a missing key apart from a key stored with
        // null. getObjectFromTemporaryStorage returns null in both cases.
        return temporaryStorageMap.containsKey(key);
    }

    public static Object getObjectFromTemporaryStorage(String key)
    {
        return temporaryStorageMap.get(key);
    }

    public static void putObjectInTemporaryStorage(String key, Object value)
    {
        temporaryStorageMap.put(key, value);
    }

    public static void saveUsageHistory(UsageHistory usageHistory)
    {
        store.save(usageHistory, "previousInfo.data");
    }

    public static UsageHistory getUsageHistory()
    {
        // A fresh UsageHistory is passed as the fallback for this read.
        return store.retrieveNotNull("previousInfo.data", UsageHistory.class, new UsageHistory());
    }

    public static void deleteUsageHistory()
    {
        store.delete("previousInfo.data");
    }

    public static void saveClientResources(ClientResources clientResources)
    {
        store.save(clientResources, "clientResources.data");
    }

    public static ClientResources getClientResources()
    {
        return store.retrieveNotNull("clientResources.data", ClientResources.class, new ClientResources());
    }

    public static void deleteClientResources()
    {
        store.delete("clientResources.data");
    }

    public static void saveReportingCache(ReportingCache cache)
    {
        // Both reporting caches are saved to and read from inMemoryStore rather than store.
        inMemoryStore.save(cache, "reportingDataCache.data");
    }

    public static ReportingCache getReportingCache()
    {
        return inMemoryStore.retrieveNotNull("reportingDataCache.data", ReportingCache.class, new ReportingCache());
    }

    public static void deleteReportingCache()
    {
        inMemoryStore.delete("reportingDataCache.data");
    }

    public static void saveReportingMetadataCache(ReportingMetadataCache metadataCache)
    {
        inMemoryStore.save(metadataCache, "reportingMetadata.data");
    }

    public static ReportingMetadataCache getReportingMetadataCache()
    {
        return inMemoryStore.retrieveNotNull("reportingMetadata.data", ReportingMetadataCache.class, new ReportingMetadataCache());
    }

    public static void deleteReportingMetadataCache()
    {
        inMemoryStore.delete("reportingMetadata.data");
    }

    public static void savePublishingCache(PublishingCache cache)
    {
        store.save(cache, "publishingDataCache.data");
    }

    public static PublishingCache getPublishingCache()
    {
        return store.retrieveNotNull("publishingDataCache.data", PublishingCache.class, new PublishingCache());
    }

    public static void saveDeviceStatus(DeviceStatus deviceStatus)
    {
        // No delete method exists for this key, and clearData removes it only through
        // store.clear().
        store.save(deviceStatus, "deviceRootStatusFileName.data");
    }

    public static DeviceStatus getDeviceStatus()
    {
        return store.retrieveNotNull("deviceRootStatusFileName.data", DeviceStatus.class, new DeviceStatus());
    }

    public static void deletePublishingCache()
    {
        store.delete("publishingDataCache.data");
    }

    public static void clearData()
    {
        // store.clear runs first, then the temporary map is emptied, then each key is deleted by
        // name. The reporting deletions act on inMemoryStore, which clear is not called on here.
        store.clear();
        temporaryStorageMap.clear();
        deleteBaseUrl();
        deleteLoggedInUser();
        deleteClientConfiguration();
        deleteUsageHistory();
        deleteClientResources();
        deletePublishingCache();
        deleteNMDBColumnConfiguration();
        deleteReportingCache();
        deleteReportingMetadataCache();
    }
}
