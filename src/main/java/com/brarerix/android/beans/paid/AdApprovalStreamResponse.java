/*
 * Pairs an AdApprovalTask with its PaidEntityType in one mutable holder. Both fields start null,
 * and the setters also accept null.
 */
package com.brarerix.android.beans.paid;

public class AdApprovalStreamResponse
{
    private AdApprovalTask adApprovalTask;
    private PaidEntityType entityType;

    public AdApprovalTask getAdApprovalTask()
    {
        return adApprovalTask;
    }

    public void setAdApprovalTask(AdApprovalTask adApprovalTask)
    {
        this.adApprovalTask = adApprovalTask;
    }

    public PaidEntityType getEntityType()
    {
        return entityType;
    }

    public void setEntityType(PaidEntityType entityType)
    {
        this.entityType = entityType;
    }
}
