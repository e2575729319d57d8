/*
 * Wraps a list of UniversalMessageKey values in one Serializable request object; the key class is
 * Serializable too.
 */
package com.brarerix.android.api.dto;

import java.io.Serializable;
import java.util.List;

public class MessageKeyRequestDTO implements Serializable {
    /**
     * Java serialization of this object works only if the list instance assigned here is itself
     * serializable.
     */
    private List<UniversalMessageKey> universalMessageKeys;

    public List<UniversalMessageKey> getUniversalMessageKeys() {
        return universalMessageKeys;
    }

    public void setUniversalMessageKeys(List<UniversalMessageKey> universalMessageKeys) {
        this.universalMessageKeys = universalMessageKeys;
    }

    /**
     * Prints each key through UniversalMessageKey's inherited toString, and prints null when no
     * list is set.
     */
    @Override
    public String toString() {
        return "MessageKeyRequestDTO{"
            + "universalMessageKeys=" + universalMessageKeys
            + '}';
    }
}
