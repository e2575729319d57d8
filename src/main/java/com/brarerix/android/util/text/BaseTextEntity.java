package com.brarerix.android.util.text;

/**
 * A piece of a text (e.g. a mention) with its start and end offsets in the text.
 */
public class BaseTextEntity {

    private final int mStart;
    private final int mEnd;
    private final String mValue;

    /**
     * Offsets are stored as given. Nothing checks that start precedes end or that they fit the
     * text.
     */
    public BaseTextEntity(int start, int end, String value) {
        mStart = start;
        mEnd = end;
        mValue = value;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public String getValue() {
        return mValue;
    }
}
