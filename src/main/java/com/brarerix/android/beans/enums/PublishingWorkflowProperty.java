/*
 * Describes the workflow rows on a publishing screen. Each constant holds label, default-text and
 * icon resources, and overrides getDisplayValue and getValue to read its own part of a
 * PublishingData. getDisplayValue returns text, or null when data or the relevant selection is
 * missing; the default-text resource is kept separately in getDefaultDisplayValue. getValue
 * returns the raw object and, unlike getDisplayValue, does not check data for null.
 */
package com.brarerix.android.beans.enums;

import com.brarerix.android.R;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.ClientShortUrl;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.approval.ApprovalPath;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.ui.publish.PublishingData;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.Date;

public enum PublishingWorkflowProperty {

    /**
     * Campaign overrides getDisplayName, so the R.string.campaign passed here is stored but never
     * returned for this constant.
     */
    Campaign(R.string.campaign, R.string.not_set, R.drawable.publish_workflow_campaign) {
        @Override
        public int getDisplayName() {
            int title = Utilities.campaignOrCountry();
            return title;
        }

        @Override
        public String getDisplayValue(PublishingData data) {
            String campaignName = null;
            // A null data or no selected campaign leaves the result null.
            if (data != null) {
                Campaign campaign = data.getSelectedCampaign();
                if (campaign != null) {
                    campaignName = campaign.getCampaignName();
                }
            }
            return campaignName;
        }

        @Override
        public Object getValue(PublishingData data) {
            // There is no null check here: a null data throws NullPointerException.
            return data.getSelectedCampaign();
        }
    },
    UrlShortener(R.string.url_shortener, R.string.not_set, R.drawable.publish_workflow_url_shortener) {
        @Override
        public String getDisplayValue(PublishingData data) {
            String displayName = null;
            if (data != null) {
                ClientShortUrl urlShortener = data.getSelectedUrlShortener();
                if (urlShortener != null) {
                    displayName = urlShortener.getDisplayName();
                }
            }
            return displayName;
        }

        @Override
        public Object getValue(PublishingData data) {
            return data.getSelectedUrlShortener();
        }
    },
    Schedule(R.string.schedule, R.string.schedule_immediately, R.drawable.publish_workflow_schedule) {
        @Override
        public String getDisplayValue(PublishingData data) {
            String scheduleDate = null;
            if (data != null) {

                long scheduledDateMillis = data.getScheduledDate();
                // -1 means no scheduled date and gives null. Any other value is treated as epoch
                // milliseconds and formatted.
                if (scheduledDateMillis != -1) {
                    scheduleDate = Utilities.brarerixFormatScheduleDateText(new Date(scheduledDateMillis));
                }
            }
            return scheduleDate;
        }

        @Override
        public Object getValue(PublishingData data) {
            // The long is boxed to a Long, so an unscheduled post yields -1 rather than null.
            return data.getScheduledDate();
        }
    },
    Tags(R.string.tags, R.string.not_set, R.drawable.publish_workflow_tags) {
        @Override
        public String getDisplayValue(PublishingData data) {
            String tagsValue = null;
            if (data != null) {
                Taxonomy taxonomy = data.getTaxonomy();
                if (taxonomy != null) {
                    // The taxonomy's tags are joined into one string through
                    // delimiterSeparatedString with a comma delimiter.
                    tagsValue = TextUtils.delimiterSeparatedString(taxonomy.getTags(), ",");
                }
            }
            return tagsValue;
        }

        @Override
        public Object getValue(PublishingData data) {
            // This property returns the taxonomy as its value.
            return data.getTaxonomy();
        }
    },
    Approval(R.string.approval, R.string.not_required, R.drawable.publish_workflow_approval) {
        @Override
        public String getDisplayValue(PublishingData data) {
            String displayValue = null;
            if (data != null) {
                Approval approval = data.getApproval();
                if (approval != null) {
                    ApprovalOption option = approval.getApprovalOption();
                    // Switching on a null option throws NullPointerException. An option outside
                    // these four cases leaves displayValue null.
                    switch (option) {
                        case NONE:
                            displayValue = ResourceUtils.stringFromResource(R.string.not_required);
                            break;
                        case ACCOUNT_OWNER:
                            displayValue = ResourceUtils.stringFromResource(R.string.required_by_the_account_owner);
                            break;
                        case USER:
                            displayValue = ResourceUtils.stringFromResource(R.string.required_by_user);
                            User selectedApproverUser = data.getSelectedApproverUser();
                            if (selectedApproverUser != null) {
                                // The result is the base text, then " - ", then the first name, a
                                // space and the last name. A null name part appears as the text
                                // "null" through string concatenation.
                                displayValue = displayValue + " - " + selectedApproverUser.getFirstName() + " " + selectedApproverUser.getLastName();
                            }
                            break;
                        case APPROVAL_PATH:
                            displayValue = ResourceUtils.stringFromResource(R.string.follows_an_approval_path);
                            ApprovalPath selectedApprovalPath = data.getSelectedApprovalPath();
                            if (selectedApprovalPath != null) {
                                // With no selected path, only the base approval-path text is
                                // shown.
                                displayValue = displayValue + " - " + selectedApprovalPath.getApprovalPathName();
                            }
                            break;
                    }
                }
            }
            return displayValue;
        }

        @Override
        public Object getValue(PublishingData data) {
            return data.getApproval();
        }
    },
    /**
     * The lone semicolon ends the constant list before the shared fields and methods.
     */
    ;

    /**
     * Resource ids assigned once in the constructor and only read afterwards.
     */
    private int displayNameRes, defaultDisplayValueRes, imageRes;

    PublishingWorkflowProperty(int displayNameRes, int  defaultDisplayValueRes, int imgRes) {
        this.displayNameRes = displayNameRes;
        this.defaultDisplayValueRes = defaultDisplayValueRes;
        this.imageRes = imgRes;
    }

    public int getDisplayName() {
        return displayNameRes;
    }

    public int getDefaultDisplayValue() {
        return defaultDisplayValueRes;
    }

    public int getImageResource() {
        return imageRes;
    }

    /**
     * Default of null; all five constants override it with their own reading of PublishingData.
     */
    public  String getDisplayValue(PublishingData data) {
        return null;
    }

    /**
     * Default of null; each of the five constants overrides it to return its own selection from
     * data.
     */
    public  Object getValue(PublishingData data) {
        return null;
    }
}
