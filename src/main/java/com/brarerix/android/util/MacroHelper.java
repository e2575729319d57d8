/*
 * Turns a workflow update action and its list of string values into a short text with <b> markup,
 * and picks the icon resource for that action. getDescription takes the first list value, or an
 * empty string when the list is null or empty. It switches on the action, appends a localized
 * label from resources and usually the value, or a name looked up through BootstrapUtil, wrapped
 * in bold tags. getImageResourceId starts from the icon the action enum carries and overrides it
 * only for sentiment. Both methods are static and keep no state, and every queue, user and
 * campaign lookup goes to BootstrapUtil at call time.
 */
package com.brarerix.android.util;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.Sentiment;
import com.brarerix.android.beans.enums.WorkflowUpdateAction;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.DateUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.List;

public class MacroHelper {

    /**
     * Most cases read only the first value; the campaign and remove-tag cases walk the whole list.
     * A null actionType makes the switch throw NullPointerException, and an action with no case
     * falls to default and returns an empty string.
     */
    public static String getDescription(WorkflowUpdateAction actionType, List<String> valueList) {
        final StringBuffer sb = new StringBuffer();
        // The empty-string default means a case that only appends the value produces "<b></b>" for
        // a missing value rather than the text "null".
        String value = "";
        if (!CollectionUtils.isEmpty(valueList)) {
            value = valueList.get(0);
        }
        switch (actionType) {
            case ADD_PARTNER_QUEUE:
                sb.append(getStringFromResource(R.string.add_to_partner_queue));
                // Queue cases resolve the id held in value to a display name through
                // BootstrapUtil. The add, remove and sync variants differ only in their label.
                sb.append(" <b>" + BootstrapUtil.getPartnerQueueName(value) + "</b>");
                break;
            case REMOVE_PARTNER_QUEUE:
                sb.append(getStringFromResource(R.string.remove_from_partner_queue));
                sb.append(" <b>" + BootstrapUtil.getPartnerQueueName(value) + "</b>");
                break;
            case SYNC_PARTNER_QUEUES:
                sb.append(getStringFromResource(R.string.sync_partner_queue));
                sb.append(" <b>" + BootstrapUtil.getPartnerQueueName(value) + "</b>");
                break;
            case ADD_CLIENT_QUEUE:
                sb.append(getStringFromResource(R.string.add_to_client_queue));
                // Client-queue cases follow the partner ones but resolve names through the
                // client-queue lookup.
                sb.append(" <b>" + BootstrapUtil.getClientQueueName(value) + "</b>");
                break;
            case REMOVE_CLIENT_QUEUE:
                sb.append(getStringFromResource(R.string.remove_from_client_queue));
                sb.append(" <b>" + BootstrapUtil.getClientQueueName(value) + "</b>");
                break;
            case SYNC_CLIENT_QUEUES:
                sb.append(getStringFromResource(R.string.sync_client_queue));
                sb.append(" <b>" + BootstrapUtil.getClientQueueName(value) + "</b>");
                break;
            case ASSIGNMENT:
                sb.append(getStringFromResource(R.string.assign_to));
                // The value is a user id. Long.parseLong throws NumberFormatException if the value
                // is non-empty but not numeric. An id that resolves to no user shows the "none"
                // string in bold.
                if (!TextUtils.isEmpty(value)) {
                    Long id = Long.parseLong(value);
                    String name = getStringFromResource(R.string.none);
                    if (BootstrapUtil.getUser(id) != null) {
                        name = BootstrapUtil.getUser(id).getFirstName() + " " + BootstrapUtil.getUser(id).getLastName();
                    }
                    sb.append(" <b>" + name + "</b>");
                } else {
                    // With no id, the "none" label follows the assign label directly, with no
                    // space and no bold.
                    sb.append(getStringFromResource(R.string.none));
                }
                break;
            case PRIORITY:
                // The format string has no placeholder, so the value shows once, appended after it.
                sb.append(ResourceUtils.stringFromResource(R.string.set_priority_to, "<b>"+value+"</b>"));
                sb.append(" <b>" + value + "</b>");
                break;
            case STATUS:
                sb.append(getStringFromResource(R.string.change_status_to));
                sb.append(" <b>" + value + "</b>");
                break;
            case SYNC_NOTIFY_USERS:
                sb.append(getStringFromResource(R.string.sync_notify_users));
                break;
            case ADD_NOTIFY_USERS:
                sb.append(getStringFromResource(R.string.add_notify_users));
                break;
            case SYNC_CLIENT_CUSTOM_PROPERTIES:
                sb.append(getStringFromResource(R.string.sync_client_custom_properties));
                break;
            case ADD_CLIENT_CUSTOM_PROPERTIES:
                sb.append(getStringFromResource(R.string.add_client_custom_property));
                break;
            case SYNC_PARTNER_CUSTOM_PROPERTIES:
                sb.append(getStringFromResource(R.string.sync_partner_custom_property));
                break;
            case ADD_PARTNER_CUSTOM_PROPERTIES:
                sb.append(getStringFromResource(R.string.add_partner_custom_property));
                break;
            case SYNC_TAGS:
                sb.append(getStringFromResource(R.string.sync_tags));
                break;
            // SAM_ADD_TAGS falls through to ADD_TAGS, so both share the label and show only the
            // first tag.
            case SAM_ADD_TAGS:
            case ADD_TAGS:
                sb.append(getStringFromResource(R.string.add_tag));
                sb.append(" <b>" + value + "</b>");
                break;
            case DESCRIPTION:
                sb.append(getStringFromResource(R.string.change_description_to));
                sb.append(" <b>" + value);
                break;
            case ADD_PARTNER_COMMENT:
                sb.append(getStringFromResource(R.string.add_partner_comment));
                sb.append(" <b>" + value + "</b>");
                break;
            case ADD_CLIENT_COMMENT:
                sb.append(getStringFromResource(R.string.add_client_comment));
                sb.append(" <b>" + value + "</b>");
                break;
            case ADD_COMMENT:
                sb.append(getStringFromResource(R.string.add_comment));
                sb.append(" <b>" + value + "</b>");
                break;
            case SET_CLIENT_COMMENTS:
                sb.append(getStringFromResource(R.string.set_client_comments));
                sb.append(" <b>" + value + "</b>");
                break;
            case SET_PARTNER_COMMENTS:
                sb.append(getStringFromResource(R.string.set_partner_comments));
                sb.append(" <b>" + value + "</b>");
                break;
            case SENTIMENT:
                sb.append(getStringFromResource(R.string.change_sentiment_to));
                // Sentiment.getSentiment maps the raw value to an enum, and that enum's tag is
                // shown instead of the raw string.
                Sentiment sentiment = Sentiment.getSentiment(value);
                sb.append(" <b>" + sentiment.getTag() + "</b>");
                break;
            case SPAM:
                // Boolean.parseBoolean gives true only for "true" in any letter case. An empty
                // value, a missing value or any other text selects the not-spam label.
                boolean isSpam = Boolean.parseBoolean(value);
                if (isSpam) {
                    sb.append(getStringFromResource(R.string.mark_as_spam));
                } else {
                    sb.append(getStringFromResource(R.string.mark_as_not_spam));
                }
                break;
            case ARCHIVE:
                // Same parsing as spam: anything but "true" selects the unarchive label.
                boolean arch = Boolean.parseBoolean(value);
                if (arch) {
                    sb.append(getStringFromResource(R.string.archive_message));
                } else {
                    sb.append(getStringFromResource(R.string.unarchive_message));
                }
                break;
            // SAM_DELETE shares the DELETE label, and no value is read.
            case SAM_DELETE:
            case DELETE:
                sb.append(getStringFromResource(R.string.delete_this_message));
                break;
            case HIDE:
                // Same parsing as spam: anything but "true" selects the unhide label.
                boolean hide = Boolean.parseBoolean(value);
                if (hide) {
                    sb.append(getStringFromResource(R.string.hide_message));
                } else {
                    sb.append(getStringFromResource(R.string.unhide_message));
                }
                break;
            case PUBLISH:
                sb.append(getStringFromResource(R.string.publish_this_message));
                break;
            case SCHEDULE:
                sb.append(getStringFromResource(R.string.schedule_this_message));
                break;
            case SAM_ADD_CAMPAIGNS:
                sb.append(getStringFromResource(R.string.add_campaigns));
                // Each value is a campaign id, and ids with no campaign are skipped. The "none"
                // label is added only when the list is non-empty but no id resolved. Example:
                // ["c1","c2"] where only c2 resolves yields the label, then " <b>name2</b> ". An
                // empty list leaves just the label.
                if (!CollectionUtils.isEmpty(valueList)) {
                    boolean isEmpty = true;
                    for (String campaignId : valueList) {
                        if (BootstrapUtil.getCampaign(campaignId) != null) {
                            sb.append(" <b>" + BootstrapUtil.getCampaign(campaignId).getCampaignName() + "</b> ");
                            isEmpty = false;
                        }
                    }
                    if(isEmpty){
                        sb.append(getStringFromResource(R.string.none));
                    }
                }
                break;
            case SAM_REMOVE_CAMPAIGNS:
                // Same walk as adding campaigns, but each name is appended without a leading
                // space.
                sb.append(getStringFromResource(R.string.remove_campaigns));
                if (!CollectionUtils.isEmpty(valueList)) {
                    boolean isEmpty = true;
                    for (String campaignId : valueList) {
                        if (BootstrapUtil.getCampaign(campaignId) != null) {
                            sb.append("<b>" + BootstrapUtil.getCampaign(campaignId).getCampaignName() + "</b> ");
                            isEmpty = false;
                        }
                    }
                    if(isEmpty){
                        sb.append(getStringFromResource(R.string.none));
                    }
                }
                break;
            case SAM_SET_RESTRICTED:
                sb.append(getStringFromResource(R.string.set_restricted));
                sb.append(" <b>" + value + "</b>");
                break;
            case SAM_SET_AVAILABLE_AFTER_TIME:
                sb.append(getStringFromResource(R.string.set_available_after_time));
                // The value is parsed as a long and formatted by DateUtils.getDateWithTime. An
                // empty or non-numeric value throws NumberFormatException, which propagates out of
                // this method.
                Long time = Long.parseLong(value);
                sb.append(" <b>" + DateUtils.getDateWithTime(time) + "</b>");
                break;
            case SAM_SET_EXPIRATION_TIME:
                sb.append(getStringFromResource(R.string.set_expiry_time));
                // Same parsing and formatting as the available-after time.
                Long timeExpiry = Long.parseLong(value);
                sb.append(" <b>" + DateUtils.getDateWithTime(timeExpiry) + "</b>");
                break;
            case SAM_REMOVE_TAGS:
                sb.append(getStringFromResource(R.string.remove_tags));
                // Every tag in the list is shown, each in bold with a trailing space. An empty
                // list leaves only the label.
                if (!CollectionUtils.isEmpty(valueList)) {
                    for (String tag : valueList) {
                        sb.append(" <b>" + tag + "</b> ");
                    }
                }
                break;
            case SAM_SET_ASSET_STATUS:
                // Asset status reuses the generic change-status label and shows the raw value.
                sb.append(getStringFromResource(R.string.change_status_to));
                sb.append(" <b>" + value + "</b>");
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Returns the icon the action enum carries, except for SENTIMENT with a non-empty first value,
     * where the icon of the matching Sentiment replaces it. Example: SENTIMENT with an empty list
     * keeps the enum's own icon.
     */
    public static int getImageResourceId(WorkflowUpdateAction actionType, List<String> valueList) {
        String value = null;
        if (!CollectionUtils.isEmpty(valueList)) {
            value = valueList.get(0);
        }
        int id = actionType.getImgResourceId();
        if (!TextUtils.isEmpty(value)) {
            if (actionType.equals(WorkflowUpdateAction.SENTIMENT)) {
                Sentiment sentiment = Sentiment.getSentiment(value);
                id = sentiment.getIconResourceId();
            }
        }
        return id;
    }

    /**
     * Shortcut for resource strings without format arguments. PRIORITY calls ResourceUtils
     * directly because it passes an argument.
     */
    private static String getStringFromResource(int resource) {
        return ResourceUtils.stringFromResource(resource);
    }
}
