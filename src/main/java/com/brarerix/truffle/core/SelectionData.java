package com.brarerix.truffle.core;

/**
 * One entry offered by {@link com.brarerix.truffle.core.activity.SelectionActivity}: a title, its
 * selected state and the object it stands for.
 */
public class SelectionData {

    private String mTitle;
    private boolean mSelected;
    private Object mObject;

    /**
     * Fields are set only here, so the selected state does not change after construction.
     */
    public SelectionData(String title, boolean selected, Object object) {
        mTitle = title;
        mSelected = selected;
        mObject = object;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public Object getObject() {
        return mObject;
    }
}
