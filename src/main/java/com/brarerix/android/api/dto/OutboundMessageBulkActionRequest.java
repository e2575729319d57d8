/*
 * Carries a list of entities for one request that covers several outbound messages. Each entity
 * pairs a string universal id with an integer version.
 */
package com.brarerix.android.api.dto;

import java.util.List;

public class OutboundMessageBulkActionRequest {

    private List<OutboundMessageEntity> outboundMessageEntities;

    public List<OutboundMessageEntity> getOutboundMessageEntities() {
        return outboundMessageEntities;
    }

    public void setOutboundMessageEntities(List<OutboundMessageEntity> outboundMessageEntities) {
        this.outboundMessageEntities = outboundMessageEntities;
    }

    /**
     * Static nested class, so entities are built without an enclosing request; universalId starts
     * null and version starts at 0.
     */
    public static class OutboundMessageEntity {
        private String universalId;
        private int version;

        public String getUniversalId() {
            return universalId;
        }

        public void setUniversalId(String universalId) {
            this.universalId = universalId;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
