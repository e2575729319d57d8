/*
 * Each constant overrides getDisplayName with its own label. The base method's null is reached
 * only by a constant declared without a body.
 */
package com.brarerix.android.beans.enums;

public enum ApprovalOption {

    NONE {
        public String getDisplayName() {
            return "Not Required";
        }
    },

    ACCOUNT_OWNER {
        public String getDisplayName() {
            return "Required by Account Owner";
        }
    },

    USER {
        public String getDisplayName() {
            return "Required by approver";
        }
    },

    APPROVAL_PATH {
        public String getDisplayName() {
            return "Follows an Approval Path";
        }
    };

    public String getDisplayName(){
        return null;
    }
}
