package com.brarerix.android.beans.inbound;

import java.io.Serializable;

/**
 * A workflow tag, shown by its text.
 */
public class Tag implements Serializable {

    private String tag;

    @Override
    public String toString() {
        // Null when no tag text was set.
        return tag;
    }

}
