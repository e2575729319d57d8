/*
 * Holds how an asset is shared: a ShareLevel plus an optional set of ids. Both can be given
 * through a constructor or set later.
 */
package com.brarerix.android.beans.sam;

import java.io.Serializable;
import java.util.Set;

public class AssetShareConfig implements Serializable, Cloneable {
    /**
     * These two constants have the same text as the field names below, so code can refer to either
     * field by string.
     */
    public static final String SHARE_LEVEL = "shareLevel";
    public static final String SHARED_WITH_IDS = "sharedWithIds";

    private ShareLevel shareLevel;

    /**
     * This stays null when the one-argument or no-argument constructor is used.
     */
    private Set<String> sharedWithIds;

    public AssetShareConfig(ShareLevel shareLevel) {
        this.shareLevel = shareLevel;
    }

    public AssetShareConfig(ShareLevel shareLevel, Set<String> sharedWithIds) {
        this.shareLevel = shareLevel;
        // The caller's set is stored by reference, not copied, so later changes to that set show
        // up here.
        this.sharedWithIds = sharedWithIds;
    }

    public AssetShareConfig() {
    }

    public ShareLevel getShareLevel() {
        return shareLevel;
    }

    public void setShareLevel(ShareLevel shareLevel) {
        this.shareLevel = shareLevel;
    }

    public Set<String> getSharedWithIds() {
        return sharedWithIds;
    }

    public void setSharedWithIds(Set<String> sharedWithIds) {
        this.sharedWithIds = sharedWithIds;
    }

}
