/*
 * Decides whether an inbound message belongs in a stream, a queue, a channel view or an assignment
 * view; each check returns false for a null message. The stream check is a chain of filters over
 * the message's workflow properties, where an empty or null stream filter accepts every message.
 * getQueueIdList flattens queue details into ids for the stream and queue checks.
 * fulfilsCustomPropertyCriteria compares custom-property maps for the stream check.
 */
package com.brarerix.android.util;

import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.UserAssignmentDetails;
import com.brarerix.android.beans.inbound.WorkflowProperties;
import com.brarerix.android.beans.queues.Queue;
import com.brarerix.android.beans.queues.QueueDetails;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.workflow.WorkflowViewType;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InboundMessageValidator
{
    /**
     * Filters are tested in a fixed order: status, priority, sentiment, spam, archived, assignee,
     * client queues, partner queues, client custom properties, then partner custom properties. A
     * message with no workflow properties passes without stream being read. Otherwise stream must
     * be non-null.
     */
    public static boolean isValidMessageForStream(final InboundMessage inboundMessage, final Stream stream)
    {
        boolean isValid;

        if (inboundMessage == null)
        {
            isValid = false;
        }
        else
        {
            WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();

            if (workflowProperties == null)
            {
                isValid = true;
            }
            else
            {
                List<String> streamMessageStatusIdList = stream.getStatus();
                String messageStatusDisplayName = workflowProperties.getStatus();

                // An empty status list places no restriction. Otherwise the message's status
                // string must appear in the list exactly, since matching uses equals.
                if (CollectionUtils.isEmpty(streamMessageStatusIdList) || streamMessageStatusIdList.contains(messageStatusDisplayName))
                {
                    List<String> streamMessagePriorityList = stream.getPriority();
                    String messagePriorityDisplayName = workflowProperties.getPriority();

                    if (CollectionUtils.isEmpty(streamMessagePriorityList) || streamMessagePriorityList.contains(messagePriorityDisplayName))
                    {
                        List<Integer> streamSentimentList = stream.getSentiment();
                        Integer messageSentimentId = workflowProperties.getSentiment();

                        // The sentiment check uses Integer.equals, so a null message sentiment
                        // matches only an empty list or a list that contains null.
                        if (CollectionUtils.isEmpty(streamSentimentList) || streamSentimentList.contains(messageSentimentId))
                        {
                            Boolean streamIsSpam = stream.getSpam();
                            Boolean messageIsSpam = workflowProperties.isSpam();

                            // A null stream flag means spam state is ignored. A set flag must
                            // equal the message flag, and a null message flag never equals a set
                            // stream flag.
                            if (streamIsSpam == null || streamIsSpam.equals(messageIsSpam))
                            {
                                Boolean streamIsMessageArchived = stream.getArchived();
                                Boolean messageIsArchived = inboundMessage.isArchived();

                                // The archived check follows the same rule as spam: a null stream
                                // flag ignores archiving, and a set flag must equal the message's
                                // value.
                                if (streamIsMessageArchived == null || streamIsMessageArchived.equals(messageIsArchived))
                                {
                                    List<Long> streamAssignedUserIdList = stream.getAssignedToUserId();
                                    Long messageAssignedUserId = null;
                                    UserAssignmentDetails userAssignmentDetails = workflowProperties.getUserAssignmentDetails();

                                    // Without assignment details the assignee stays null. It then
                                    // passes only when the stream lists no assignees, or lists
                                    // null.
                                    if (userAssignmentDetails != null)
                                    {
                                        messageAssignedUserId = userAssignmentDetails.getAssignedToUserId();
                                    }

                                    if (CollectionUtils.isEmpty(streamAssignedUserIdList) || streamAssignedUserIdList.contains(messageAssignedUserId))
                                    {
                                        List<Long> streamClientQueueIdList = stream.getClientQueues();
                                        List<Long> messageClientQueueIdList = getQueueIdList(workflowProperties.getClientQueues());

                                        // Queue matching differs from the other filters: it passes
                                        // when either side is empty, and otherwise the message
                                        // must hold every stream queue. For example, stream [1, 2]
                                        // passes message queues [1, 2, 3], fails [1], and passes a
                                        // message with no queues.
                                        if (CollectionUtils.isEmpty(streamClientQueueIdList) || CollectionUtils.isEmpty(messageClientQueueIdList)
                                                || messageClientQueueIdList.containsAll(streamClientQueueIdList))
                                        {
                                            List<Long> streamPartnerQueueIdList = stream.getPartnerQueues();
                                            List<Long> messagePartnerQueueIdList = getQueueIdList(workflowProperties.getPartnerQueues());

                                            if (CollectionUtils.isEmpty(streamPartnerQueueIdList) || CollectionUtils.isEmpty(messagePartnerQueueIdList)
                                                    || messagePartnerQueueIdList.containsAll(streamPartnerQueueIdList))
                                            {
                                                Map<String, List<String>> streamClientCustomProperties = stream.getClientCustomProperties();
                                                Map<String, List<String>> messageClientCustomProperties = workflowProperties.getClientCustomProperties();

                                                // An empty client-property map in the stream passes.
                                                // Otherwise each stream property must be satisfied
                                                // as fulfilsCustomPropertyCriteria defines.
                                                if (MapUtils.isEmpty(streamClientCustomProperties) || fulfilsCustomPropertyCriteria(streamClientCustomProperties, messageClientCustomProperties))
                                                {
                                                    Map<String, List<String>> streamPartnerCustomProperties = stream.getPartnerCustomProperties();
                                                    Map<String, List<String>> messagePartnerCustomProperties = workflowProperties.getPartnerCustomProperties();

                                                    // This is the only path that can yield true once
                                                    // workflow properties exist. The result depends
                                                    // solely on the partner-property check.
                                                    isValid = MapUtils.isEmpty(streamPartnerCustomProperties) || fulfilsCustomPropertyCriteria(streamPartnerCustomProperties, messagePartnerCustomProperties);
                                                }
                                                else
                                                {
                                                    // Each else below records the first filter that
                                                    // failed. Filters after it are never evaluated.
                                                    isValid = false;
                                                }
                                            }
                                            else
                                            {
                                                isValid = false;
                                            }
                                        }
                                        else
                                        {
                                            isValid = false;
                                        }
                                    }
                                    else
                                    {
                                        isValid = false;
                                    }
                                }
                                else
                                {
                                    isValid = false;
                                }
                            }
                            else
                            {
                                isValid = false;
                            }
                        }
                        else
                        {
                            isValid = false;
                        }
                    }
                    else
                    {
                        isValid = false;
                    }
                }
                else
                {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    public static boolean isValidMessageForQueue(InboundMessage inboundMessage, Queue queue, WorkflowViewType workflowViewType)
    {
        boolean valid = false;

        if (inboundMessage != null)
        {
            // queue must be non-null here whenever the message is non-null.
            Long queueId = queue.getId();

            List<Long> messageQueueIdList = null;

            WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();

            if (workflowProperties != null)
            {
                // Only ClientQueue and PartnerQueue pick a list. Any other view type leaves the
                // list null, so the result stays false.
                switch (workflowViewType)
                {
                    case ClientQueue:
                    {
                        messageQueueIdList = getQueueIdList(workflowProperties.getClientQueues());
                        break;
                    }

                    case PartnerQueue:
                    {
                        messageQueueIdList = getQueueIdList(workflowProperties.getPartnerQueues());
                        break;
                    }

                    default:
                        break;
                }
                if (!CollectionUtils.isEmpty(messageQueueIdList))
                {
                    // A message with no queues of the chosen kind is rejected. A null queue id
                    // accepts any message that has at least one such queue. For example, id 7
                    // accepts queues [3, 7] and rejects [3].
                    valid = queueId == null || messageQueueIdList.contains(queueId);
                }
            }
        }

        return valid;
    }

    public static boolean isValidMessageForChannel(InboundMessage inboundMessage, ChannelViewType channelViewType)
    {
        boolean valid = false;

        if (inboundMessage != null)
        {
            WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();

            if (workflowProperties != null)
            {
                // Deletion is checked before the view type, so a deleted message fails every view,
                // including Archived.
                if (inboundMessage.isDeleted())
                {
                    valid = false;
                }
                else
                {
                    switch (channelViewType)
                    {
                        // Inbox and any unlisted view type accept every message that is
                        // non-deleted and has workflow properties. Favorites, Archived and Spam
                        // each test their own flag.
                        case Inbox:
                        {
                            valid = true;
                            break;
                        }

                        case Favorites:
                        {
                            valid = InboundMessage.isFavourite(inboundMessage);
                            break;
                        }

                        case Archived:
                        {
                            valid = inboundMessage.isArchived();
                            break;
                        }

                        case Spam:
                        {
                            valid = workflowProperties.isSpam();
                            break;
                        }

                        default:
                            valid = true;
                            break;
                    }
                }
            }
        }

        return valid;
    }

    public static boolean isValidMessageForAssignment(InboundMessage inboundMessage, WorkflowViewType workflowViewType)
    {
        boolean valid = false;

        if (inboundMessage != null)
        {
            WorkflowProperties workflowProperties = inboundMessage.getWorkflowProperties();

            if (workflowProperties != null)
            {
                // A message with no assignment details is rejected for every view type.
                UserAssignmentDetails userAssignmentDetails = workflowProperties.getUserAssignmentDetails();

                if (userAssignmentDetails != null)
                {
                    // Preset to true so that view types other than AssignedToMe accept any message
                    // that has assignment details.
                    valid = true;

                    switch (workflowViewType)
                    {
                        case AssignedToMe:
                        {
                            Long assignedToUserId = userAssignmentDetails.getAssignedToUserId();

                            // The null check makes an unassigned message fail. Long.equals
                            // compares values rather than object identity.
                            valid = assignedToUserId != null && assignedToUserId.equals(BootstrapUtil.getLoggedInUserId());
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Returns null, not an empty list, for null or empty input; callers test it with
     * CollectionUtils.isEmpty. The order of the input list is kept, along with any duplicates.
     */
    private static List<Long> getQueueIdList(final List<QueueDetails> queueDetailsList)
    {
        List<Long> queueIdList = null;

        if (!CollectionUtils.isEmpty(queueDetailsList))
        {
            queueIdList = new ArrayList<Long>();

            for (QueueDetails queueDetails : queueDetailsList)
            {
                queueIdList.add(queueDetails.getQueueId());
            }
        }

        return queueIdList;
    }

    /**
     * Passes when the stream map is empty. Otherwise, for every stream property, the message must
     * have that property and each of its values must be among the stream's values, so the message
     * values must be a subset. For example, stream {color: [red, blue]} accepts {color: [red]},
     * rejects {color: [red, green]}, and rejects a message with no color. The loop stops at the
     * first failure.
     */
    private static boolean fulfilsCustomPropertyCriteria(Map<String, List<String>> streamCustomPropertyMap, Map<String, List<String>> messageCustomPropertyMap)
    {
        boolean returnValue = true;

        if (!MapUtils.isEmpty(streamCustomPropertyMap))
        {
            for (Map.Entry<String, List<String>> entry : streamCustomPropertyMap.entrySet())
            {
                String streamPropertyName = entry.getKey();
                List<String> streamPropertyValueList = entry.getValue();
                // A null message map counts as missing every property, so any non-empty stream map
                // fails.
                List<String> messagePropertyValueList = messageCustomPropertyMap == null ? null : messageCustomPropertyMap.get(streamPropertyName);

                if (messagePropertyValueList == null || !streamPropertyValueList.containsAll(messagePropertyValueList))
                {
                    returnValue = false;
                    break;
                }
            }
        }

        return returnValue;
    }
}
