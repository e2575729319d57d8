package com.brarerix.android.beans.translate;

import java.io.Serializable;
import java.util.List;

/**
 * The data part of a Google translate answer.
 */
public class TranslatedData implements Serializable {

    /**
     * May be null or empty, so check it before reading the first entry.
     */
    private List<Translations> translations;

    public List<Translations> getTranslations() {
        return translations;
    }

}
