/*
 * Defines the default profile properties as custom-field definitions. The enum body gives neutral
 * defaults (null type, options, default value, name and values, not mandatory), and the single
 * constant Tags overrides them: it is a text field named "Tags" whose value is the profile's
 * client tags joined by TextUtils.delimiterSeparatedString with a comma delimiter into one string.
 */
package com.brarerix.android.ui.common.properties;

import com.brarerix.android.beans.inbound.ProfileWorkflowProperties;
import com.brarerix.android.beans.properties.BaseCustomFieldDefinition;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum ProfileDefaultProperty implements BaseCustomFieldDefinition {
    Tags {
        @Override
        public FieldType getFieldType() {
            return FieldType.TEXT;

        }

        @Override
        public List<String> getOptions() {
            return null;
        }

        @Override
        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Tags";
        }

        @Override
        public List<String> getValues(ProfileWorkflowProperties workflow) {
            // Returns an empty list, never null, when the workflow is null or has no client tags;
            // otherwise the list holds exactly one joined string, never one entry per tag.
            List<String> values = new ArrayList<>();
            if (workflow != null) {
                String tags = null;
                if (!CollectionUtils.isEmpty(workflow.getClientTags())) {
                    tags = TextUtils.delimiterSeparatedString(workflow.getClientTags(), ",");
                }

                if (!TextUtils.isEmpty(tags)) {
                    values.add(tags);
                }
            }

            return values;
        }
    };

    @Override
    public FieldType getFieldType() {
        // Enum-level default; Tags returns TEXT instead.
        return null;
    }

    @Override
    public List<String> getOptions() {
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public String getFieldName() {
        return null;
    }

    @Override
    public boolean isMandatory() {
        // Tags keeps this default, so it is never mandatory.
        return false;
    }

    /**
     * Enum-level default of null; Tags overrides it to return a list.
     */
    public List<String> getValues(ProfileWorkflowProperties workflow) {
        return null;
    }
}
