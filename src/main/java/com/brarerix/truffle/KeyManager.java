/*
 * Derives a key string by passing the identifier's hash code plus the Android ID to a native
 * method in native-lib, which is loaded once at class initialization.
 */
package com.brarerix.truffle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class KeyManager {

    static {
        // Load native library
        System.loadLibrary("native-lib");
    }

    public String getEncryptionKey(String identifier) {
        // The int hash becomes decimal text and the device ID is appended, so hash -5 with ID abc
        // gives -5abc; a null identifier throws.
        String hasedKey = identifier.hashCode() + getDeviceId();
        return encryptionKey(hasedKey);
    }

    public native String encryptionKey(String key);

    @SuppressLint({"HardwareIds"})
    private String getDeviceId() {
        Context context = Truffle.getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
