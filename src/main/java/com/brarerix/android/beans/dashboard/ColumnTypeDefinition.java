package com.brarerix.android.beans.dashboard;

import com.brarerix.android.beans.SourceType;
import java.util.List;
import java.util.Map;

/**
 * Definition of a column type: the account types it supports, its fields, default properties and sort, and its source.
 */
public class ColumnTypeDefinition {

    /**
     * None of these fields has an initializer, so each is null when absent. Account types are
     * plain strings.
     */
    private List<String> accountTypes;
    private List<ColumnFieldDetails> fields;
    /**
     * Maps a property name to its default values. One property can default to several values.
     */
    private Map<String, List<String>> defaultProperties;
    private SortField defaultSortField;
    private SourceType sourceType;

    public List<String> getAccountTypes() {
        return accountTypes;
    }

    public List<ColumnFieldDetails> getFields() {
        return fields;
    }

    public Map<String, List<String>> getDefaultProperties() {
        return defaultProperties;
    }

    public SortField getDefaultSortField() {
        return defaultSortField;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

}
