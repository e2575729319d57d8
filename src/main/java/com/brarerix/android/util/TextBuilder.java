/*
 * Accumulates text in one StringBuffer through chained calls that each return the same builder.
 * Plain strings, formatted string resources and bold segments are appended in call order. build
 * returns the text so far without resetting it, so further appends extend it.
 */
package com.brarerix.android.util;

import com.brarerix.truffle.util.ResourceUtils;

/**
 * Use this to build text
 */
public class TextBuilder {

    private StringBuffer mText;

    public TextBuilder() {
        mText = new StringBuffer();
    }

    public TextBuilder withText(String text) {
        mText.append(text);
        return this;
    }

    /**
     * The resource is resolved and formatted with args through ResourceUtils before it is
     * appended.
     */
    public TextBuilder withText(int textResId, Object... args) {
        mText.append(getString(textResId, args));
        return this;
    }

    /**
     * Wraps the text in literal <b> tags without escaping it, so any markup inside is kept as
     * markup.
     */
    public TextBuilder withBoldText(String textInBold) {
        mText.append("<b>");
        mText.append(textInBold);
        mText.append("</b>");
        return this;
    }

    /**
     * @return The text associated with this object
     */
    public String build() {
        return mText.toString();
    }

    private static String getString(int resId, Object... args) {
        return ResourceUtils.stringFromResource(resId, args);
    }
}
