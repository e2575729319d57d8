package com.brarerix.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;
import android.widget.Toast;

import com.brarerix.android.R;
import com.brarerix.android.api.request.AuthInfo;
import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.Campaign;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.casemanagment.Sentiment;
import com.brarerix.android.beans.configuration.AssetGroup;
import com.brarerix.android.beans.configuration.UniversalMessageStatus;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ApprovalStatus;
import com.brarerix.android.beans.enums.AssigneeType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.enums.OutboundMessageCategory;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.outbound.ApprovalTask;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.outbound.PublishError;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.beans.queues.ApprovalQueue;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.logger.Logger;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.TextUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    public final static String DATE_FORMAT_SUFFIX_DAYS_AGO = "d";
    public final static String DATE_FORMAT_SUFFIX_HOURS_AGO = "h";
    public final static String DATE_FORMAT_SUFFIX_MINUTES_AGO = "m";

    private static final Logger LOGGER = Truffle.getLogger("Utilities");


    /**
     * SimpleDateFormat instances are shared statically and are not synchronized, so these
     * formatters are meant to be used from one thread at a time.
     */
    private static final SimpleDateFormat ViewDateFormat = new SimpleDateFormat("MMM d, yyyy");
    private static final SimpleDateFormat ViewMonthDateFormat = new SimpleDateFormat("MMM d");
    private final static SimpleDateFormat ScheduleDateFormat_WeekDayMonthDay = new SimpleDateFormat("E MMM d, h:mm a");
    private final static SimpleDateFormat ScheduleDateFormat_MonthDayYear = new SimpleDateFormat("MMM d yyyy, h:mm a");
    private final static SimpleDateFormat ScheduleDateFormat_WeekDayMonthDayYearTime = new SimpleDateFormat("E MMM d yyyy, h:mm a");
    private final static SimpleDateFormat ScheduleDateFormat_WeekDayMonthDayYear = new SimpleDateFormat("E MMM d yyyy");
    public final static SimpleDateFormat reportingViewDateFormat = new SimpleDateFormat("MM-dd-yyyy");
    public final static SimpleDateFormat reportingViewDateTimeFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm");


    /**
     * Handles may contain letters, digits, underscore and hyphen. The leading symbol is part of
     * the match, so the link text keeps the "@".
     */
    private final static Pattern TWITTER_MENTION_PATTERN = Pattern.compile("@([A-Za-z0-9_-]+)");
    private final static Pattern TWITTER_HASH_PATTERN = Pattern.compile("#([A-Za-z0-9_-]+)");

    /**
     * Transform twitter #hashtags into mobile search for twitter
     */
    private final static Linkify.TransformFilter TWITTER_HASHTAG_TRANSFORM_FILTER = new Linkify.TransformFilter() {
        /**
         * URL-encoded form of '#'
         */
        private static final String _HASH_TRANSFORMATION = "%23";

        // Linkify passes the matched text including the "#", which would start a URL fragment.
        // Encoding it keeps the tag inside the search query, so "#news" becomes "%23news".
        @Override
        public String transformUrl(final Matcher match, String url) {
            return url.replace("#", _HASH_TRANSFORMATION);
        }
    };

    /**
     * Generated unique string
     *
     * @return a unique string
     */
    public static String getUniqueString() {
        return UUID.randomUUID().toString();
    }

    /**
     * This returns true if any one of the strings is empty or null. With no arguments it returns
     * false.
     */
    public static Boolean isEmpty(String... strings) {
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    public static String getProfileImageUrl(Long accountId) {
        Account account = BootstrapUtil.getAccount(accountId);
        if (account != null) {
            return account.getProfileImgUrl();
        }
        return null;
    }

    public static String reportingDateFormat(long dateInLong, SimpleDateFormat dateFormat) {
        if (dateFormat == null) {
            return null;
        }
        return dateFormat.format(new Date(dateInLong));
    }

    /**
     * Sets the date's textual representation to date view provided
     *
     * @param tv          {@link TextView}
     * @param date        {@link Date} to be show in the view
     * @param defaultText {@link String} text to be set if the date is null
     */
    public static void setDateText(final TextView tv, final Date date, final String defaultText) {
        final String dateText = brarerixFormatDateText(date);

        if (isEmpty(dateText)) {
            tv.setText(defaultText);
        } else {
            tv.setText(dateText);
        }
    }

    /**
     * Sets the date's textual representation to date view provided
     *
     * @param tv          {@link TextView}
     * @param date        {@link Date} to be show in the view
     * @param defaultText {@link String} text to be set if the date is null
     */
    public static void setScheduleDateText(final TextView tv, final Date date, final String defaultText) {
        final String dateText = brarerixFormatScheduleDateText(date);

        if (isEmpty(dateText)) {
            tv.setText(defaultText);
        } else {
            tv.setText(dateText);
        }
    }


    /**
     * Change date to readable format.
     * <p/>
     * <ul>
     * <li>If the date is in the future or 30 days old or older, it will shown as month followed by day (and year when a year or older)
     * <li>When the date is less than 30 days ago, it will shown "x d"
     * <li>When the date is less than a day ago, it will shown "x h"
     * <li>When the date is less than an hour ago, it will shown "x m"
     * </ul>
     *
     * @param date the date to be formatted
     * @return String formatted date
     */
    public static String brarerixFormatDateText(Date date) {
        String result = null;

        if (date == null) {
            return result;
        }

        Date present = new Date();
        // The difference is truncated to whole seconds, then minutes and hours below, each by
        // integer division. For example, 7,250,000 ms gives 7250 s, 120 min and 2 h, so the result
        // is "2h".
        Long timeDif = (present.getTime() - date.getTime()) / 1000;
        Long minutes = timeDif / 60;
        Long hours = minutes / 60;

        //If the date is in the future, return calendar date mentioning just month
        if (minutes < 0) {
            result = ViewMonthDateFormat.format(date);

        } else if (minutes < 60) {
            // No space separates the number from the suffix here, e.g. "5m" or "3h", while the day
            // branch below inserts one, as in "4 d".
            result = minutes + DATE_FORMAT_SUFFIX_MINUTES_AGO;

        } else if (hours < 24) {
            result = hours + DATE_FORMAT_SUFFIX_HOURS_AGO;

        } else {
            Long days = hours / 24;

            //If more than 30 show date
            if (days < 30) {
                // Reaching this branch means the date lies between 1 and 29 whole days ago,
                // measured as elapsed 24-hour periods from the hour count.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(present);
                int presentDayNumber = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTime(date);
                int givenDayNumber = calendar.get(Calendar.DAY_OF_YEAR);

                if (presentDayNumber < givenDayNumber) {
                    // When today's day-of-year number is lower than the given date's, the span
                    // crosses a year boundary, so the gap is counted back from 365. For example,
                    // today being day 3 and the date being day 360 gives 365 - (360 - 3) = 8.
                    int remianingDays = 365 - (givenDayNumber - presentDayNumber);
                    result = remianingDays + " " + DATE_FORMAT_SUFFIX_DAYS_AGO;
                } else {
                    // Within one calendar year the day count is the plain difference of
                    // day-of-year numbers, so it counts calendar days crossed rather than whole
                    // 24-hour periods.
                    result = (presentDayNumber - givenDayNumber) + " " + DATE_FORMAT_SUFFIX_DAYS_AGO;
                }

            } else {
                // Years are counted as 365-day blocks of elapsed time, so a date 30 to 364 days
                // back shows month and day only. From 365 days on, the year is added.
                Long year = days / 365;
                if (year < 1) {
                    result = ViewMonthDateFormat.format(date);
                } else {
                    result = ViewDateFormat.format(date);
                }
            }
        }
        return result;
    }


    /**
     * Return the date for given calendar in the following format
     * WeekDay Month Day Year, h:mm AM/PM
     * E.g Fri May 23 2014, 1:00 PM
     *
     * @return the date as mentioned in the description
     */
    public static String brarerixFormatScheduleDateText(Date date) {
        if (date == null) {
            return null;
        }

        return ScheduleDateFormat_WeekDayMonthDayYearTime.format(date);
    }

    /**
     * Change date to readable format.
     * <p/>
     *
     * @param date {@link Date} to be formatted
     * @return String formatted date
     */
    public static String brarerixFormatDescriptiveDateText(Date date) {
        String result = null;

        if (date == null) {
            return result;
        }

        Date present = new Date();
        Long timeDif = (present.getTime() - date.getTime()) / 1000;
        Long minutes = timeDif / 60;
        Long hours = minutes / 60;
        Long days = hours / 24;
        Long year = days / 365;

        if (year < 1) {
            result = ScheduleDateFormat_WeekDayMonthDayYear.format(date);
        } else {
            result = ScheduleDateFormat_WeekDayMonthDayYear.format(date);
        }
        return result;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        // A null map is treated the same as an empty one.
        if (map == null || map.keySet().isEmpty()) {
            return true;
        }

        return false;
    }

    public static void showSuccessMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String userName(User user) {
        String userName = null;
        if (user == null) {
            return userName;
        }

        // First and last names are joined with a single space only when both are present. When
        // neither is present the result is null rather than "".
        userName = "";
        if (!isEmpty(user.getFirstName())) {
            userName = userName + user.getFirstName();
        }

        if (!isEmpty(user.getLastName())) {
            if (userName.length() > 0) {
                userName = userName + " ";
            }
            userName = userName + user.getLastName();
        }

        if (userName.length() <= 0) {
            userName = null;
        }

        return userName;
    }


    public static boolean haveAccountAccess(Long groupId) {
        //if the group id is null we are also returning false since belief is a valid group id will
        // never be null
        boolean accounAccess = false;

        // A null group id never grants access. Otherwise access depends only on membership in the
        // accessible-accounts map.
        if (groupId != null) {
            Map<Long, Account> accessibleAccounts = BootstrapUtil.getAccessibleAccounts();
            if (accessibleAccounts.containsKey(groupId)) {
                accounAccess = true;
            }
        }
        return accounAccess;
    }

    public static boolean doesNothaveAccountAccess(Long groupId) {
        return !haveAccountAccess(groupId);
    }


    /**
     * Returns a list of all the given account types converted in their respective channel types
     *
     * @param accountTypes
     * @return returns a list of all the given account types converted in their respective channel types
     */
    public static List<ChannelType> getChannelTypesForAccountTypes(Set<AccountType> accountTypes) {
        return getChannelTypesForAccountTypes(new ArrayList<>(accountTypes));
    }


    /**
     * Returns a list of all the given account types converted in their respective channel types
     *
     * @param accountTypes
     * @return returns a list of all the given account types converted in their respective channel types
     */
    public static List<ChannelType> getChannelTypesForAccountTypes(List<AccountType> accountTypes) {
        // Several account types can map to one channel type, so a set removes duplicates. The
        // order of the returned list is therefore not defined.
        Set<ChannelType> channelTypes = new HashSet<>();
        for (AccountType accountType : accountTypes) {
            channelTypes.add(accountType.getChannelType());
        }
        return new ArrayList<>(channelTypes);
    }


    /**
     * returns description for a {@link BaseOutboundMessage} (Eg. Engagement - Replied NEW )
     *
     * @param outboundMessage
     * @return Description for a {@link BaseOutboundMessage} (Eg. Engagement - Replied NEW )
     */
    public static String getWorkflowDescriptionForOutboundMessage(BaseOutboundMessage outboundMessage) {
        String outboundInfo = "";
        String messageDescription = "";
        FeedType feedType = outboundMessage.getFeedType();
        if (feedType != null) {
            switch (feedType) {
                case SCHEDULED:
                    BaseOutboundMessage.OutboundMessageStatus outboundMessageStatus = outboundMessage.getMessageStatus();
                    // A failed scheduled message shows the publish error's user message when one
                    // is present, otherwise a generic support text. Other states show the raw
                    // status string.
                    if (outboundMessageStatus != null && outboundMessageStatus == BaseOutboundMessage.OutboundMessageStatus.FAILED) {
                        PublishError publishError = outboundMessage.getPublishError();
                        messageDescription = "Unknown error occurred. Please contact support";

                        if (publishError != null) {
                            if (publishError.getUserMessage() != null) {
                                messageDescription = publishError.getUserMessage();
                            }
                        }
                    } else {
                        if (outboundMessage.getStatus() != null) {
                            messageDescription = outboundMessage.getStatus();
                        }
                    }
                    break;
                case DRAFT:
                case SENT:
                    if (outboundMessage.getStatus() != null) {
                        messageDescription = outboundMessage.getStatus();
                    }
                    break;
                case APPROVAL:
                    // The APPROVAL feed type is assumed to carry only PostApprovalTask instances.
                    // Any other subtype here throws ClassCastException.
                    PostApprovalTask approvalMessage = (PostApprovalTask) outboundMessage;
                    ApprovalStatus status = approvalMessage.getCurrentStatus();

                    if (status == ApprovalStatus.AVAILABLE) {
                        if (approvalMessage.getAssigneeType() == AssigneeType.USER) {
                            User user = BootstrapUtil.getUser(approvalMessage.getAssigneeId());

                            // Any exception from the assignee lookup or comparison, including a
                            // null user or logged-in id, is logged at debug level and swallowed.
                            // The description then stays empty and falls back to the status name
                            // below.
                            try {
                                if (BootstrapUtil.getLoggedInUserId().equals(approvalMessage.getAssigneeId())) {
                                    messageDescription = "Awaiting your approval";
                                } else {
                                    messageDescription = "Pending approval from " + user.getVisibleId();
                                }
                            } catch (Exception exception) {
                                Logger logger=Truffle.getLogger(Utilities.class);
                                logger.LOGD(exception.getClass().getName(),exception.getMessage());
                            }

                        } else if (status == ApprovalStatus.REJECTED) {
                            messageDescription = "REJECTED";
                        } else {
                            if (approvalMessage.getAssigneeType() == AssigneeType.APPROVAL_QUEUE) {
                                messageDescription = "Pending approval from user in approval queue";
                            }
                        }
                    }

                    // This fallback uses the approval status name, so a null status throws here
                    // even though the comparisons above tolerate it.
                    if (TextUtils.isEmpty(messageDescription)) {
                        messageDescription = status.name().toUpperCase();
                    }
                    break;
            }

            // The category prefix and the " - description" part are added independently. Either
            // one can be missing, and the result is "" when the feed type is null.
            OutboundMessageCategory category = OutboundMessageCategory.fromMessageCategory(outboundMessage.getMessageType());
            if (category != null) {
                outboundInfo = outboundInfo + category.getDescription();
            }

            if (!TextUtils.isEmpty(messageDescription)) {
                outboundInfo = outboundInfo + " - " + messageDescription;
            }
        }

        return outboundInfo;
    }


    /**
     * returns the image resource id for a sentiment
     *
     * @param workflowProperties
     * @return the image resource id for a sentiment
     */
    public static int getSentimentImageResource(WorkflowProperties workflowProperties) {
        int result = R.drawable.sentiment_neutral;
        if (workflowProperties != null) {
            Integer intSentiment = workflowProperties.getSentiment();
            if (intSentiment != null) {
                // Values -2 and -1 are shown as negative, and 1 and 2 as positive. Null, 0 and any
                // other value fall back to neutral.
                if (intSentiment == -1 || intSentiment == -2) {
                    result = R.drawable.sentiment_negative;
                } else if (intSentiment == 1 || intSentiment == 2) {
                    result = R.drawable.sentiment_positive;
                }
            }
        }

        return result;
    }


    /**
     * returns the image resource id for a sentiment
     *
     * @param sentiment
     * @return the image resource id for a sentiment
     */
    public static int getSentimentImageResource(Sentiment sentiment) {
        int result = R.drawable.sentiment_neutral;
        if (sentiment != null) {
            Integer intSentiment = sentiment.getValue();
            if (intSentiment != null) {
                // This uses the same mapping as the WorkflowProperties variant, applied to the
                // sentiment value.
                if (intSentiment == -1 || intSentiment == -2) {
                    result = R.drawable.sentiment_negative;
                } else if (intSentiment == 1 || intSentiment == 2) {
                    result = R.drawable.sentiment_positive;
                }
            }
        }

        return result;
    }


    /**
     * returns schedule info for a draft message
     *
     * @param draftMessage the draft message
     * @return schedule info for the draft message
     */
    public static String getDraftMessageScheduleInfo(Message draftMessage) {
        String scheduleInfo = null;
        Long dateInMilliSeconds = draftMessage.getScheduleDate();

        // A schedule date of -1 is treated like a missing date, and the modified date is shown
        // instead under the same "Scheduled on:" label.
        if (dateInMilliSeconds == null || dateInMilliSeconds == -1) {
            dateInMilliSeconds = draftMessage.getModifiedDate();
        }

        if (dateInMilliSeconds != null) {
            Date dateDisplayed = new Date(dateInMilliSeconds);
            String dateText = brarerixFormatScheduleDateText(dateDisplayed);
            scheduleInfo = "Scheduled on: " + dateText;
        }
        return scheduleInfo;
    }

    /**
     * returns the status for a draft message
     *
     * @param draftMessage
     * @return the status for a draft message
     */
    public static String getDraftMessageStatusInfo(Message draftMessage) {
        return "Draft";
    }


    /**
     * returns the status for a message
     *
     * @param message
     * @return the status for a message
     */
    public static String getMessageStatusInfo(Message message) {
        String status = "Draft";

        String statusFromMessage = message.getStatus();
        // The status comparison ignores case. Every status other than "Scheduled", including null,
        // is reported as "Draft".
        if ("Scheduled".equalsIgnoreCase(statusFromMessage)) {
            status = "Scheduled";
        } else {
            status = "Draft";
        }

        return status;
    }


    /**
     * returns schedule info for a scheduled message
     *
     * @param scheduledMessage the scheduled message
     * @return schedule info for the scheduled message
     */
    public static String getScheduledMessageScheduleInfo(BaseOutboundMessage scheduledMessage) {
        String scheduleInfo = null;
        Long dateInMilliSeconds = scheduledMessage.getScheduleDate();

        // This uses the same -1 and null fallback to the modified date as the draft and approval
        // variants.
        if (dateInMilliSeconds == null || dateInMilliSeconds == -1) {
            dateInMilliSeconds = scheduledMessage.getModifiedDate();
        }

        if (dateInMilliSeconds != null) {
            Date dateDisplayed = new Date(dateInMilliSeconds);
            String dateText = brarerixFormatScheduleDateText(dateDisplayed);
            scheduleInfo = "Scheduled on: " + dateText;
        }
        return scheduleInfo;
    }


    /**
     * returns publish error for a scheduled message
     *
     * @param scheduledMessage the scheduled message
     * @return publish error for a scheduled message
     */
    public static String getScheduledMessagePublishError(BaseOutboundMessage scheduledMessage) {

        String publishError = null;

        BaseOutboundMessage.OutboundMessageStatus outboundMessageStatus = scheduledMessage.getMessageStatus();
        // Null is returned for any message that is not in the FAILED state.
        if (outboundMessageStatus != null && outboundMessageStatus == BaseOutboundMessage.OutboundMessageStatus.FAILED) {
            publishError = "Unknown error occurred. Please contact support";

            PublishError errorMessage = scheduledMessage.getPublishError();
            if (errorMessage != null) {
                if (errorMessage.getUserMessage() != null) {
                    publishError = errorMessage.getUserMessage();
                }
            }
        }

        return publishError;
    }


    /**
     * returns schedule info for a message awaiting approval
     *
     * @param approvalMessage the message awaiting approval
     * @return schedule info for the message
     */
    public static String getApprovalMessageScheduleInfo(BaseOutboundMessage approvalMessage) {
        String scheduleInfo = null;
        Long dateInMilliSeconds = approvalMessage.getScheduleDate();

        if (dateInMilliSeconds == null || dateInMilliSeconds == -1) {
            dateInMilliSeconds = approvalMessage.getModifiedDate();
        }

        if (dateInMilliSeconds != null) {
            Date dateDisplayed = new Date(dateInMilliSeconds);
            String dateText = brarerixFormatScheduleDateText(dateDisplayed);
            scheduleInfo = "Scheduled on: " + dateText;
        }
        return scheduleInfo;
    }


    /**
     * returns approval status for an approval task
     *
     * @param approvalTask  the approval task
     * @param approvalQueue
     * @return approval status for the approval task
     */
    public static String getApprovalMessageApprovalInfo(ApprovalTask approvalTask, ApprovalQueue approvalQueue) {
        String approvalInfo = null;
        ApprovalStatus status = approvalTask.getCurrentStatus();

        if (status == ApprovalStatus.AVAILABLE) {
            if (approvalTask.getAssigneeType() == AssigneeType.USER) {
                User user = BootstrapUtil.getUser(approvalTask.getAssigneeId());

                // The comparison is made on the logged-in id, which must not be null for this call
                // to succeed.
                if (BootstrapUtil.getLoggedInUserId().equals(approvalTask.getAssigneeId())) {
                    approvalInfo = "Awaiting your approval";
                } else {
                    approvalInfo = "Pending approval " + (user != null ? "from " + user.getVisibleId() : "");
                }

            } else if (approvalTask.getAssigneeType() == AssigneeType.APPROVAL_QUEUE) {
                approvalInfo = "Pending approval from user in approval queue";
            }
        }

        // The queue name is appended whenever a queue is given, even when no approval text was set
        // above, in which case the queue name is shown alone.
        if (approvalQueue != null) {
            String approvalQueueName = approvalQueue.getName();
            approvalInfo = (approvalInfo != null ? approvalInfo + " - " : "") + approvalQueueName;
        }

        return approvalInfo;
    }

    /**
     * returns sent date info for a sent message
     *
     * @param sentMessage the sent message
     * @return sent date info for the sent message
     */
    public static String getSentMessageScheduleInfo(Post sentMessage) {
        String scheduleInfo = null;
        sentMessage.getMessageType();

        Long dateInMilliSeconds = null;
        // The published date takes priority, with the schedule date as fallback. A value of -1 in
        // the chosen date is treated as unset and replaced by the modified date.
        if (sentMessage.getPublishedDate() == null) {
            dateInMilliSeconds = sentMessage.getScheduleDate();
        } else {
            dateInMilliSeconds = sentMessage.getPublishedDate();
        }

        if (dateInMilliSeconds == null) {
            LOGGER.LOGD("NPE %s", "Scheduled and Published dates are null for sent message");
            return null;
        }
        // This -1 check runs only after the null check, so a -1 that leads to a null modified date
        // throws when it is unboxed below.
        if (dateInMilliSeconds == -1) {
            dateInMilliSeconds = sentMessage.getModifiedDate();
        }

        Date dateDisplayed = new Date(dateInMilliSeconds);
        String dateText = brarerixFormatScheduleDateText(dateDisplayed);
        scheduleInfo = "Sent on: " + dateText;

        return scheduleInfo;
    }


    /**
     * returns status for a scheduled message
     *
     * @param scheduledMessage the scheduled message
     * @return status info for the scheduled message
     */
    public static String getScheduledMessageStatusInfo(Post scheduledMessage) {
        String statusInfo = "Scheduled";

        statusInfo = scheduledMessage.getStatus();
        if (android.text.TextUtils.isEmpty(statusInfo)) {
            statusInfo = "Scheduled";
        } else {
            // The natively scheduled label takes priority over the raw status, but only when the
            // status is non-empty. Either the feed type or the SCHEDULE_ON_FB flag triggers it.
            if (scheduledMessage.getFeedType().equals(FeedType.NATIVELY_SCHEDULED) ||
                    isNativelyScheduled(scheduledMessage))
            {
                statusInfo = "Natively_Scheduled";
            }
            else
            {
                statusInfo = TextUtils.capitalizeFirstLetter(statusInfo);
            }

        }

        return statusInfo;
    }

    /**
     * Only the first value stored under SCHEDULE_ON_FB is read. Boolean.parseBoolean returns false
     * for anything other than a case-insensitive "true", including null. The additional map itself
     * must not be null.
     */
    private static boolean isNativelyScheduled(Post post){
        boolean isNativeSchedule = false;
        Map<String, List<String>> messageAdditional = post.getAdditional();

        if(messageAdditional.containsKey("SCHEDULE_ON_FB")){
            List<String> additionalNativeScheduledList = messageAdditional.get("SCHEDULE_ON_FB");
            if(!CollectionUtils.isEmpty(additionalNativeScheduledList)){
                String nativeScheduledString = additionalNativeScheduledList.get(0);
                try {
                    isNativeSchedule = Boolean.parseBoolean(nativeScheduledString);
                } catch (Exception e){

                }
            }
        }

        return isNativeSchedule;
    }


    /**
     * returns status for a sent message
     *
     * @param sentMessage the sent message
     * @return status info for the sent message
     */
    public static String getSentMessageStatusInfo(Post sentMessage) {
        return TextUtils.capitalizeFirstLetter(sentMessage.getStatus());
    }


    /**
     * returns status for a message awaiting approval
     *
     * @param approvalMessage the message awaiting approval
     * @return status info for the message
     */
    public static String getApprovalMessageStatusInfo(BaseOutboundMessage approvalMessage) {
        return TextUtils.capitalizeFirstLetter(approvalMessage.getStatus());
    }


    /**
     * Returns the date which is used for displaying the outbound messages
     *
     * @param outboundMessage the message from which the date is extracted
     * @return the date which is used for displaying the outbound messages
     */
    public static Long getDateUsedForOutboundMessage(BaseOutboundMessage outboundMessage) {
        Long date = null;
        if (outboundMessage != null) {
            date = outboundMessage.getModifiedDate();

            // Approval tasks are dated by creation time, and sent posts by publish date. Every
            // other message keeps its modified date, and a sent post with no publish date yields
            // null.
            if (outboundMessage instanceof PostApprovalTask) {
                date = ((PostApprovalTask) outboundMessage).getCreatedTimeInMillis();
            } else if (outboundMessage instanceof Post) {
                FeedType feedType = outboundMessage.getFeedType();
                if (feedType == FeedType.SENT) {
                    date = ((Post) outboundMessage).getPublishedDate();
                }
            }
        }

        return date;
    }


    public static Map<String, String> getAuthHeaders(AuthInfo authInfo) {

        Map<String, String> headers;

        // A null AuthInfo yields an immutable empty map, so callers must not add headers to the
        // result.
        if (authInfo != null) {
            headers = new HashMap<String, String>();
            headers.put("Authorization", authInfo.Authorization);
            headers.put("clientId", String.valueOf(authInfo.clientId));
            headers.put("key", authInfo.key);
        } else {
            headers = Collections.emptyMap();
        }


        return headers;
    }

    public static String getStatus(WorkflowProperties workflowProperties) {
        String status = workflowProperties.getStatus();
        List<UniversalMessageStatus> statuses = BootstrapUtil.getAllMessageStatusOptions();
        if (!CollectionUtils.isEmpty(statuses)) {
            // A raw status with no matching option is returned unchanged as its own display name.
            for (UniversalMessageStatus status1 : statuses) {
                if (status1.getStatus().equals(status)) {
                    status = status1.getDisplayName();
                    break;
                }
            }
        }
        return status;
    }

    public static String getCampaignName(String campaignId) {
        Campaign campaign = BootstrapUtil.getCampaign(campaignId);
        return campaign != null ? campaign.getCampaignName() : null;
    }

    public static String getUserName(long userId) {
        String names = null;

        User user = BootstrapUtil.getUser(userId);

        if (user != null) {
            names = user.getName();
            if (android.text.TextUtils.isEmpty(names)) {
                // When the display name is empty, the first and last names are concatenated
                // unchecked, so a missing part appears as "null".
                names = user.getFirstName() + " " + user.getLastName();
            }
        }

        return names;
    }

    /**
     * Return the client name
     */
    public static String getClientName(long clientId) {
        Client client = BootstrapUtil.getClient(clientId);
        return client != null ? client.getClientName() : null;
    }

    /**
     * Returns the campaigns and its details/fields for the given campaign ids
     */
    public static Set<Campaign> getCampaigns(Set<String> campaignIds) {
        Set<Campaign> campaigns = null;
        // Null is returned for null or empty input, otherwise a set that may be empty when no
        // campaign ids resolve.
        if (CollectionUtils.isEmpty(campaignIds)) {
            return campaigns;
        }

        campaigns = new HashSet<>();
        for (String campaignId : campaignIds) {
            Campaign campaign = BootstrapUtil.getClientCampaign(campaignId);
            if (campaign != null) {
                campaigns.add(campaign);
            }
        }

        return campaigns;
    }


    /**
     * Returns the ids of the given campaigns
     */
    public static Set<String> getCampaignIds(Set<Campaign> campaigns) {
        Set<String> campaignsIds = null;
        // Null is returned for null or empty input, matching the behaviour of getCampaigns.
        if (CollectionUtils.isEmpty(campaigns)) {
            return campaignsIds;
        }

        campaignsIds = new HashSet<>();
        for (Campaign campaign : campaigns) {
            campaignsIds.add(campaign.getId());
        }

        return campaignsIds;
    }


    /**
     * Returns the string resource to be used for campaigns, either "campaign" or "country"
     */
    public static int campaignOrCountry() {
        boolean b = BootstrapUtil.renameCampaignAsCountry();
        return b ? R.string.country : R.string.campaign;
    }

    /**
     * Validates if all the mandatory fields are populated
     */
    public static boolean areAllMandatoryFieldPopulated(List<CustomField> mandatoryCustomFields, Map<String, List<String>> clientProperties, Map<String, List<String>> partnerProperties, Set<String> hiddenCustomFields) {

        // An empty or null list of mandatory fields always validates as populated.
        if (CollectionUtils.isEmpty(mandatoryCustomFields)) {
            return true;
        }

        for (CustomField field : mandatoryCustomFields) {

            String fieldName = field.getFieldName();

            // Fields in the list that are not marked required are skipped, so the list may also
            // hold optional fields.
            boolean required = field.isRequired();
            if (required) {

                if (field.isGlobalAsset()) {
                    // A required field counts as missing only when it has no value and is not
                    // hidden. Global-asset fields are looked up in the partner properties, and all
                    // others in the client properties.
                    if ((partnerProperties == null || CollectionUtils.isEmpty(partnerProperties.get(fieldName))) &&
                            !(hiddenCustomFields != null && hiddenCustomFields.contains(fieldName))) {
                        return false;
                    }
                } else {
                    if ((clientProperties == null || CollectionUtils.isEmpty(clientProperties.get(fieldName))) &&
                            !(hiddenCustomFields != null && hiddenCustomFields.contains(fieldName))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static List<Long> getAllAccounts(String accountGroupId) {
        List<Long> accounts = null;

        final AssetGroup assetGroup = BootstrapUtil.getAccountGroup(accountGroupId);
        if (assetGroup == null) {
            return accounts;
        }
        // Returning null means the group is unknown, while an empty list means the group exists
        // but contains no accounts.
        accounts = new ArrayList<>();
        final Set<String> containedAccountIds = assetGroup.getContainedIds();

        if (CollectionUtils.isEmpty(containedAccountIds)) {
            return accounts;
        }

        for (String accountId : containedAccountIds) {
            // Long.valueOf never returns null, so the check below always passes. A non-numeric id
            // throws NumberFormatException and aborts the whole call.
            Long account = Long.valueOf(accountId);
            if (account != null) {
                accounts.add(account);
            }
        }

        return accounts;
    }

    public static SpannableString linkifyText(String text, ChannelType channelType) {
        SpannableString spannableText = ViewUtils.linkifyText(text);
        if (spannableText != null) {
            // General web, email and map links are added first. Twitter mention and hashtag links
            // are layered on top only for the Twitter channel.
            Linkify.addLinks(spannableText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);

            if (channelType == ChannelType.TWITTER) {
                Linkify.addLinks(spannableText, TWITTER_MENTION_PATTERN, "https://www.twitter.com/");
                Linkify.addLinks(spannableText, TWITTER_HASH_PATTERN, "https://mobile.twitter.com/search?q=", null, TWITTER_HASHTAG_TRANSFORM_FILTER);
            }
        }

        return spannableText;
    }

    public static void setHtmlText(TextView tv, String text, int emptyVisibility, boolean emptyTextView, ChannelType channelType) {
        ViewUtils.setHtmlText(tv, text, emptyVisibility, emptyTextView);

        // The Twitter links are applied to the view after the HTML text is set, because setting
        // the text afterwards would replace the spans.
        if (channelType != null && channelType == ChannelType.TWITTER) {
            Linkify.addLinks(tv, TWITTER_MENTION_PATTERN, "https://www.twitter.com/");
            Linkify.addLinks(tv, TWITTER_HASH_PATTERN, "https://mobile.twitter.com/search?q=", null, TWITTER_HASHTAG_TRANSFORM_FILTER);
        }
    }

}
