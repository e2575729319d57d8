/*
 * A link asset that pairs a link-type string with LinkDetails and reports the LINK social asset
 * type.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.beans.outbound.LinkDetails;

public class LinkAsset {

    private String linkType;
    private LinkDetails linkDetails;

    public LinkDetails getLinkDetails() {
        return linkDetails;
    }

    public void setLinkDetails(LinkDetails linkDetails) {
        this.linkDetails = linkDetails;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    /**
     * Always returns LINK, no matter what linkType holds.
     */
    public SocialAssetType getType() {
        return SocialAssetType.LINK;
    }

    /**
     * super.toString is Object's, so the text ends with the class name and hash code.
     */
    @Override
    public String toString() {
        return "LinkAsset{" +
                "linkDetails=" + linkDetails +
                ", linkType='" + linkType + '\'' +
                "} " + super.toString();
    }

}
