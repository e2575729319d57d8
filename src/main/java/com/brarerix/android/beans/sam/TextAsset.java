package com.brarerix.android.beans.sam;

/**
 * Text asset: the text of a template held in the asset manager.
 */
public class TextAsset {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The base class is Object, so the tail is the class name and a hex identity hash.
        return "TextAsset{" +
                "text='" + text + '\'' +
                "} " + super.toString();
    }
}
