/*
 * Outbound media attachment that holds a title, description, type, a list of media and a free-form
 * additional map. Media enter through addMedia or addInboundMessageMedia, and both may change the
 * attachment type to match the media added. newAttachment and the copy constructor each rebuild
 * the media list into a new ArrayList.
 */
package com.brarerix.android.beans.outbound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Attachment {
	private String title;
	private String description;
	private Type type;

	private List<Media> mediaList;

	private Map<String, List<String>> additional;

	/**
	 * Starts with an empty list, so getMediaList is non-null until setMediaList(null) is called.
	 */
	public Attachment() {
		mediaList = new ArrayList<Media>();
	}

	/**
	 *
	 * create a clone of attachment starting by it's title, description, type,
	 * additional data and medialist
	 */
	public static Attachment newAttachment(Attachment attachment) {
		Attachment newAttachment = new Attachment();
		// A null source yields a blank attachment that still has an empty media list.
		if (attachment != null) {
			newAttachment.setTitle(attachment.getTitle());
			newAttachment.setDescription(attachment.getDescription());
			newAttachment.setType(attachment.getType());
			// The additional map is shared by reference, not copied.
			newAttachment.setAdditional(attachment.getAdditional());

			List<Media> mediaList = new ArrayList<Media>();
			if (attachment.getMediaList() != null) {
				for (Media media : attachment.getMediaList()) {
					Media newMedia = Media.newMedia(media);
					mediaList.add(newMedia);
				}
			}
			newAttachment.setMediaList(mediaList);
		}

		return newAttachment;
	}

	/**
	 * A null argument leaves every field null, mediaList included. The additional map is not
	 * carried over.
	 */
	public Attachment(Attachment attachment) {
		if (attachment != null) {
			this.title = attachment.title;
			this.description = attachment.description;
			this.type = attachment.type;

			mediaList = new ArrayList<Media>();
			if (attachment.mediaList != null) {
				for (Media media : attachment.mediaList) {
					Media newMedia = new Media(media);
					mediaList.add(newMedia);
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public List<Media> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<Media> mediaList) {
		this.mediaList = mediaList;
	}

	public void addMedia(Media media) {
		this.addMedia(media, false);
	}

	/**
	 * When supportOnlyOneMedia is true, the attachment is cleared first, which also resets title,
	 * description and type. Example: an attachment holding two photos, given one video this way,
	 * ends with that single video and type VIDEO.
	 */
	public void addMedia(Media media, boolean supportOnlyOneMedia) {

		if (media != null) {
			if (supportOnlyOneMedia) {
				this.clearAttachment();
			}

			if (mediaList == null) {
				mediaList = new ArrayList<Media>();
			}

			mediaList.add(media);

			// A CAROUSEL type is never overwritten. Otherwise the last photo or video added
			// decides the type, and other media types leave it unchanged.
			if (type != Type.CAROUSEL) {
				Media.Type mediaType = media.getType();

				// The media type must be non-null, because switching on a null enum throws
				// NullPointerException.
				switch (mediaType) {
				case PHOTO:
					this.type = Type.PHOTO;
					break;
				case VIDEO:
					this.type = Type.VIDEO;
					break;
				default:
					break;
				}
			}
		}
	}

	public Map<String, List<String>> getAdditional() {
		return additional;
	}

	public void setAdditional(Map<String, List<String>> additional) {
		this.additional = additional;
	}

	public void addInboundMessageMedia(
			com.brarerix.android.beans.inbound.Media media) {

		if (media != null) {

			if (mediaList == null) {
				mediaList = new ArrayList<Media>();
			}

			Media outboundTypeMedia = new Media();
			// The inbound picture URL serves as both the preview image and the source.
			outboundTypeMedia.setPreviewImageUrl(media.getPicture());
			outboundTypeMedia.setSource(media.getPicture());
			outboundTypeMedia.setTitle(media.getName());
			outboundTypeMedia.setDescription(media.getDescription());

			com.brarerix.android.beans.inbound.Media.Type mediaType = media
					.getMediaType();

			// Unlike addMedia, this switch overwrites a CAROUSEL type. Media that are neither
			// photo nor video are still added, but with no media type set.
			switch (mediaType) {
			case PHOTO:
				this.type = Type.PHOTO;
				outboundTypeMedia.setType(Media.Type.PHOTO);
				break;
			case VIDEO:
				this.type = Type.VIDEO;
				outboundTypeMedia.setType(Media.Type.VIDEO);
				break;
			default:
				break;
			}

			mediaList.add(outboundTypeMedia);
		}
	}

	/**
	 * The additional map is kept. The list is emptied in place, so any holder of the same list
	 * reference also sees it empty.
	 */
	public void clearAttachment() {
		this.title = null;
		this.description = null;
		this.type = null;

		if (mediaList != null && mediaList.size() > 0) {
			mediaList.clear();
		}
	}

	public enum Type {
		PHOTO, VIDEO, LINK, ALBUM, PDF, DOCUMENT, PRESENTATION, MIXED, AUDIO, GRAFFITI, OFFER, EVENT, CAROUSEL, UNKNOWN
	}
}
