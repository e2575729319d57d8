package com.brarerix.android.ui.publish;

import com.brarerix.android.beans.enums.PublishingActionType;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.ui.publish.workflow.PublishingChannelConfigMetadata;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Channel specific config related to publishing 
 *
 */
public class PublishingChannelConfig {
	
	private PublishingChannelConfigMetadata mChannelConfig;
	/**
	 * Post-type configs sit apart from the default one; each lookup by a post type that is not
	 * there gives null, false or 0.
	 */
	private Map<String, PublishingChannelConfigMetadata> mChannelPostTypeVsConfig = new HashMap();
	
	/**
	 * Set the configuration for each social channel
	 */
	public void setChannelConfig(PublishingChannelConfigMetadata config) {
		this.mChannelConfig = config;
	}

	public void setChannelConfig(String postType, PublishingChannelConfigMetadata config) {		
		mChannelPostTypeVsConfig.put(postType, config);
	}

	/**
	 * Set all supported publishing action
	 */
	public void setPublishingActions(EnumSet<PublishingActionType> actions) {
		// Needs setChannelConfig(config) first, otherwise the default config is null.
		this.mChannelConfig.setPublishingActions(actions);
	}

	/**
	 * Get all supported publishing action
	 */
	public EnumSet<PublishingActionType> getPublishingActions() {
		return mChannelConfig.getPublishingActions();
	}
	/**
	 * Get all supported publishing action
	 */
	public EnumSet<PublishingActionType> getPublishingActions(String postType) {
		PublishingChannelConfigMetadata config = mChannelPostTypeVsConfig.get(postType);
		return (config == null) ? null : config.getPublishingActions();
	}
	
	/**
	 * Determine if channel supports additional info
	 */
	public boolean isAdditionalInfoEnabled(){
		return mChannelConfig.isAdditionalInfoEnabled();
	}

	public boolean isAdditionalInfoEnabled(String postType){
		PublishingChannelConfigMetadata config = mChannelPostTypeVsConfig.get(postType);
		return config == null ? false : config.isAdditionalInfoEnabled();
	}
	/**
	 * To get if the passed in media is supported by the current social channel
	 */
	public boolean isMediaSupported(Attachment.Type type) { 
		EnumSet<PublishingActionType> actions = mChannelConfig.getPublishingActions();		
		return isMediaSupported(type, actions);
	}

	public boolean isMediaSupported(Attachment.Type type, String postType) {
		PublishingChannelConfigMetadata config = mChannelPostTypeVsConfig.get(postType);
		// Like the other post-type lookups, an unknown post type gives null actions, hence false.
		EnumSet<PublishingActionType> actions = (config == null) ? null : config.getPublishingActions();
		return isMediaSupported(type, actions);
	}


	
	private boolean isMediaSupported(Attachment.Type type, EnumSet<PublishingActionType> actions){
		boolean isMediaSupported = false;
		// A null type or null action set counts as unsupported.
		if (type == null || actions == null) {
			return isMediaSupported;
		}
		switch (type) {
			case PHOTO:
				isMediaSupported = actions.contains(PublishingActionType.Photo);
				break;
			case VIDEO:
				isMediaSupported = actions.contains(PublishingActionType.Video);
				break;
			case LINK:
				// Links are always supported, whatever the actions are.
				isMediaSupported = true;
				break;
		}
		return isMediaSupported;
	}
	
	/**
	 * To get if the current channel supports playing media in app view itself
	 */
	public boolean isMediaPreviewEnabled(Attachment.Type type) { 
		return type == null ? false : mChannelConfig.isMediaPreviewEnabled(type);
	}

	public boolean isMediaPreviewEnabled(Attachment.Type type, String postType) {
		boolean mediaPreviewEnabled = false;
		if (type != null) {
			PublishingChannelConfigMetadata config = mChannelPostTypeVsConfig.get(postType);
			if (config != null) {
				mediaPreviewEnabled = config.isMediaPreviewEnabled(type);
			}
		}
		return mediaPreviewEnabled;
	}
	
	/**
	 * Get the max. no. of medias to be attached to a social media post 
	 */
	public int getMaxMedia(Attachment.Type type) {
		return mChannelConfig.getMaxMedia(type);
	}

	public int getMaxMedia(String postType, Attachment.Type type) {
		PublishingChannelConfigMetadata config = mChannelPostTypeVsConfig.get(postType);
		return (config == null) ? 0 : config.getMaxMedia(type);
	}
	

}
