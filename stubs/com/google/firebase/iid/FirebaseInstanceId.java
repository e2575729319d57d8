/*
 * Stand-in for Firebase's FirebaseInstanceId (not served by any registry): hands out this app
 * instance's registration token, a random identifier made once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null, unlike the library's getToken.
        return mToken;
    }
}
