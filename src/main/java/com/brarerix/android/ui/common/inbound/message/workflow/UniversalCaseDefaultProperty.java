/*
 * Describes the five built-in case fields (Priority, Sentiment, Status, Assigned To and Tags) as
 * custom-field definitions; none of them is mandatory or has a default value. Each constant
 * reports its field type, picklist options and display name. Each also reads its current values
 * either from one message's WorkflowProperties or from a UniversalWorkflowProperties whose getters
 * return lists. Along the way, sentiment codes become sentiment names and user ids become
 * first-and-last names. Priority and status options come from BootstrapUtil, with local enums used
 * as a fallback.
 */
package com.brarerix.android.ui.common.inbound.message.workflow;

import com.brarerix.android.beans.User;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.properties.BaseCustomFieldDefinition;
import com.brarerix.android.beans.properties.FieldType;
import com.brarerix.android.ui.common.properties.MessagePriority;
import com.brarerix.android.ui.common.properties.MessageSentiment;
import com.brarerix.android.ui.common.properties.MessageStatus;
import com.brarerix.android.ui.dashboard.column.UniversalWorkflowProperties;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum UniversalCaseDefaultProperty implements BaseCustomFieldDefinition {

    Priority() {
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        public boolean isMandatory() {
            return false;
        }

        // Prefers the priority list from BootstrapUtil. When CollectionUtils reports that list
        // empty, the method falls back to the names of the MessagePriority constants in
        // declaration order.
        public List<String> getOptions() {
            List<String> priorities = BootstrapUtil.getAllMessagePriorityValues();
            if (CollectionUtils.isEmpty(priorities)) {
                priorities = new ArrayList<String>();
                for (MessagePriority messagePriority : MessagePriority.values()) {
                    priorities.add(messagePriority.toString());
                }
            }
            return priorities;
        }

        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Priority";
        }

        // Returns at most one entry, the stored priority string. A null properties object or a
        // null priority gives an empty list, never null.
        public List<String> getValues(WorkflowProperties workflowProperty) {
            List<String> values = new ArrayList<String>();
            if (workflowProperty != null && workflowProperty.getPriority() != null) {
               values.add(workflowProperty.getPriority());
            }
            return values;
        }

        // Copies every priority in the list. A null argument or an empty list gives an empty list.
        public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
            List<String> values = new ArrayList<String>();
            List<String> priority = universalWorkflowProperties != null ? universalWorkflowProperties.getPriority() : null;
            if (universalWorkflowProperties != null && !CollectionUtils.isEmpty(priority)) {
                values.addAll(priority);
            }
            return values;
        }
    },
    Sentiment() {
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        public boolean isMandatory() {
            return false;
        }

        // Options are always the MessageSentiment constant names in declaration order; no
        // BootstrapUtil list is consulted.
        public List<String> getOptions() {
            List<String> sentiments = new ArrayList<String>();
            for (MessageSentiment messageSentiment : MessageSentiment.values()) {
                sentiments.add(messageSentiment.toString());
            }
            return sentiments;
        }

        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Sentiment";
        }

        // The stored sentiment is an integer code, which MessageSentiment.FromIntValue converts to
        // its constant name. At most one entry is returned.
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if (workflowProperties != null && workflowProperties.getSentiment() != null) {
                values.add(MessageSentiment.FromIntValue(workflowProperties.getSentiment()).toString());
            }
            return values;
        }

        // Unlike the priority and status overloads, this one returns null rather than an empty
        // list when the sentiment list is empty, though a null argument still yields an empty
        // list. Codes are converted in order without de-duplication, so codes [1, 1] give two
        // identical entries.
        public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
            List<String> values = new ArrayList<String>();
            List<Integer> sentiment;
            if (universalWorkflowProperties != null) {
                sentiment = universalWorkflowProperties.getSentiment();
                if(CollectionUtils.isEmpty(sentiment)){
                    values = null;
                }
                else{
                    for(Integer value: sentiment){
                        values.add(MessageSentiment.FromIntValue(value).toString());
                    }
                }
            }
            return values;
        }
    },
    Status() {
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        public boolean isMandatory() {
            return false;
        }

        // Follows the same fallback rule as Priority: BootstrapUtil's status values are used, or
        // the MessageStatus constant names when that list is empty.
        public List<String> getOptions() {
            List<String> statuses = BootstrapUtil.getAllMessageStatusValues();
            if (CollectionUtils.isEmpty(statuses)) {
                statuses = new ArrayList<String>();
                for (MessageStatus messageStatus : MessageStatus.values()) {
                    statuses.add(messageStatus.toString());
                }
            }
            return statuses;
        }

        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Status";
        }

        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            if (workflowProperties != null && workflowProperties.getStatus() != null) {
                values.add(workflowProperties.getStatus());
            }
            return values;
        }

        // Copies every status in the list. A null argument or an empty list gives an empty list.
        public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
            List<String> values = new ArrayList<String>();
            List<String> status = universalWorkflowProperties != null ? universalWorkflowProperties.getStatus() : null;
            if (universalWorkflowProperties != null && !CollectionUtils.isEmpty(status)) {
                values.addAll(status);
            }
            return values;
        }
    },
    Assign() {
        public FieldType getFieldType() {
            return FieldType.PICKLIST;
        }

        public boolean isMandatory() {
            return false;
        }

        // Builds a first-name, space, last-name string for each assignable id that BootstrapUtil
        // resolves to a user. Unknown ids are skipped, so there can be fewer options than ids, and
        // the names are not de-duplicated.
        public List<String> getOptions() {
            List<Long> assignableUsers = BootstrapUtil.getAssignmentUserIds();
            List<String> values = new ArrayList<String>();
            if (!CollectionUtils.isEmpty(assignableUsers)) {
                for (Long id : assignableUsers) {
                    User user = BootstrapUtil.getUser(id);
                    if (user != null) {
                        values.add(user.getFirstName() + " " + user.getLastName());
                    }
                }
            }
            return values;
        }

        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Assigned To";
        }

        // Resolves the single assigned user id to a first-and-last name. A null argument, a
        // missing id or an unknown user gives an empty list.
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            UserAssignmentDetails userAssignmentDetails;
            if (workflowProperties != null) {
                userAssignmentDetails = workflowProperties.getUserAssignmentDetails();
                if (userAssignmentDetails != null && userAssignmentDetails.getAssignedToUserId() != null) {
                    User user = BootstrapUtil.getUser(userAssignmentDetails.getAssignedToUserId());
                    if (user != null) {
                        values.add(user.getFirstName() + " " + user.getLastName());
                    }
                }
            }
            return values;
        }
        // Returns an empty list for a null argument and null for an empty id list. Otherwise it
        // returns one name per resolvable id, in list order, dropping unknown ids.
        public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
            List<String> values = new ArrayList<String>();
            List<Long> assignedToUserIds;
            if (universalWorkflowProperties != null) {
                assignedToUserIds = universalWorkflowProperties.getAssignedToUserId();
                if (CollectionUtils.isEmpty(assignedToUserIds)) {
                    values = null;
                }
                else {
                    for (Long id : assignedToUserIds) {
                        User user = BootstrapUtil.getUser(id);
                        if (user != null) {
                            values.add(user.getFirstName() + " " + user.getLastName());
                        }

                    }
                }
            }

            return values;
        }
    },
    /**
     * This is the only free-text field and offers no picklist, which is why its getOptions returns
     * null instead of a list.
     */
    Tags() {
        public FieldType getFieldType() {
            return FieldType.TEXT;
        }

        public boolean isMandatory() {
            return false;
        }

        public List<String> getOptions() {
            return null;
        }

        public String getDefaultValue() {
            return null;
        }

        @Override
        public String getFieldName() {
            return "Tags";
        }

        // Joins all tags into one comma-delimited string through TextUtils and returns it as the
        // sole entry. A message with no tags gives an empty list.
        public List<String> getValues(WorkflowProperties workflowProperties) {
            List<String> values = new ArrayList<String>();
            String tags = null;
            if (workflowProperties != null && !CollectionUtils.isEmpty(workflowProperties.getTags())) {
                tags = TextUtils.delimiterSeparatedString(workflowProperties.getTags(), ",");
            }
            if (workflowProperties != null && tags != null) {
                values.add(tags);
            }
            return values;
        }
        // Unlike the single-message overload, each tag stays a separate entry here.
        public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
            List<String> values = new ArrayList<String>();
            List<String> tags = universalWorkflowProperties != null ? universalWorkflowProperties.getTags() : null;
            if (universalWorkflowProperties != null && !CollectionUtils.isEmpty(tags)) {
                values.addAll(tags);
            }
            return values;
        }
    };

    /**
     * The base versions return null; each of the five constants overrides both getValues
     * overloads.
     */
    public List<String> getValues(WorkflowProperties workflowProperties) {
        return null;
    }

    public List<String> getValues(UniversalWorkflowProperties universalWorkflowProperties) {
        return null;
    }

    /**
     * Compares case-sensitively against the literal Spam. A null value returns false because
     * equals is called on the literal.
     */
    public static boolean isSpam(String value) {
        return "Spam".equals(value);
    }
}
