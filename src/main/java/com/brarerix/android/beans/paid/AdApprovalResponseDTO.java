/*
 * Carries the outcome for one approval task: its id, the ad entity it concerns, the entity type
 * and an error message. Here the entity type is the PaidEntityType enum, not a String as in
 * AdApprovalInfoList. Every field stays null until it is set.
 */
package com.brarerix.android.beans.paid;

public class AdApprovalResponseDTO
{

    private Long approvalTaskId;
    private AdEntity adEntity;
    private PaidEntityType entityType;
    private String errorMessage;

    public Long getApprovalTaskId()
    {
        return approvalTaskId;
    }

    public void setApprovalTaskId(Long approvalTaskId)
    {
        this.approvalTaskId = approvalTaskId;
    }

    public AdEntity getAdEntity()
    {
        return adEntity;
    }

    public void setAdEntity(AdEntity adEntity)
    {
        this.adEntity = adEntity;
    }

    public PaidEntityType getEntityType()
    {
        return entityType;
    }

    public void setEntityType(PaidEntityType entityType)
    {
        this.entityType = entityType;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
