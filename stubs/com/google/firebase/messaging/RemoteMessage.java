/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry): the data
 * of a push, built from the extras that delivered it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                mData.put(key, value == null ? null : String.valueOf(value));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
