package com.brarerix.android.ui.common.inbound.comments;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks the "@name" chip of a mention in a comment; it keeps the raw tag (e.g. "@[12:Ann]") that
 * replaces the chip when the comment is sent.
 */
public class TagSpan extends CharacterStyle {

    private final String mTitle;
    private final String mTag;

    public TagSpan(String title, String tag) {
        mTitle = title;
        mTag = tag;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Always drawn in a fixed blue with fake bold, so a chip stands out from the plain text
        // around it.
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        paint.setFakeBoldText(true);
    }
}
