/*
 * Maps numeric sentiment scores to three levels, each carrying an integer value, a text tag and an
 * icon resource, and parses score strings into those levels by sign.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.R;

public enum Sentiment {

    POSITIVE(1, "Positive", R.drawable.macro_desc_sentiments_positive),
    NEGATIVE(-1, "Negative", R.drawable.macro_desc_sentiments_negative),
    NEUTRAL(0, "Neutral", R.drawable.macro_desc_sentiments_neutral);

    int mValue;
    String mTag;
    int mIconResourceId;

    Sentiment(int value, String tag, int resourceID) {
        this.mValue = value;
        this.mTag = tag;
        this.mIconResourceId = resourceID;
    }

    public String getTag() {
        return mTag;
    }

    public int getIconResourceId() {
        return mIconResourceId;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Classifies by sign, not by exact value. For example, "5" gives POSITIVE, "-3" gives NEGATIVE
     * and "0" gives NEUTRAL. Integer.parseInt throws NumberFormatException for null or non-integer
     * text such as "0.5", and that exception is not caught here.
     */
    public static Sentiment getSentiment(String value) {
        int intValue = Integer.parseInt(value);
        Sentiment sentiment;
        if (intValue >= 1) {
            sentiment = Sentiment.POSITIVE;
        } else if (intValue < 0) {
            sentiment = Sentiment.NEGATIVE;
        } else { // intValue == 0
            sentiment = Sentiment.NEUTRAL;
        }

        return sentiment;

    }
}
