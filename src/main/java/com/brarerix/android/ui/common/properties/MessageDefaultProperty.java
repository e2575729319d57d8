/*
 * Defines six fixed message fields (priority, sentiment, status, assignee, spam flag and tags) as
 * constants that each supply field metadata and turn workflow data into display strings. Each
 * constant reports its field type, picklist options, default, mandatory flag and label. Each
 * constant also overrides both getValues overloads: one reads a single-valued WorkflowProperties,
 * the other a UniversalWorkflowProperties whose getters return lists. Priority and Status options
 * fall back to the MessagePriority and MessageStatus constant names, Sentiment options always come
 * from MessageSentiment, and assignee names are looked up through BootstrapUtil.
 */
package com.brarerix.android.ui.common.properties;

import com.brarerix.android.beans.User;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.properties.BaseCustomFieldDefinition;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.ui.dashboard.column.UniversalWorkflowProperties;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constant names act as identifiers, while getFieldName gives the label; the two differ only
 * for Assign, whose label is Assigned To.
 */
public enum MessageDefaultProperty implements BaseCustomFieldDefinition {

    Priority{
        @Override
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        @Override
        public List<String> getOptions() {
            // Values from BootstrapUtil take precedence; when CollectionUtils reports them empty,
            // the list is rebuilt from the MessagePriority constant names, LOWEST through HIGHEST
            // in declaration order.
            List<String> values = BootstrapUtil.getAllMessagePriorityValues();
            if(CollectionUtils.isEmpty(values)){
                values = new ArrayList<String>();
                for (MessagePriority value: MessagePriority.values()){
                    values.add(value.toString());
                }
            }
            return values;
        }

        @Override
        public String getDefaultValue() {
            return null;
        }

        @Override
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Priority";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            // Yields at most one element; a null argument or a null priority gives an empty list,
            // never null.
            List<String> values = new ArrayList<String>();
            if(workflowProperties!=null && workflowProperties.getPriority()!=null){
                values.add(workflowProperties.getPriority());
            }
            return values;
        }

        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            // The priority list is read once, so the emptiness check and addAll see the same list;
            // a null argument or an empty list gives an empty result.
            List<String> priority = workflowProperties != null ? workflowProperties.getPriority() : null;
            if(workflowProperties!= null && !CollectionUtils.isEmpty(priority)){
                values.addAll(priority);
            }
            return values;
        }
    },

    Sentiment{
        @Override
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        @Override
        public List<String> getOptions() {
            // Options always come from the local enum, so they are the constant names POSITIVE,
            // NEGATIVE and NEUTRAL in that order.
            List<String> values = new ArrayList<String>();
            for (MessageSentiment value: MessageSentiment.values()){
                values.add(value.toString());
            }
            return values;
        }

        @Override
        public String getDefaultValue() {
            return null;
        }

        @Override
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Sentiment";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if(workflowProperties!=null && workflowProperties.getSentiment()!=null){
                // The stored integer score is mapped to a bucket name, e.g. -2 becomes NEGATIVE
                // and 5 falls through to the default NEUTRAL.
                String sentiment = MessageSentiment.FromIntValue(workflowProperties.getSentiment()).toString();
                values.add(sentiment);
            }
            return values;
        }
        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if(workflowProperties != null){
                List<Integer> sentiments = workflowProperties.getSentiment();
                // Unlike the Priority and Status overloads, an empty or missing sentiment list
                // makes this return null, while a null argument returns an empty list, so callers
                // see both shapes.
                if(CollectionUtils.isEmpty(sentiments)){
                    values = null;
                }else{
                    // Each score maps on its own, so duplicates survive: scores 1 and 2 give two
                    // POSITIVE entries.
                    for(Integer sent : sentiments) {
                        values.add(MessageSentiment.FromIntValue(sent).toString());
                    }
                }

            }
            return values;
        }
    },

    Status{
        @Override
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        @Override
        public List<String> getOptions() {
            // Same precedence as Priority: values from BootstrapUtil win, and the MessageStatus
            // constants are used only when those values are empty.
            List<String> values = BootstrapUtil.getAllMessageStatusValues();
            if(CollectionUtils.isEmpty(values)){
                values = new ArrayList<String>();
                // The fallback uses toString, giving constant names such as UNDER_REVIEW rather
                // than the Under Review label from getDisplayName.
                for (MessageStatus value: MessageStatus.values()){
                    values.add(value.toString());
                }
            }
            return values;
        }

        @Override
        public String getDefaultValue() {
            return null;
        }

        @Override
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Status";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if(workflowProperties!=null && workflowProperties.getStatus()!=null){
                values.add(workflowProperties.getStatus());
            }
            return values;
        }
        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            // Mirrors the Priority overload: the status list is copied as is, and a null argument
            // or an empty list gives an empty list.
            List<String> values = new ArrayList<String>();
            List<String> status = workflowProperties != null ? workflowProperties.getStatus() : null;
            if(workflowProperties!= null && !CollectionUtils.isEmpty(status)){
                values.addAll(status);
            }
            return values;
        }
    },

    Assign{
        @Override
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        @Override
        public List<String> getOptions() {
            // Options are the full names of assignable users; each id is looked up, and ids with
            // no user are skipped, so the result can be shorter than the id list.
            List<Long> values = BootstrapUtil.getAssignmentUserIds();
            List<String> displayValues = new ArrayList<String>();
            if(!CollectionUtils.isEmpty(values)){
                for(Long  assgnId : values){
                    User user = BootstrapUtil.getUser(assgnId);
                    if(user !=null){
                        // First and last names are joined with one space; a null part appears as
                        // the text null through string concatenation.
                        displayValues.add(user.getFirstName()+" "+user.getLastName());
                    }
                }
            }
            return displayValues;
        }

        @Override
        public String getDefaultValue() {
            return null;
        }

        @Override
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Assigned To";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            // Returns at most one name; missing assignment details, a null id or an unknown user
            // each give an empty list.
            List<String> values = new ArrayList<String>();
            if(workflowProperties!=null){
                UserAssignmentDetails userAssignmentDetails = workflowProperties.getUserAssignmentDetails();
                if (userAssignmentDetails != null && userAssignmentDetails.getAssignedToUserId() != null) {
                    User user = BootstrapUtil.getUser(userAssignmentDetails.getAssignedToUserId());
                    if(user !=null){
                        values.add(user.getFirstName()+" "+user.getLastName());
                    }
                }
            }
            return values;
        }

        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if(workflowProperties != null){
                List<Long> assignedToUserIds = workflowProperties.getAssignedToUserId();
                // As in Sentiment, an empty id list returns null, while a null argument returns an
                // empty list.
                if(CollectionUtils.isEmpty(assignedToUserIds)){
                    values = null;
                }else{
                    for(Long assignedToUserId : assignedToUserIds) {
                        // Unknown ids are skipped, so the result can be empty even when ids were
                        // present.
                        User user = BootstrapUtil.getUser(assignedToUserId);
                        if(user !=null){
                            values.add(user.getFirstName()+" "+user.getLastName());
                        }

                    }
                }

            }
            return values;
        }
    },

    Spam{
        @Override
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        @Override
        public List<String> getOptions() {
            List<String> values = new ArrayList<String>();
            // These two strings must match getDefaultValue, both getValues overloads and the
            // static isSpam exactly, since isSpam compares against Spam.
            values.add("Not spam");
            values.add("Spam");
            return values;
        }

        @Override
        public String getDefaultValue() {
            return "Not spam";
        }

        @Override
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Spam";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            // Always returns exactly one value: a null argument counts as Not spam, which matches
            // the default.
            if(workflowProperties!=null && workflowProperties.isSpam()){
                values.add("Spam");
            }else{
                values.add("Not spam");
            }
            return values;
        }
        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            // Here a null argument or a null flag gives an empty list instead of Not spam, so the
            // two overloads differ when data is missing.
            if(workflowProperties != null && workflowProperties.getSpam() != null){
                Boolean isSpam = workflowProperties.getSpam();
                // The flag was checked for null above, so unboxing it cannot throw.
                if(isSpam){
                    values.add("Spam");
                }else{
                    values.add("Not spam");
                }
            }
            return values;
        }
    },

    Tags{
        @Override
        public FieldType getFieldType() {
            // Tags are free text, so there is no option list and getOptions returns null.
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
        public boolean isMandatory() {
            return false;
        }

        @Override
        public String getFieldName() {
            return "Tags";
        }

        @Override
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            String tags = null;
            // All tags are joined into one string by TextUtils.delimiterSeparatedString with a
            // comma, so this overload returns at most one element.
            if(workflowProperties!=null && !CollectionUtils.isEmpty(workflowProperties.getTags())){
                tags = TextUtils.delimiterSeparatedString(workflowProperties.getTags(),",");
            }
            if(workflowProperties!=null && tags!=null){
                values.add(tags);
            }
            return values;
        }

        @Override
        public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            List<String> tags = workflowProperties != null ? workflowProperties.getTags() : null;
            if (workflowProperties != null && !CollectionUtils.isEmpty(tags)) {

                // This overload keeps tags as separate elements rather than one joined string, so
                // tags a and b give two entries.
                values.addAll(tags);

            }
            return values;
        }
    };

    /**
     * Each constant above overrides both overloads, so these null-returning bodies are not reached
     * by the current constants.
     */
    public List<String> getValues(WorkflowProperties workflowProperties) {
        return null;
    }

    public List<String> getValues(UniversalWorkflowProperties workflowProperties) {
        return null;
    }

    /**
     * Only the exact, case-sensitive string Spam counts; null, Not spam or spam all return false.
     */
    public static boolean isSpam(String value) {
        if ("Spam".equals(value)) {
            return true;
        }
        return false;
    }
}
