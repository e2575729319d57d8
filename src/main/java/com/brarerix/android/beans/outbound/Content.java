/*
 * Outbound message body holding a title, message text, an attachment and optional language and
 * asset references. The constructors and newContent copy only title, message and attachment. An
 * attachment is copied only when it holds at least one media item. isEmpty considers only the
 * title and message.
 */
package com.brarerix.android.beans.outbound;

import com.brarerix.truffle.util.TextUtils;

import java.util.List;
import java.util.Map;

public class Content {

	/**
	 *
	 * create a clone of content starting by it's message, attachment and
	 * title
	 */
	public static Content newContent(Content content) {
		// A null source yields blank content. The attachment is rebuilt only when it has media;
		// otherwise the empty attachment from the no-arg constructor stays. Language code, asset
		// ids and template id are not copied.
		Content newContent = new Content();
		if (content != null) {
			newContent.message = content.getMessage();
			if (content.getAttachment() != null
					&& content.getAttachment().getMediaList() != null
					&& content.getAttachment().getMediaList().size() > 0) {
				newContent.attachment = Attachment.newAttachment(content
						.getAttachment());
			}
			newContent.title = content.title;
		}
		return newContent;
	}

	private String title;
	private String message;
	private Attachment attachment;
	private String languageCode;
	private List<String> textAssetIds;
	private Map<String, String> linkAssetIds;
	private Long templateId;

	/**
	 * The no-arg and message-only constructors always create an empty attachment. The constructors
	 * that take an attachment, and the copy constructor, leave it null when the source has no
	 * media.
	 */
	public Content() {
		attachment = new Attachment();
	}

	public Content(String message) {
		this.message = message;
		attachment = new Attachment();
	}

	public Content(String title, String message, Attachment attachment) {
		this.title = title;
		this.message = message;

		if (attachment != null && attachment.getMediaList() != null
				&& attachment.getMediaList().size() > 0) {
			// Copies through the Attachment copy constructor into a new list, so later adds or
			// removes on the caller's list do not affect this content.
			this.attachment = new Attachment(attachment);
		}
	}

	public Content(String message, Attachment attachment) {
		this.message = message;

		if (attachment != null && attachment.getMediaList() != null
				&& attachment.getMediaList().size() > 0) {
			this.attachment = new Attachment(attachment);
		}
	}

	public Content(Content content) {
		// A null argument leaves every field null, including the attachment.
		if (content != null) {
			message = content.getMessage();
			if (content.getAttachment() != null
					&& content.getAttachment().getMediaList() != null
					&& content.getAttachment().getMediaList().size() > 0) {
				attachment = new Attachment(content.getAttachment());
			}
			title = content.title;
		}
	}

	/**
	 * The attachment and asset ids are ignored, so content whose only payload is media still
	 * reports as empty.
	 */
	public boolean isEmpty() {
		boolean result = TextUtils.isEmpty(title) && TextUtils.isEmpty(message);

		return result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	/**
	 * @return the textAssetIds
	 */
	public List<String> getTextAssetIds() {
		return textAssetIds;
	}

	/**
	 * @param textAssetIds
	 *            the textAssetIds to set
	 */
	public void setTextAssetIds(List<String> textAssetIds) {
		this.textAssetIds = textAssetIds;
	}

	/**
	 * @return the linkAssetIds
	 */
	public Map<String, String> getLinkAssetIds() {
		return linkAssetIds;
	}

	/**
	 * @param linkAssetIds
	 *            the linkAssetIds to set
	 */
	public void setLinkAssetIds(Map<String, String> linkAssetIds) {
		this.linkAssetIds = linkAssetIds;
	}

	/**
	 * @return the templateId
	 */
	public Long getTemplateId() {
		return templateId;
	}

	/**
	 * @param templateId
	 *            the templateId to set
	 */
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

}
