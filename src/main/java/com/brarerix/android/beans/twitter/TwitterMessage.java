package com.brarerix.android.beans.twitter;

import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.URLEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Inbound tweet, with its favorite state, the source it was fetched from and whether it has a conversation.
 */
public class TwitterMessage extends InboundMessage implements Serializable {

    private boolean favorite;
    private String dataSource;
    /**
     * Public field with no accessor; it is read and set directly.
     */
    public boolean hasConversation;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * The text; expanded, each link of the URL entities is written out as its expanded URL.
     */
    public String getMessage(boolean expanded) {
        String message = getMessage();
        // Without expanded, or with no text or no entities, the text comes back unchanged.
        if (expanded && message != null && getUrlEntities() != null) {
            for (List<URLEntity> urlEntities : getUrlEntities().values()) {
                // The keys of the entity map are ignored, and a null group is skipped.
                if (urlEntities == null) {
                    continue;
                }
                for (URLEntity urlEntity : urlEntities) {
                    if (urlEntity.getUrl() != null && urlEntity.getExpandedUrl() != null) {
                        // String.replace swaps every occurrence, so a link written twice is
                        // expanded twice. An entity lacking either URL is skipped.
                        message = message.replace(urlEntity.getUrl(), urlEntity.getExpandedUrl());
                    }
                }
            }
        }
        return message;
    }

}
