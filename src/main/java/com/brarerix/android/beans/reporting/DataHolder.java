/*
 * Immutable-by-construction wrapper that tags a payload with an id and a ViewType, plus a mutable
 * side map for extra key/value data. All constructors are private, so instances come only from the
 * two static factories. The side map starts empty and is returned directly, so entries can be
 * added either through addAdditionalInfo or by editing the returned map.
 */
package com.brarerix.android.beans.reporting;

import java.util.HashMap;
import java.util.Map;

public class DataHolder <T>{
    private String id;
    private T data;
    private ViewType viewType = ViewType.DEFAULT;
    private Map<String, Object> additional = new HashMap<>();
    private DataHolder(){}

    private DataHolder(String id, T data, ViewType viewType) {
        this.id = id;
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * Goes through the two-argument constructor, so the holder gets ViewType.DEFAULT, not TEXT;
     * use createDataHolder to choose a view type.
     */
    public static DataHolder<String> createTextHolder(String id, String text) {
        DataHolder<String> dataHolder = new DataHolder<>(id, text);
        return dataHolder;
    }

    public static <T> DataHolder<T> createDataHolder(String id, T data, ViewType viewType) {
        DataHolder<T> holder = new DataHolder<>(id, data, viewType);
        return holder;
    }

    /**
     * Chains to the three-argument constructor with ViewType.DEFAULT.
     */
    private DataHolder(String id, T data) {
        this(id, data, ViewType.DEFAULT);
    }

    public String getId() {
        return id;
    }

    public T getData() {
        return data;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }

    /**
     * Plain put, so a repeated key replaces the earlier value.
     */
    public void addAdditionalInfo(String key, Object value) {
        additional.put(key, value);
    }

    public enum ViewType{
        DEFAULT, TEXT, POST, INBOUND, ACCOUNT
    }
}
