package com.brarerix.android.beans.suggestion;

import java.io.Serializable;

/**
 * Suggestion settings of a stream.
 */
public class SuggestionStream implements Serializable {
}
