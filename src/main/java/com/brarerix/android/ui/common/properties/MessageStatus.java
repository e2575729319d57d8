/*
 * Enumerates seven message workflow states, each with a human-readable label.
 * MessageDefaultProperty.Status falls back to these constants' toString names, such as
 * FOLLOW_UP_DONE_CLOSED, not to the labels.
 */
package com.brarerix.android.ui.common.properties;

public enum MessageStatus
{
    NEW {
        public String getDisplayName(){
            return "New";
        }
    },
    UNDER_REVIEW {
        public String getDisplayName(){
            return "Under Review";
        }
    },
    REVIEWED {
        public String getDisplayName(){
            return "Reviewed";
        }
    },
    FOLLOW_UP_REQUIRED {
        public String getDisplayName(){
            return "Follow-up required";
        }
    },
    FOLLOW_UP_DONE_AW_REPLY {
        public String getDisplayName(){
            return "Follow-up done, awaiting reply";
        }
    },
    FOLLOW_UP_DONE_CLOSED {
        public String getDisplayName(){
            return "Follow-up done,closed";
        }
    },
    ISSUE {
        public String getDisplayName(){
            return "Issue";
        }
    };

    /**
     * Abstract, so every constant must supply its own label.
     */
    public abstract String getDisplayName();
}
