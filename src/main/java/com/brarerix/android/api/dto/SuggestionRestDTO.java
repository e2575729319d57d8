/*
 * Wraps a Suggestion together with a string id and a map of SuggestionAssetData keyed by string.
 * Equality and hashing look only at the suggestion, so these DTOs can be deduplicated or looked up
 * by suggestion alone.
 */
package com.brarerix.android.api.dto;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;

import java.util.Map;

public class SuggestionRestDTO {
    private String id;
    private Suggestion suggestion;
    private Map<String, SuggestionAssetData> suggestionObjectMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    public Map<String, SuggestionAssetData> getSuggestionObjectMap() {
        return suggestionObjectMap;
    }

    public void setSuggestionObjectMap(Map<String, SuggestionAssetData> suggestionObjectMap) {
        this.suggestionObjectMap = suggestionObjectMap;
    }

    /**
     * Equality compares only the suggestion. hashCode is derived from the suggestion to match.
     */
    @Override public boolean equals(Object otherObject) {
        // instanceof also rejects null, and an instance of a subclass can still compare equal.
        if (!(otherObject instanceof SuggestionRestDTO)) {
            return false;
        }
        Suggestion otherSuggestion = ((SuggestionRestDTO) otherObject).getSuggestion();
        // Two DTOs with null suggestions are equal; otherwise Suggestion.equals decides, ignoring
        // id and the asset map. For example, DTOs with ids "a" and "b" and equal suggestions are
        // equal.
        return otherSuggestion == null ? getSuggestion() == null : otherSuggestion.equals(getSuggestion());
    }

    @Override public int hashCode() {
        // A null suggestion hashes to 0; hashes match across equal DTOs only as far as
        // Suggestion's own hashCode agrees with its equals.
        return suggestion == null ? 0 : suggestion.hashCode();
    }


}
