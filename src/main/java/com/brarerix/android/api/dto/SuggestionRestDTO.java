package com.brarerix.android.api.dto;

import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.beans.suggestion.SuggestionAssetData;

import java.util.Map;

/**
 * Suggestion with its asset data keyed by string.
 */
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
     * Equality compares only the suggestion. hashCode is not overridden to match.
     */
    @Override public boolean equals(Object otherObject) {
        return ((SuggestionRestDTO) otherObject).getSuggestion().equals(getSuggestion());
    }


}
