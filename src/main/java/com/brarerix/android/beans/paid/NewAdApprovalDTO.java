package com.brarerix.android.beans.paid;

import java.util.List;

/**
 * Body of an approve or reject request: the approval tasks acted on and the note given.
 */
public class NewAdApprovalDTO {

    /**
     * One request can act on several approval tasks, and the single comment below applies to all
     * of them.
     */
    private List<AdApprovalInfoList> adApprovalInfoList;
    private String comment;

    public List<AdApprovalInfoList> getAdApprovalInfoList() {
        return adApprovalInfoList;
    }

    public void setAdApprovalInfoList(List<AdApprovalInfoList> adApprovalInfoList) {
        this.adApprovalInfoList = adApprovalInfoList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
