package com.brarerix.android.api.request.multipart;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The boundary line that separates the parts of a multipart/form-data body: a random token, so
 * that it does not occur in the parts' data.
 */
public class Boundary {

    private static final char[] CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String mBoundary;
    private final byte[] mStartingBoundary;
    private final byte[] mClosingBoundary;

    public Boundary() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        // 30 to 40 characters, because nextInt(11) adds 0 to 10.
        int length = 30 + random.nextInt(11);
        for (int i = 0; i < length; i++) {
            // Every character is ASCII, so the US_ASCII encoding below loses nothing.
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        mBoundary = builder.toString();
        // A 30-character token gives a 34-byte starting line and a 36-byte closing line.
        mStartingBoundary = ("--" + mBoundary + "\r\n").getBytes(StandardCharsets.US_ASCII);
        mClosingBoundary = ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The token as given in the Content-Type header.
     */
    public String getBoundary() {
        return mBoundary;
    }

    /**
     * The line that opens each part.
     */
    public byte[] getStartingBoundary() {
        return mStartingBoundary;
    }

    /**
     * The line that ends the body.
     */
    public byte[] getClosingBoundary() {
        return mClosingBoundary;
    }
}
