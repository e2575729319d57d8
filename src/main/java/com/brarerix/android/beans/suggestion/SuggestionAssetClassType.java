/*
 * Tags what kind of object a suggestion asset holds and the class to parse it into. UNKNOWN
 * carries no class, so getParserClass returns null for it.
 */
package com.brarerix.android.beans.suggestion;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.sam.SocialMediaAsset;

public enum SuggestionAssetClassType {
    POST(Post.class),
    CAMPAIGN(CampaignMobile.class),
    MEDIA_ASSET(SocialMediaAsset.class),
    MESSAGE(InboundMessage.class),
    UNKNOWN(null);

    private Class mParserClass;

    SuggestionAssetClassType(Class parserClass) {
        mParserClass = parserClass;
    }

    public Class getParserClass() {
        return mParserClass;
    }
}
