package com.brarerix.android.ui.publish;

import android.text.TextUtils;

import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.constants.MessageConstants;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.twitter.Extractor;

import java.text.Normalizer;
import java.util.List;

/**
 * Class to calculate the number of characters of a text to be published
 * Includes checks for character count of url shortener in some channels
 */
public class CharacterCountHelper {
	
	/**
	 * Get the max. no. of characters allowed for a given channel type
	 */
	public static int getMaxCharacterCount(ChannelType channelType, PublishingData publishingData) {
		// Falls back to the update message type when no publishing data is given.
		long messageType = MessageConstants.UPDATE_TYPE_CODE;
		if (publishingData != null) {
			messageType = publishingData.getMessageType();
		}

		int maxCharCount = PublishingHelper.getMaxCharacterLengthForChannel(channelType, messageType);
		// WordPress always gets a fixed limit of 10000, whatever the channel lookup returned.
		switch (channelType) {
			case WORDPRESS:
				maxCharCount = 10000;
				break;
			default:
				// do nothing
				break;
		}
		return maxCharCount;
	}

	/**
	 * Get max no. of characters allowed for a channel
	 */
	public static int getMaxCharacterCount(ChannelType channelType, long messageType) {
		int maxCharCount = PublishingHelper.getMaxCharacterLengthForChannel(channelType, messageType);
		return maxCharCount;
	}
	
	/**
	 * Get no. of characters to be published after processing for url shortener
	 */
	public static int getCharacterCountForUrlShortener(ChannelType channelType, String domainPrefix, String text) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		
		// A float is needed because Sina Weibo counts non-CJK characters as half; the cast below
		// truncates, so "ab" gives 1 and "abc" gives 1.
		float charCount = 0;
		switch (channelType) {
			case SINA_WEIBO:
				for (int i = 0; i < text.length(); i++) {
					char ch = text.charAt(i);
					if (Character.UnicodeBlock.of(ch) == 
							Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
						charCount += 1; 
					} else {
						charCount += 0.5;
					}
				}
				return (int) charCount;
				
			case TWITTER:
				// Each URL counts as 22 plus 1, so 23 characters, regardless of scheme.
				return getNormalizedLengthForTwitter(text, 22);
			
			default:
				if (domainPrefix == null) {
					return text.length();
				}
				// For a domain prefix of length 5 this gives 5 + 7 + 1 + 7 = 20 per http URL, and
				// 21 per https URL.
				int configuredShortUrlLenght = domainPrefix.length() + "http://".length() + 1 + 7;
				return getNormalizedLength(text, configuredShortUrlLenght);
		}
	}
	
	/**
	 * Get number of characters used by an attachment object
	 */
	public static int getCharacterCountForChannelAttachment(ChannelType channelType, String domainPrefix, Attachment attachment) {
		switch (channelType) {
			case COMMON_CHANNEL:
            case FACEBOOK:
			case GOOGLE_PLUS:
				return 0;
				
			case TWITTER:
				if (BootstrapUtil.twitterPublishPostCharacterCountUpdated()) {
					return 0;
				}
				
			// Twitter falls through to here when the updated count setting is off.
			default:
				if (attachment == null || attachment.getType() == null
						|| CollectionUtils.isEmpty(attachment.getMediaList())) {
					// A missing attachment, type or media list leaves the switch and yields 0.
					break;
				}
				Attachment.Type type = attachment.getType();
				switch (channelType) {
					case SINA_WEIBO:
					case TENCENT_WEIBO:
						if (type == Attachment.Type.PHOTO) {
							return 0;
						}
						break;
					case LINKED_IN_GROUPS:
						if (type == Attachment.Type.LINK) {
							return 0;
						}
					// LinkedIn groups with a non-link attachment fall through to the generic
					// count.
					default:
						// do nothing
				}
				// Only the first media item is counted; any others add nothing.
				Media media = attachment.getMediaList().get(0);
				int charCount = 0;
				if (media != null && media.getSource() != null) {
					charCount = getCharacterCountForUrlShortener(channelType, domainPrefix, media.getSource());
				}
				return charCount;
		}
		return 0;
	}

    /**
     * Normalize text to be posted
     * Count each urls as fixed length & rest text as the length of the string
     */
    private static int getNormalizedLength(String text, int configuredShortUrlLenght) {
        // NFC first, so composed characters count once and the extractor indices match the counted
        // text.
        text = Normalizer.normalize(text, Normalizer.Form.NFC);

        int length = text.codePointCount(0, text.length());

        /* Adjust for URL shortening */
        Extractor twitterTextExtractor = new Extractor();
        List<Extractor.Entity> urls = twitterTextExtractor.extractURLsWithIndices(text);

        for (Extractor.Entity entity : urls) {

            // This removes the URL's own span from the count before adding the fixed short length.
            length+=entity.getStart()-entity.getEnd();
            length += entity.getValue().toLowerCase().startsWith("https://")?configuredShortUrlLenght+1:configuredShortUrlLenght;
        }
        return length;
    }

    private static int getNormalizedLengthForTwitter(String text, int configuredShortUrlLenght) {

        text = Normalizer.normalize(text, Normalizer.Form.NFC);

        int length = text.codePointCount(0, text.length());

        /* Adjust for URL t.co shortening */
        Extractor twitterTextExtractor = new Extractor();
        List<Extractor.Entity> urls = twitterTextExtractor.extractURLsWithIndices(text);

        for (Extractor.Entity entity : urls) {
            length+=entity.getStart()-entity.getEnd();

            length +=  configuredShortUrlLenght+1;
        }
        return length;
    }
}
