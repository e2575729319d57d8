/*
 * Base bean for an outbound message. It holds the author, client, content, approval, publishing
 * error, timestamps, reply links and a status string. getMessageStatus parses that string into the
 * nested OutboundMessageStatus enum. getFeedType maps the parsed status to a feed type the first
 * time it is asked and caches the result in a field.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.android.api.dto.UniversalMessageKey;
import com.brarerix.android.beans.enums.FeedType;
import com.brarerix.android.beans.generic.Comment;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseOutboundMessage {

	/**
	 * Protected rather than private, so subclasses can read and assign it directly.
	 */
	protected String universalId;
	private Long authorId;
	private Long clientId;
	private Long messageType;
	private Content content;
	private List<Comment> comments;
	private Taxonomy taxonomy;
	private Approval approval;
	private PublishError publishError;

	private Long createdDate;
	private Long modifiedDate;
	private Long scheduleDate;
	/**
	 * Expected to hold the exact name of an OutboundMessageStatus constant; getMessageStatus
	 * parses it.
	 */
	private String status;
	private UniversalMessageKey parentUniversalMessageKey;
	private UniversalMessageKey inReplyToUniversalMessageKey;
	private ProfileDetail toProfile;
	private boolean deleted;
	private String category;
	/**
	 * Has no setter. It is filled lazily by getFeedType and then reused.
	 */
	private FeedType feedType;
	private boolean hasConversation;
	private int version;

	public String getUniversalId() {
		return universalId;
	}

	public void setUniversalId(String universalId) {
		this.universalId = universalId;
	}

	public Long getAuthorId() {
		return authorId;
	}

	public void setAuthorId(Long authorId) {
		this.authorId = authorId;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public Long getMessageType() {
		return messageType;
	}

	public void setMessageType(Long messageType) {
		this.messageType = messageType;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public Taxonomy getTaxonomy() {
		return taxonomy;
	}

	public void setTaxonomy(Taxonomy taxonomy) {
		this.taxonomy = taxonomy;
	}

	public Approval getApproval() {
		return approval;
	}

	public void setApproval(Approval approval) {
		this.approval = approval;
	}

	public Long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}

	public Long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(Long scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public UniversalMessageKey getParentUniversalMessageKey() {
		return parentUniversalMessageKey;
	}

	public void setParentUniversalMessageKey(
			UniversalMessageKey parentUniversalMessageKey) {
		this.parentUniversalMessageKey = parentUniversalMessageKey;
	}

	public UniversalMessageKey getInReplyToUniversalMessageKey() {
		return inReplyToUniversalMessageKey;
	}

	public void setInReplyToUniversalMessageKey(
			UniversalMessageKey inReplyToUniversalMessageKey) {
		this.inReplyToUniversalMessageKey = inReplyToUniversalMessageKey;
	}

	public ProfileDetail getToProfile() {
		return toProfile;
	}

	public void setToProfile(ProfileDetail toProfile) {
		this.toProfile = toProfile;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public boolean isHasConversation() {
		return hasConversation;
	}

	public void setHasConversation(boolean hasConversation) {
		this.hasConversation = hasConversation;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public PublishError getPublishError() {
		return this.publishError;
	}

	public void setPublishError(PublishError publishError) {
		this.publishError = publishError;
	}

	/**
	 * Enum.valueOf needs an exact, case-sensitive name. A null status throws NullPointerException
	 * and an unmatched one throws IllegalArgumentException. Both are caught, logged at FINEST and
	 * turned into UNKNOWN. Example: "SENT" gives SENT, while "sent" or null gives UNKNOWN.
	 */
	public OutboundMessageStatus getMessageStatus() {
		OutboundMessageStatus messageStatus = OutboundMessageStatus.UNKNOWN;

		try {
			messageStatus = Enum.valueOf(OutboundMessageStatus.class, status);
		} catch (Exception e) {
			Logger.getLogger("BaseOutboundMessage").log(
					Level.FINEST, "ERR: " + e.getMessage());
		}

		return messageStatus;
	}

	/**
	 * The result is computed only while feedType is null and then cached. Calling setStatus
	 * afterwards does not change the returned feed type.
	 */
	public FeedType getFeedType() {
		if (feedType == null) {

			OutboundMessageStatus messageStatus = getMessageStatus();
			switch (messageStatus) {

			case DRAFT:
				feedType = FeedType.DRAFT;
				break;

			case SCHEDULED:
			case READY_FOR_MANUAL_PUBLISH:
				feedType = FeedType.SCHEDULED;
				break;

			case SENT:
				feedType = FeedType.SENT;
				break;

			case APPROVAL:
			case APPROVED:
			case REJECTED:
				feedType = FeedType.APPROVAL;
				break;

			// These three statuses all map to the NATIVELY_SCHEDULED feed.
			case FAILED:
			case REJECTED_BY_RULE:
			case NATIVELY_SCHEDULED:
				feedType = FeedType.NATIVELY_SCHEDULED;
				break;

			// CANCELLED, QUEUED, RECALLED, MARKED_AS_PUBLISHED, GROUP_POST_COMPLETED and UNKNOWN
			// all fall through to this case.
			default:
				feedType = FeedType.UNKNOWN;
				break;
			}
		}
		return this.feedType;
	}

	/**
	 * Five constants override getDisplayName with readable text. The rest fall back to their
	 * constant name.
	 */
	public enum OutboundMessageStatus {
		DRAFT, SCHEDULED, READY_FOR_MANUAL_PUBLISH {
			@Override
			public String getDisplayName() {
				return "Ready for Manual Publish";
			}
		},
		SENT, APPROVAL, REJECTED, REJECTED_BY_RULE {
			@Override
			public String getDisplayName() {
				return "Rejected by Rule";
			}
		},
		NATIVELY_SCHEDULED {
			@Override
			public String getDisplayName() {
				return "Natively Scheduled";
			}
		},
		APPROVED, CANCELLED, FAILED, QUEUED, RECALLED, MARKED_AS_PUBLISHED {
			@Override
			public String getDisplayName() {
				return "Marked As Published";
			}
		},
		GROUP_POST_COMPLETED {
			@Override
			public String getDisplayName() {
				return "Group Post Completed";
			}
		},
		UNKNOWN;

		/**
		 * Default label is the raw constant name, for example "DRAFT" or "QUEUED".
		 */
		public String getDisplayName() {
			return this.name();
		}
	}
}
