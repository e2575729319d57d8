/*
 * Turns the first and last items of a loaded page into the date, id and offset cursors that a
 * PageInfo carries into the next request. Each public overload first reduces its two boundary
 * items to Long times through a matching private getPaginationTime helper. It then writes those
 * times onto the passed PageInfo according to the request code (first load, pull-to-refresh or
 * load more) and, for dashboard streams, the sort direction. The PageInfo is changed in place and
 * also returned. Fields a branch does not touch keep their earlier values, so calling again with
 * the same object carries earlier cursors forward.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.dashboard.InboundMessageSortDirection;
import com.brarerix.android.beans.dashboard.SortField;
import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.notifications.NotificationResponse;
import com.brarerix.android.beans.outbound.BaseOutboundMessage;
import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;
import com.brarerix.android.beans.paid.AdApprovalStreamResponse;
import com.brarerix.android.beans.queues.QueueDetails;
import com.brarerix.android.beans.suggestion.Suggestion;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.core.RequestCodeConstants;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.List;

public class PageInfoHelper {

    /**
     * For inbound streams. sortField and its sort direction must be non-null, because switching on
     * a null enum throws NullPointerException. Both messages must be non-null because their
     * created time is read directly. The direction only picks which writer runs; ids and offsets
     * are not touched here.
     */
    public static PageInfo updatedPageInfoForDashboardStream(int requestCode, PageInfo pageInfo, SortField sortField, InboundMessage firstMessage, InboundMessage lastMessage) {
        Long firstMessageDate = getPaginationTimeForDashboardStream(firstMessage);
        Long lastMessageDate = getPaginationTimeForDashboardStream(lastMessage);
        InboundMessageSortDirection sortDirection = sortField.getSortDirection();
        switch (sortDirection) {
            case ASC:
                pageInfo = updatedPageInfoForDashboardStreamInAscOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;

            case DESC:
                pageInfo = updatedPageInfoForDashboardStreamInDescOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;
        }
        return pageInfo;
    }

    /**
     * In ascending order, first load and load more both move the since cursor to the last
     * message's time, while pull-to-refresh writes the first message's time as the until cursor.
     * Example: a first load whose rows end at time 1700 sets since to 1700, and a later load more
     * ending at 1900 overwrites it with 1900. A null time, or any other request code, leaves
     * pageInfo as it was.
     */
    private static PageInfo updatedPageInfoForDashboardStreamInAscOrder(int requestCode, PageInfo pageInfo, Long firstMessageDate, Long lastMessageDate) {
        switch (requestCode) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
                if (lastMessageDate != null) {
                    pageInfo.setSinceDate(lastMessageDate);
                }
                break;

            case RequestCodeConstants.PULL_REFRESH:
                if (firstMessageDate != null) {
                    pageInfo.setUntilDate(firstMessageDate);
                }
                break;

            case RequestCodeConstants.LOAD_MORE:
                if (lastMessageDate != null) {
                    pageInfo.setSinceDate(lastMessageDate);
                }
                break;
        }
        return pageInfo;
    }

    /**
     * Descending order writes only the until cursor. First load and load more take it from the
     * last message's time, and pull-to-refresh from the first message's time. Because the same
     * field serves all three, a pull-to-refresh overwrites the until value left by an earlier load
     * more.
     */
    private static PageInfo updatedPageInfoForDashboardStreamInDescOrder(int requestCode, PageInfo pageInfo, Long firstMessageDate, Long lastMessageDate) {
        switch (requestCode) {
            case RequestCodeConstants.LOAD_FIRST_TIME:
                if (lastMessageDate != null) {
                    pageInfo.setUntilDate(lastMessageDate);
                }
                break;

            case RequestCodeConstants.PULL_REFRESH:
                if (firstMessageDate != null) {
                    pageInfo.setUntilDate(firstMessageDate);
                }
                break;

            case RequestCodeConstants.LOAD_MORE:
                if (lastMessageDate != null) {
                    pageInfo.setUntilDate(lastMessageDate);
                }
                break;
        }
        return pageInfo;
    }

    /**
     * Suggestion streams use modified-time and id cursors plus a row offset. Both suggestions must
     * be non-null, since their modified time is read before any check, and an id is copied only
     * when the matching time is non-null. Rows is always set to 15 whatever rowsSize is.
     * greaterThan follows the sort direction only when sortField is non-null; otherwise it keeps
     * its previous value.
     */
    public static PageInfo updatedPageInfoForDashboardStream(int requestCode, PageInfo pageInfo, SortField sortField, Suggestion firstMessage, Suggestion lastMessage, int rowsSize) {
        Long firstMessageDate = getPaginationTimeForSuggestionStream(firstMessage);
        Long lastMessageDate = getPaginationTimeForSuggestionStream(lastMessage);

        if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getId());
            }

            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getId());
            }

            // First load resets the offset to the number of rows just received instead of adding
            // to it.
            pageInfo.setStart(rowsSize);
        } else if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getId());
            }

            // Pull-to-refresh also resets the offset, discarding any count built up by earlier
            // load more calls.
            pageInfo.setStart(rowsSize);
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getId());

                // The offset grows only when the last suggestion has a time. Example: start is 15
                // after a first load of 15 rows, and a load more returning 15 rows makes it 30. A
                // load more whose last item lacks a modified time leaves start at 15.
                pageInfo.setStart(pageInfo.getStart() + rowsSize);
            }
        }
        if (sortField != null) {
            switch (sortField.getSortDirection()) {
                case ASC:
                    pageInfo.setGreaterThan(true);
                    break;
                case DESC:
                    pageInfo.setGreaterThan(false);
                    break;
            }
        }
        pageInfo.setRows(15);
        return pageInfo;
    }


    /**
     * Uses the inbound message's created time, taken through its getTime() value. A null created
     * time yields null, so callers skip that cursor; the message itself must be non-null.
     */
    private static Long getPaginationTimeForDashboardStream(InboundMessage inboundMessage) {
        Long paginationTime;

        if (inboundMessage.getSnCreatedTime() != null) {
            paginationTime = inboundMessage.getSnCreatedTime().getTime();
        } else {
            paginationTime = null;
        }

        return paginationTime;
    }

    /**
     * Passes the modified time through unchanged, so a null modified time disables the
     * corresponding cursor.
     */
    private static Long getPaginationTimeForSuggestionStream(Suggestion suggestion) {
        return suggestion.getModifiedTime();
    }


    /**
     * Outbound streams share the ascending and descending writers with inbound streams; only the
     * time extraction differs. sortField and its direction must be non-null. Null messages are
     * tolerated because the outbound time helper returns null for them.
     */
    public static PageInfo updatedPageInfoForDashboardStream(int requestCode, PageInfo pageInfo, SortField sortField, BaseOutboundMessage firstMessage, BaseOutboundMessage lastMessage) {
        Long firstMessageDate = getPaginationTimeForDashboardStream(firstMessage);
        Long lastMessageDate = getPaginationTimeForDashboardStream(lastMessage);
        InboundMessageSortDirection sortDirection = sortField.getSortDirection();
        switch (sortDirection) {
            case ASC:
                pageInfo = updatedPageInfoForDashboardStreamInAscOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;

            case DESC:
                pageInfo = updatedPageInfoForDashboardStreamInDescOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;
        }
        return pageInfo;
    }

    /**
     * Picks the time by concrete subtype. A Message uses its created date, falling back to its
     * modified date. A PostApprovalTask uses its created milliseconds. A Post in the SENT feed
     * uses its published date, and any other Post its modified date. Any other subtype, or a null
     * argument (instanceof is false for null), gives null.
     */
    private static Long getPaginationTimeForDashboardStream(BaseOutboundMessage outboundMessage) {
        Long paginationTime = null;

        if (outboundMessage instanceof Message) {
            Message message = (Message) outboundMessage;

            if (message.getCreatedDate() != null) {
                paginationTime = message.getCreatedDate();

            } else if (message.getModifiedDate() != null) {
                paginationTime = message.getModifiedDate();
            }

        } else if (outboundMessage instanceof PostApprovalTask) {
            PostApprovalTask postApprovalTask = (PostApprovalTask) outboundMessage;

            if (postApprovalTask.getCreatedTimeInMillis() != null) {
                paginationTime = postApprovalTask.getCreatedTimeInMillis();
            }

        } else if (outboundMessage instanceof Post) {
            Post post = (Post) outboundMessage;
            // For SENT posts the published date is taken even when it is null, with no fallback to
            // the modified date.
            if (post.getFeedType() == FeedType.SENT) {
                paginationTime = post.getPublishedDate();
            } else if (post.getModifiedDate() != null) {
                paginationTime = post.getModifiedDate();
            }
        }

        return paginationTime;
    }


    /**
     * Workflow inbound lists ignore sort direction. First load sets both since and until cursors,
     * each with the matching message's snMsgId. Pull-to-refresh sets only since from the first
     * message, and load more only until from the last. Ids are written only alongside a non-null
     * time, and both messages must be non-null.
     */
    public static PageInfo updatedPageInfoForWorkflowMessages(WorkflowViewType workflowViewType, int requestCode, PageInfo pageInfo, InboundMessage firstMessage, InboundMessage lastMessage) {
        Long firstMessageDate = getPaginationTimeForWorkflowMessages(workflowViewType, firstMessage);
        Long lastMessageDate = getPaginationTimeForWorkflowMessages(workflowViewType, lastMessage);
        if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getSnMsgId());
            }

            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getSnMsgId());
            }
        } else if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
                pageInfo.setSinceId(firstMessage.getSnMsgId());
            }
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
                pageInfo.setUntilId(lastMessage.getSnMsgId());
            }
        }
        return pageInfo;
    }

    /**
     * The time depends on the workflow view. Assignment views use the user assignment time, client
     * and partner queue views use the assignment time of the first queue in the respective list,
     * and every other view uses the message's created time. A missing workflow properties object,
     * missing assignment details, an empty queue list or a null first entry gives null rather than
     * throwing. A null message throws in every branch.
     */
    private static Long getPaginationTimeForWorkflowMessages(WorkflowViewType workflowViewType, InboundMessage inboundMessage) {
        Long paginationTime;
        if (workflowViewType == WorkflowViewType.AssignedByMe || workflowViewType == WorkflowViewType.AssignedToMe) {
            WorkflowProperties wp = inboundMessage.getWorkflowProperties();
            if (wp != null) {
                UserAssignmentDetails userAssignmentDetails = wp.getUserAssignmentDetails();
                if (userAssignmentDetails != null) {
                    paginationTime = userAssignmentDetails.getAssignmentTime();
                } else {
                    paginationTime = null;
                }
            } else {
                paginationTime = null;
            }
        } else if (workflowViewType == WorkflowViewType.ClientQueue) {
            WorkflowProperties wp = inboundMessage.getWorkflowProperties();
            if (wp != null) {
                List<QueueDetails> queueList = wp.getClientQueues();
                if (!CollectionUtils.isEmpty(queueList)) {
                    // Only the first queue is consulted; later entries in the list do not affect
                    // the cursor.
                    QueueDetails queue = queueList.get(0);
                    if (queue != null) {
                        paginationTime = queue.getQueueAssignmentTime();
                    } else {
                        paginationTime = null;
                    }
                } else {
                    paginationTime = null;
                }
            } else {
                paginationTime = null;
            }
        } else if (workflowViewType == WorkflowViewType.PartnerQueue) {
            WorkflowProperties wp = inboundMessage.getWorkflowProperties();
            if (wp != null) {
                List<QueueDetails> queueList = wp.getPartnerQueues();
                if (!CollectionUtils.isEmpty(queueList)) {
                    QueueDetails queue = queueList.get(0);
                    if (queue != null) {
                        paginationTime = queue.getQueueAssignmentTime();
                    } else {
                        paginationTime = null;
                    }
                } else {
                    paginationTime = null;
                }
            } else {
                paginationTime = null;
            }
        } else {
            if (inboundMessage.getSnCreatedTime() != null) {
                paginationTime = inboundMessage.getSnCreatedTime().getTime();
            } else {
                paginationTime = null;
            }
        }
        return paginationTime;
    }

    /**
     * Outbound workflow lists write dates only, never ids, with the same request-code rules as the
     * inbound version: first load sets since and until, load more only until, and pull-to-refresh
     * only since. Null messages produce null times and so leave the cursors unchanged.
     */
    public static PageInfo updatedPageInfoForWorkflowMessages(WorkflowViewType workflowViewType, int requestCode, PageInfo pageInfo, BaseOutboundMessage firstMessage, BaseOutboundMessage lastMessage) {
        Long firstMessageDate = getPaginationTimeForWorkflowMessages(workflowViewType, firstMessage);
        Long lastMessageDate = getPaginationTimeForWorkflowMessages(workflowViewType, lastMessage);
        if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
            }

            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
            }
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            if (lastMessageDate != null) {
                pageInfo.setUntilDate(lastMessageDate);
            }
        } else if (requestCode == RequestCodeConstants.PULL_REFRESH) {
            if (firstMessageDate != null) {
                pageInfo.setSinceDate(firstMessageDate);
            }
        }
        return pageInfo;
    }

    /**
     * Approval views (sent, received and queue) take a time only from a PostApprovalTask's created
     * milliseconds; other subtypes there give null. The remaining views follow the per-subtype
     * rules of the dashboard helper, except that a non-SENT Post prefers its created date over its
     * modified date.
     */
    private static Long getPaginationTimeForWorkflowMessages(WorkflowViewType workflowViewType, BaseOutboundMessage outboundMessage) {
        Long paginationTime = null;

        if (workflowViewType == WorkflowViewType.ApprovalSent || workflowViewType == WorkflowViewType.ApprovalReceived) {
            if (outboundMessage instanceof PostApprovalTask) {
                PostApprovalTask postApprovalTask = (PostApprovalTask) outboundMessage;

                if (postApprovalTask.getCreatedTimeInMillis() != null) {
                    paginationTime = postApprovalTask.getCreatedTimeInMillis();
                }
            }
        } else if (workflowViewType == WorkflowViewType.ApprovalQueue) {
            if (outboundMessage instanceof PostApprovalTask) {
                PostApprovalTask postApprovalTask = (PostApprovalTask) outboundMessage;

                if (postApprovalTask.getCreatedTimeInMillis() != null) {
                    paginationTime = postApprovalTask.getCreatedTimeInMillis();
                }
            }
        } else {

            if (outboundMessage instanceof Message) {
                Message message = (Message) outboundMessage;

                if (message.getCreatedDate() != null) {
                    paginationTime = message.getCreatedDate();

                } else if (message.getModifiedDate() != null) {
                    paginationTime = message.getModifiedDate();
                }

            } else if (outboundMessage instanceof PostApprovalTask) {
                PostApprovalTask postApprovalTask = (PostApprovalTask) outboundMessage;

                if (postApprovalTask.getCreatedTimeInMillis() != null) {
                    paginationTime = postApprovalTask.getCreatedTimeInMillis();
                }

            } else if (outboundMessage instanceof Post) {
                Post post = (Post) outboundMessage;

                if (post.getFeedType() == FeedType.SENT) {
                    paginationTime = post.getPublishedDate();
                } else if (post.getCreatedDate() != null) {
                    paginationTime = post.getCreatedDate();
                } else if (post.getModifiedDate() != null) {
                    paginationTime = post.getModifiedDate();
                }
            }
        }

        return paginationTime;
    }


    /**
     * Notification paging uses each response's created-on time and notification id. Both responses
     * and their created-on values must be non-null, because the times are read before any check.
     * Only first load and load more change pageInfo; pull-to-refresh and other codes return it
     * unchanged.
     */
    public static PageInfo updatedPageInfoForNotifications(int requestCode, PageInfo pageInfo, NotificationResponse firstResponse, NotificationResponse lastResponse) {
        Long firstNotificationDate = firstResponse.getCreatedOn().getTime();
        Long lastNotificationDate = lastResponse.getCreatedOn().getTime();
        if (requestCode == RequestCodeConstants.LOAD_FIRST_TIME) {
            if (firstResponse != null) {
                pageInfo.setSinceDate(firstNotificationDate);
                pageInfo.setSinceId(firstResponse.getNotificationId());
            }

            if (lastResponse != null) {
                pageInfo.setUntilDate(lastNotificationDate);
                pageInfo.setUntilId(lastResponse.getNotificationId());
            }
        } else if (requestCode == RequestCodeConstants.LOAD_MORE) {
            if (lastResponse != null) {
                pageInfo.setUntilDate(lastNotificationDate);
                pageInfo.setUntilId(lastResponse.getNotificationId());
            }
        }
        return pageInfo;
    }

    /**
     * Ad-approval streams reuse the shared ascending and descending writers. sortField, its
     * direction and both responses must be non-null.
     */
    public static PageInfo updatedPageInfoForDashboardStream(int requestCode, PageInfo pageInfo, SortField sortField, AdApprovalStreamResponse firstMessage, AdApprovalStreamResponse lastMessage) {
        Long firstMessageDate = getPaginationTimeForDashboardStream(firstMessage);
        Long lastMessageDate = getPaginationTimeForDashboardStream(lastMessage);
        InboundMessageSortDirection sortDirection = sortField.getSortDirection();
        switch (sortDirection) {
            case ASC:
                pageInfo = updatedPageInfoForDashboardStreamInAscOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;

            case DESC:
                pageInfo = updatedPageInfoForDashboardStreamInDescOrder(requestCode, pageInfo, firstMessageDate, lastMessageDate);
                break;
        }
        return pageInfo;
    }

    /**
     * Reads the created time of the response's ad approval task, which must be present. A null
     * created time gives null and skips that cursor.
     */
    private static Long getPaginationTimeForDashboardStream(AdApprovalStreamResponse adApprovalStreamResponse) {
        Long paginationTime;

        if (adApprovalStreamResponse.getAdApprovalTask().getCreatedTime() != null) {
            paginationTime = adApprovalStreamResponse.getAdApprovalTask().getCreatedTime();
        } else {
            paginationTime = null;
        }

        return paginationTime;
    }
}
