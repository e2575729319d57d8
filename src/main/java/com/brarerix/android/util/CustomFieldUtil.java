/*
 * Filters a field's previously selected options and classifies a custom field into a
 * PropertyFieldType. Classification tests CLIENT, then PARTNER, then COMMON, and falls back to
 * DEFAULT when none of them accepts the field.
 */
package com.brarerix.android.util;

import android.support.annotation.NonNull;

import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.ui.common.properties.CustomWorkflowPropertiesFragment.PropertyFieldType;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldUtil
{
    @NonNull
    public static List<String> getNewSelectedOptions(CustomField customField, List<String> oldSelectedOptions)
    {
        // The result is always a new list and is never null. It stays empty when either the old
        // selections or the field's controlled options are empty. When oldSelectedOptions is
        // empty, customField is never dereferenced.
        List<String> newSelectedOptions = new ArrayList<String>();

        if (!CollectionUtils.isEmpty(oldSelectedOptions) && !CollectionUtils.isEmpty(customField.getControlledOptions()))
        {
            // Old order and duplicates are kept, and only options the field still controls
            // survive. For example, old [a, b, c] with controlled [b, c, d] gives [b, c].
            for (String option : oldSelectedOptions)
            {
                if (customField.getControlledOptions().contains(option))
                {
                    newSelectedOptions.add(option);
                }
            }
        }

        return newSelectedOptions;
    }

    public static PropertyFieldType getPropertyFieldType(CustomField customField)
    {
        // The first type that accepts the field wins. A field that is valid for several types is
        // reported as CLIENT before PARTNER, and PARTNER before COMMON.
        if (PropertyFieldType.CLIENT.isValidCustomField(customField))
        {
            return PropertyFieldType.CLIENT;
        }
        else if (PropertyFieldType.PARTNER.isValidCustomField(customField))
        {
            return PropertyFieldType.PARTNER;
        }
        else if (PropertyFieldType.COMMON.isValidCustomField(customField))
        {
            return PropertyFieldType.COMMON;
        }
        else
        {
            return PropertyFieldType.DEFAULT;
        }
    }
}
