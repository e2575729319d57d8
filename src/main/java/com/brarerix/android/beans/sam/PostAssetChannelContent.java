/*
 * Holds one channel's version of a post: the ChannelType, its text, attached assets, attachment
 * type, and a map of extra string lists. Each field is set independently through setters, and only
 * the channel can be fixed at construction.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostAssetChannelContent {

    private ChannelType postChannelType;
    private String postContent;
    private Set<AttachedMiniAsset> postSAMAssets;
    private Attachment.Type postAttachmentType;
    /**
     * Each key maps to a list of strings. Null is kept until a map is set.
     */
    private Map<String, List<String>> postAdditional;

    public PostAssetChannelContent() {
    }

    /**
     * Sets only the channel, so content, assets, attachment type and extra values stay null.
     */
    public PostAssetChannelContent(ChannelType postChannelType) {
        this.postChannelType = postChannelType;
    }

    public ChannelType getPostChannelType() {
        return postChannelType;
    }

    public void setPostChannelType(ChannelType postChannelType) {
        this.postChannelType = postChannelType;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public Set<AttachedMiniAsset> getPostSAMAssets() {
        return postSAMAssets;
    }

    /**
     * The set is stored by reference, not copied.
     */
    public void setPostSAMAssets(Set<AttachedMiniAsset> postSAMAssets) {
        this.postSAMAssets = postSAMAssets;
    }

    public Attachment.Type getPostAttachmentType() {
        return postAttachmentType;
    }

    public void setPostAttachmentType(Attachment.Type postAttachmentType) {
        this.postAttachmentType = postAttachmentType;
    }

    public Map<String, List<String>> getPostAdditional() {
        return postAdditional;
    }

    public void setPostAdditional(Map<String, List<String>> postAdditional) {
        this.postAdditional = postAdditional;
    }

    /**
     * Unlike the other beans here, this does not append super.toString, so the output has no hash
     * suffix.
     */
    @Override
    public String toString() {
        return "PostAssetChannelContent{" +
                "postChannelType=" + postChannelType +
                ", postContent='" + postContent + '\'' +
                ", postSAMAssets=" + postSAMAssets +
                ", postAttachmentType=" + postAttachmentType +
                ", postAdditional=" + postAdditional +
                '}';
    }
}
