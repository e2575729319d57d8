package com.brarerix.android.ui.dashboard.column;

import com.brarerix.android.beans.dashboard.ColumnFieldDetails;
import com.brarerix.android.beans.dashboard.ColumnFieldType;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.properties.FieldType;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is extends {@link CustomField} The purpose of this class is extended {@link CustomField} to adopt
 * {@link ColumnFieldDetails}
 */
public class ColumnCreationCustomField extends CustomField {

    // Member variable declaration section
    private ColumnFieldDetails mColumnFieldDetails;

    /**
     * Constructor
     *
     * @param columnFieldDetails
     */
    public ColumnCreationCustomField(final ColumnFieldDetails columnFieldDetails) {
        // The constructor expects non-null details; every attribute below is read from them.
        mColumnFieldDetails = columnFieldDetails;
        /**
         * Setting all attribute that need inherit from {@link ColumnFieldDetails}
         */
        setRequired(columnFieldDetails.isRequired());
        setColumnFieldType(columnFieldDetails.getColumnFieldType());
        String helpText = columnFieldDetails.getHelpText();
        Map<String, String> helpTextMap = new HashMap<>();
        // The help text is stored only under the "English" key, so lookups under any other
        // language key find nothing.
        helpTextMap.put("English", helpText);
        setHelpText(helpTextMap);

    }

    /**
     * @return this returns {@link ColumnFieldDetails} object.
     */
    public ColumnFieldDetails getColumnFieldDetails() {
        return mColumnFieldDetails;
    }

    /**
     * This method sets {@link ColumnFieldDetails} for this class.
     *
     * @param mColumnFieldDetails
     */
    public void setmColumnFieldDetails(ColumnFieldDetails mColumnFieldDetails) {
        this.mColumnFieldDetails = mColumnFieldDetails;
    }

    /**
     * This method sets {@link com.brarerix.android.beans.properties.FieldType} for {@link CustomField} corresponding to
     * the {@link ColumnFieldType}
     *
     * @param columnFieldType
     */
    private void setColumnFieldType(ColumnFieldType columnFieldType) {
        // A null column field type throws here, because switching on a null enum fails.
        switch (columnFieldType) {
        case SINGLESELECT:
            setFieldType(FieldType.PICKLIST.name());
            break;
        case MULTISELECT:
            setFieldType(FieldType.PICKLIST_MULTISELECT.name());
            break;
        case TEXT:
            setFieldType(FieldType.TEXT.name());
            break;
        default:
            // Trying to get the FieldType from the column field type name
            String fieldTypeString = columnFieldType.name();
            try {
                // Any other type is used only when a FieldType has the exact same constant name;
                // otherwise the exception is swallowed and no field type is set.
                FieldType fieldType = FieldType.valueOf(fieldTypeString);
                setFieldType(fieldType.name());
            } catch (Exception e) {
            }

            break;
        }
    }
}
