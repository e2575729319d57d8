package com.brarerix.android.beans.notifications;

import java.io.Serializable;
import java.util.Map;

/**
 * Payload of a notification: its type, the data object (parsed by type in GsonHelper) and extras.
 */
public class NotificationData<T> implements Serializable {

    private DataType type;
    private T data;
    private Map<String, Object> extras;

    public DataType getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Erasure means a wrong-typed value is not caught here; the ClassCastException appears only
     * where getData's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }

}
