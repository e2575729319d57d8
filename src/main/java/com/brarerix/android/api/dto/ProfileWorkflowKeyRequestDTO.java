package com.brarerix.android.api.dto;

import java.util.List;

/**
 * Request naming the profiles a profile workflow update is for.
 */
public class ProfileWorkflowKeyRequestDTO {

    /**
     * Null until set, and the list is stored as given.
     */
    private List<UniversalProfileKey> universalProfileKeyList;

    public void setUniversalProfileKeyList(List<UniversalProfileKey> universalProfileKeyList) {
        this.universalProfileKeyList = universalProfileKeyList;
    }

}
