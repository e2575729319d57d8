/*
 * Wraps a list of UniversalMessageWorkflowKey values in one request object; the list starts null
 * and the setter stores the caller's list itself.
 */
package com.brarerix.android.api.dto;

import java.util.List;

public class MessageWorkflowKeyRequestDTO {

    private List<UniversalMessageWorkflowKey> universalMessageWorkflowKey;

    public MessageWorkflowKeyRequestDTO() {
    }

    public List<UniversalMessageWorkflowKey> getUniversalMessageWorkflowKey() {
        return universalMessageWorkflowKey;
    }

    public void setUniversalMessageWorkflowKey(List<UniversalMessageWorkflowKey> universalMessageWorkflowKey) {
        this.universalMessageWorkflowKey = universalMessageWorkflowKey;
    }
}
