package com.brarerix.android.beans.translate;

import java.io.Serializable;

/**
 * Answer of the Google translate API (v2).
 */
public class GoogleTranslationDTO implements Serializable {

    /**
     * Null until filled from the answer, as there is no setter.
     */
    private TranslatedData data;

    public TranslatedData getData() {
        return data;
    }

}
