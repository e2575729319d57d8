/*
 * A request body for editing a post. It holds the post id and a version number together with the
 * new content, taxonomy, scheduled date, audience targets, additional values and approval. Each
 * field has a getter and a setter. The fields are protected, so subclasses and classes in the same
 * package can reach them directly.
 */
package com.brarerix.android.api.dto;

import com.brarerix.android.beans.generic.AudienceTarget;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Taxonomy;
import java.util.List;
import java.util.Map;

/**
 * Body of a post edit: the post and version, and its new content, taxonomy, schedule, targeting, additional values and approval.
 */
public class PostUpdateRequestDTO {

    protected Long postId;
    /**
     * A primitive int, so it is 0 when setVersion is never called, while the boxed postId and
     * scheduledDate are null in that case.
     */
    protected int version;
    protected Content content;
    protected Taxonomy taxonomy;
    /**
     * A Long, so leaving it null is distinct from any set value.
     */
    protected Long scheduledDate;
    protected List<AudienceTarget> audienceTarget;
    /**
     * Maps each additional key to a list of string values.
     */
    protected Map<String, List<String>> additional;
    protected Approval approval;

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Taxonomy getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(Taxonomy taxonomy) {
        this.taxonomy = taxonomy;
    }

    public Long getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Long scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public List<AudienceTarget> getAudienceTarget() {
        return audienceTarget;
    }

    public void setAudienceTarget(List<AudienceTarget> audienceTarget) {
        this.audienceTarget = audienceTarget;
    }

    public Map<String, List<String>> getAdditional() {
        return additional;
    }

    public void setAdditional(Map<String, List<String>> additional) {
        this.additional = additional;
    }

    public Approval getApproval() {
        return approval;
    }

    public void setApproval(Approval approval) {
        this.approval = approval;
    }

}
