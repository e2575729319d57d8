package com.brarerix.android.beans.translate;

import java.io.Serializable;

/**
 * One translation of a Google translate answer.
 */
public class Translations implements Serializable {

    /**
     * Null until filled from the answer, as there is no setter.
     */
    private String translatedText;

    public String getTranslatedText() {
        return translatedText;
    }

}
