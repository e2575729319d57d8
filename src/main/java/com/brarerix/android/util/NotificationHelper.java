/*
 * Builds the one-line summary text shown for a push notification. getNotificationSummary switches
 * on the event type, picks a string resource and fills its placeholders from the notification's
 * extras map. Plain values come through getStringValue, getComment and getDoubleValue. Rule names
 * come from getAppliedRule, which parses a JSON string, and post types come from getPostType,
 * which reads the attached Post. The helpers return null for absent data and pass that null to
 * TextBuilder unchanged.
 */
package com.brarerix.android.util;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.MessageType;
import com.brarerix.android.beans.notifications.EventType;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NotificationHelper {

    private static final Logger LOGGER =
            Truffle.getLogger(NotificationHelper.class);

    /**
     * The notification, its notification data and its event type must be non-null, because
     * switching on a null enum throws NullPointerException. The extras map may be null. Event
     * types without a case fall to default, which builds with nothing appended.
     */
    public static String getNotificationSummary(NotificationResponse notification) {
        EventType eventType = notification.getEventType();
        TextBuilder contentBuilder = new TextBuilder();
        // Extras are fetched once and shared by the cases that read keys directly. getAppliedRule
        // and getPostType read from the notification themselves.
        Map<String, Object> extras = notification.getNotificationData().getExtras();
        String contentText;
        switch(eventType) {
            case UNIVERSAL_MESSAGE_ASSIGNED:
                contentText = contentBuilder.withText(R.string.message_assign).build();
                break;
            case UNIVERSAL_CASE_ASSIGNED:
                contentText = contentBuilder.withText(R.string.case_assigned).build();
                break;
            case UNIVERSAL_MESSAGE_ADDED_TO_QUEUE:
            {
                // A missing queueName key yields null here, and that null is passed as the format
                // argument as-is.
                String queueName = getStringValue(extras, "queueName");
                contentText = contentBuilder.withText(R.string.added_message_to, queueName).build();
                break;
            }
            case UNIVERSAL_MESSAGE_WORKFLOW_UPDATES:
                contentText = contentBuilder.withText(R.string.message_updated).build();
                break;
            case UNIVERSAL_CASE_WORKFLOW_UPDATES:
                contentText = contentBuilder.withText(R.string.case_updated).build();
                break;
            case UM_WORKFLOW_UPDATES_COMMENT_MENTION:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_message, comment).build();
                break;
            }
            case UNIVERSAL_PROFILE_COMMENT_MENTION:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_profile, comment).build();
                break;
            }
            case APPROVAL_RECEIVED:
                contentText = contentBuilder.withText(R.string.message_sent_approval).build();
                break;
            case MESSAGE_ADDED_IN_APPROVAL_QUEUE:
            {
                String queueName = getStringValue(extras, "queueName");
                contentText = contentBuilder.withText(R.string.message_added_approval, queueName).build();
                break;
            }
            case POST_REJECTED:
                contentText = contentBuilder.withText(R.string.message_rejected).build();
                break;
            case POSTS_ASSET_UNAVAILABLE:
            {
                String assetName = getStringValue(extras, "socialAssetName");
                contentText = contentBuilder.withText(R.string.asset_unavailable, assetName).build();
                break;
            }
            case POST_APPROVED:
            {
                // The result is null when the notification data is not a Post or its message type
                // code maps to no MessageType.
                String contentType = getPostType(notification);
                contentText = contentBuilder.withText(R.string.following_approved, contentType).build();
                break;
            }
            case POST_SENT:
            {
                String contentType = getPostType(notification);
                contentText = contentBuilder.withText(R.string.following_published, contentType).build();
                break;
            }
            case POST_FAILED:
            {
                String contentType = getPostType(notification);
                contentText = contentBuilder.withText(R.string.following_not_published, contentType).build();
                break;
            }
            case AT_MENTIONED_ON_POST:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_message, comment).build();
                break;
            }
            case AT_MENTIONED_ON_DRAFT:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_draft, comment).build();
                break;
            }
            case POST_REJECTED_BY_RULE:
            {
                String rule = getAppliedRule(notification);
                contentText = contentBuilder.withText(R.string.post_discarded_rule, rule).build();
                break;
            }
            case POST_SENT_IN_APPROVAL_BY_RULE:
            {
                String rule = getAppliedRule(notification);
                contentText = contentBuilder.withText(R.string.update_sent_approval_by_rule, rule).build();
                break;
            }
            case INSTAGRAM_POST_READY_TO_PUBLISH:
                contentText = contentBuilder.withText(R.string.instagram_post_ready).build();
                break;
            case SAM_COMMENT_MENTION:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_asset, comment).build();
                break;
            }
            case PLATFORM_USER_MESSAGE: {
                contentText = contentBuilder.withText(R.string.platform_user_message).build();
                break;
            }
            case GROUP_PUBLISHING_COMPLETED: {
                // The heading and a separating space are appended before the counts are read, so
                // the catch branch still builds them when the counts cannot be read.
                contentBuilder = contentBuilder.withText(R.string.group_post_completed).withText(" ");
                try {
                    // getDoubleValue unboxes the stored object as a Double. A count stored as
                    // another boxed type throws ClassCastException, and a null value throws
                    // NullPointerException; both are caught below. A missing key gives 0.0, which
                    // becomes 0, and a stored 3.0 becomes 3.
                    Integer successPublished = (int) getDoubleValue(extras, "pCount");
                    Integer failedPublished = (int) getDoubleValue(extras, "fCount");
                    contentText = contentBuilder.withText(R.string.successful_failed_post, successPublished, failedPublished).build();
                } catch (Exception e) {
                    contentText = contentBuilder.build();
                    LOGGER.LOGD(e.getClass().getName(), e.getMessage());
                }
                break;
            }
            case SUGGESTION_AT_MENTION_COMMENT:
            {
                String comment = getComment(extras);
                contentText = contentBuilder.withText(R.string.comment_mention_suggestion, comment).build();
                break;
            }
            case SUGGESTION_ADDED:
                contentText = contentBuilder.withText(R.string.post_suggested).build();
                break;
            case LST_TOPIC_TEMPLATE_COMPLETION: {
                String templateName = getStringValue(extras, "templateName");
                // The counts are read as strings through String.valueOf, so a Double 5.0 stored in
                // extras appears in the text as "5.0".
                String topicSuccessCount = getStringValue(extras, "successTopicCount");
                String topicFailureCount = getStringValue(extras, "failedTopicCount");
                contentText = contentBuilder.withText(R.string.topic_template,
                        templateName, topicSuccessCount, topicFailureCount).build();
                break;
            }
            case LST_TOPIC_VOLUME_ALERT: {
                String topicName = getStringValue(extras, "topicName");
                String topicGroupName = getStringValue(extras, "topicGroupName");
                String mentionCount = getStringValue(extras, "pulledMentionCount");
                contentText = contentBuilder
                        .withText(R.string.topic_volume, topicName, topicGroupName, mentionCount).build();
                break;
            }
            case AD_APPROVAL_SUBMISSION: {
                contentText = contentBuilder.withText(R.string.paid_submission).build();
                break;
            }
            case AD_APPROVAL: {
                contentText = contentBuilder.withText(R.string.paid_approval).build();
                break;
            }
            case AD_REJECTION: {
                contentText = contentBuilder.withText(R.string.paid_rejection).build();
                break;
            }
            case UNIVERSAL_CASE_ADDED_TO_QUEUE: {
                contentText = contentBuilder.withText(R.string.case_added).build();
                break;
            }
            case UNIVERSAL_CASE_COMMENT_MENTION: {
                contentText = contentBuilder.withText(R.string.case_mentioned).build();
                break;
            }
            case UNIVERSAL_CASE_SUBSCRIBED: {
                contentText = contentBuilder.withText(R.string.case_subscribed).build();
                break;
            }
            default:
                // Unhandled event types still produce a non-null builder result rather than
                // throwing.
                contentText = contentBuilder.build();
        }
        return contentText;
    }


    private static String getComment(Map<String, Object> extras) {
        return getStringValue(extras, "comment");
    }

    /**
     * "appliedRules" is expected to hold a JSON object as a string, and the result is the first
     * key its iterator yields. For example, {"RuleA":1} gives "RuleA". If parsing fails, or the
     * object is empty so next() throws, the error is logged and the raw string is returned
     * unchanged.
     */
    private static String getAppliedRule(NotificationResponse notification) {
        String appliedRule = null;
        Map<String, Object> extras = notification.getNotificationData().getExtras();
        if (extras != null && extras.containsKey("appliedRules")) {
            appliedRule = (String) extras.get("appliedRules");
            if (appliedRule != null) {
                try {
                    JSONObject jsonObject = new JSONObject(appliedRule);
                    Iterator<String> iterator = jsonObject.keys();
                    appliedRule = iterator.next();
                } catch (Exception e) {
                    LOGGER.LOGE("Error in parsing applied rule");
                }
            }
        }
        return appliedRule;
    }

    private static String getPostType(NotificationResponse notification) {
        Post post = null;
        Object eventData = notification.getNotificationData().getData();
        if (eventData instanceof Post) {
            post = (Post) eventData;
        }
        String postType = null;
        if (post != null) {
            // The Long message type code is narrowed to int for fromMessageTypeCode. Unknown codes
            // map to null, which leaves postType null.
            int mappedMessageTypeCode = (int) post.getMessageType().longValue();
            MessageType messageType = MessageType.fromMessageTypeCode(mappedMessageTypeCode);
            if (messageType != null) {
                postType = messageType.getDisplayName();
            }
        }
        return postType;
    }

    /**
     * A key that is present with a null value gives the string "null", because
     * String.valueOf(Object) renders null that way. Only an absent key or a null map gives a real
     * null.
     */
    private static String getStringValue(Map<String, Object> extras, String key) {
        String value = null;
        if (extras != null && extras.containsKey(key)) {
            Object object = extras.get(key);
            value = String.valueOf(object);
        }
        return value;
    }

    /**
     * A missing key or a null map gives 0.0. A present value is unboxed by the cast, so it must be
     * a Double. Any other type throws ClassCastException, and a null value throws
     * NullPointerException, so the caller wraps this in a try block.
     */
    private static double getDoubleValue(Map<String, Object> extras, String key) {
        double value = 0.0;
        if (extras != null && extras.containsKey(key)) {
            value = (double) extras.get(key);
        }
        return value;
    }
}
