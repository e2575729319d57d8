package com.brarerix.android.beans.app;

import java.io.Serializable;

/**
 * Whether this app version is still supported by the server.
 */
public class MobileClientVersionStatusResponse implements Serializable {

    private UpdateType updateType;

    public UpdateType getUpdateType() {
        return updateType;
    }

    /**
     * updateType is null when it was never set, and null is none of these three.
     */
    public enum UpdateType {
        BLOCKING, DEPRECATED, SUPPORTED
    }

}
