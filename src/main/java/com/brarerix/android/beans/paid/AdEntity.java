/*
 * Holds the common identity of an ad entity: id, routing, import id, entity type as a String, last
 * channel sync time and a map of additional information.
 */
package com.brarerix.android.beans.paid;

import java.util.Map;

public class AdEntity
{
    /**
     * Protected, unlike the other fields, so subclasses can assign id directly; no setter is
     * declared here.
     */
    protected String id;
    private String routing;
    private String importId;
    private String entityType;
    private Long channelSyncTime;
    private Map<String, Object> additionalInformation;

    public String getId()
    {
        return id;
    }

    public String getImportId()
    {
        return importId;
    }

    public String getRouting()
    {
        return routing;
    }

    public String getEntityType()
    {
        return entityType;
    }

    public Long getChannelSyncTime()
    {
        return channelSyncTime;
    }

    public Map<String, Object> getAdditionalInformation()
    {
        return additionalInformation;
    }
}
