package com.brarerix.android.ui.analytics.level;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.ui.channels.ChannelViewType;
import com.brarerix.android.ui.planner.PlannerViewMode;
import com.brarerix.android.ui.publish.quickpublish.beans.FlickrMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.FoursquareMetadata;
import com.brarerix.android.ui.publish.quickpublish.beans.TumblrMetaData;
import com.brarerix.android.ui.publish.quickpublish.beans.VKMetadata;
import com.brarerix.android.ui.workflow.WorkflowViewType;

/**
 * Defines different levels in the app specified for analytics.
 */
public enum Level
		implements com.brarerix.truffle.analytics.Level {
	/**
	 * Common Channel Level
	 */
	CommonChannel(R.string.common_channel_a),

	/**
	 * Twitter Level
	 */
	Twitter(R.string.twitter_a),

	/**
	 * Facebook Level
	 */
	Facebook(R.string.fb_a),

	/**
	 * LinkedIn Level
	 */
	LinkedInProfile(R.string.linkedin_profile_a),

	/**
	 * LinkedIn Group Level
	 */
	LinkedInGroup(R.string.linkedin_group_a),

	/**
	 * LinkedIn Company Level
	 */
	LinkedInCompany(R.string.linkedin_company_a),

	/**
	 * Wordpress Level
	 */
	Wordpress(R.string.wordpress_a),

	/**
	 * Flickr Photo Level
	 */
	FlickrPhoto(R.string.flickr_photo_a),

	/**
	 * Flickr Video Level
	 */
	FlickrVideo(R.string.flickr_video_a),

	/**
	 * Youtube Level
	 */
	Youtube(R.string.youtube_a),

	/**
	 * Tumblr Text Level
	 */
	TumblrText(R.string.tumblr_text_a),

	/**
	 * Tumblr Photo Level
	 */
	TumblrPhoto(R.string.tumblr_photo_a),

	/**
	 * Tumblr Quote Level
	 */
	TumblrQuote(R.string.tumblr_quote_a),

	/**
	 * Tumblr Link Level
	 */
	TumblrLink(R.string.tumblr_link_a),

	/**
	 * Tumblr Chat Level
	 */
	TumblrChat(R.string.tumblr_chat_a),

	/**
	 * Renren Level
	 */
	Renren(R.string.renren_a),

	/**
	 * Google Plus Level
	 */
	GooglePlus(R.string.google_plus_a),

	/**
	 * Tencent Weibo Level
	 */
	TencentWeibo(R.string.tencent_weibo_a),

	/**
	 * VK Wall Post Level
	 */
	VKWallPost(R.string.vk_wall_post_a),

	/**
	 * VK Discussion Topic Level
	 */
	VKDiscussionTopic(R.string.vk_discussion_topic_a),

	/**
	 * FourSquare Tip Level
	 */
	FoursquareTip(R.string.foursquare_tip_a),

	/**
	 * FourSquare Special Level
	 */
	FoursquareSpecial(R.string.foursquare_special_a),

	/**
	 * FourSquare Update Level
	 */
	FoursquareUpdate(R.string.foursquare_update_a),

	/**
	 * Sign in Level
	 */
	SSO(R.string.sso),

	/**
	 * Column Inbound Level
	 */
	ColumnInbound(R.string.column_a),

	/**
	 * Column Outbound Level
	 */
	ColumnOutbound(R.string.column_a),

	/**
	 * Inbox Level
	 */
	Inbox(R.string.inbox_a),

	/**
	 * Archive Level
	 */
	Archive(R.string.archived_a),

	/**
	 * Spam Level
	 */
	Spam(R.string.spam_a),

	/**
	 * Sent Level
	 */
	Sent(R.string.sent_a),

	/**
	 * Draft Level
	 */
	Draft(R.string.draft_a),

	/**
	 * Scheduled Level
	 */
	Scheduled(R.string.scheduled_a),

	/**
	 * Favorites Level
	 */
	Favorites(R.string.favorite_a),

	/**
	 * Month Level
	 */
	Month(R.string.month_a),

	/**
	 * Week Level
	 */
	Week(R.string.week_a),

	/**
	 * Partner Queues Level
	 */
	PartnerQueues(R.string.partner_queues_a),

	/**
	 * Client Queues Level
	 */
	ClientQueues(R.string.client_queues_a),

	/**
	 * Assigned to Me Level
	 */
	AssignedToMe(R.string.assigned_to_me_a),

	/**
	 * Assigned by Me Level
	 */
	AssignedByMe(R.string.assigned_by_me_a),

	/**
	 * Approval Required Level
	 */
	ApprovalRequired(R.string.approval_required_a),

	/**
	 * Sent For Approval Level
	 */
	SentForApproval(R.string.sent_for_approval_a),

	/**
	 * Approval Queue Level
	 */
	ApprovalQueue(R.string.approval_queue_a),
	
	/**
	 * Reporting Dashboard Level
	 */
	ReportingDashboard(R.string.reporting_dashboard_a),
	
	/**
	 * Reporting Widget List Level
	 */
	ReportingWidgetList(R.string.reporting_widgets_list_a),
	
	/**
	 * Reporting Widget Detail Level
	 */
	ReportingWidgetDetail(R.string.reporting_dashboard_a),

	/**
	 * Reporting Widget Drill down Level
	 */
	ReportingDrillDown(R.string.reporting_drill_down_a),
	
	/**
	 * Reporting Timezone Level
	 */
	ReportingTimeZone(R.string.reporting_time_zone_a),
	
	/**
	 * Dashboard Date Range Selector Level
	 */
	ReportingDateRange(R.string.reporting_date_range_a),
	
	/**
	 * Dashboard Filter Selector Level
	 */
	ReportingFilter(R.string.reporting_filter_a),
	
	/**
	 * Dashboard Aggregation Interval Level
	 */
	ReportingAggregationInterval(R.string.reporting_aggregation_interval_a);

	/**
	 * Defaults to -1, but every constant passes its own string resource, so the constructor always
	 * overwrites it.
	 */
	private int mLevelName = -1;

	/**
	 * Several constants share one resource: ColumnInbound and ColumnOutbound both use column_a,
	 * and ReportingWidgetDetail reuses reporting_dashboard_a, so their reported names cannot be
	 * told apart.
	 */
	Level(int levelName) {
		mLevelName = levelName;
	}

	/**
	 * @return the name specified for the level.
	 */
	@Override
	public int getNameResource() {
		return mLevelName;
	}

	/**
	 * Always returns an empty string, so the display name comes only from getNameResource().
	 */
	@Override
	public String getName() {
		return "";
	}

	/**
	 * @param type Specifies the ChannelType to get the Level for.
	 * @param channelPostType Specifies the post type of the ChannelType to get the Level for
	 *
	 * @return The content specific Level for the specified Media.
	 */
	public static Level getLevelForPublishingScreen(ChannelType type, String channelPostType) {
		// Stays null when type is null, when a split channel has a null post type, and for any
		// ChannelType with no case here.
		Level level = null;
		if (type != null) {
			switch (type) {
				case COMMON_CHANNEL:
					level = CommonChannel;
					break;
				case FACEBOOK:
					level = Facebook;
					break;
				case TWITTER:
					level = Twitter;
					break;
				case LINKEDIN:
					level = LinkedInProfile;
					break;
				case LINKED_IN_COMPANY:
					level = LinkedInCompany;
					break;
				case LINKED_IN_GROUPS:
					level = LinkedInGroup;
					break;
				case WORDPRESS:
					level = Wordpress;
					break;
				case FLICKR:
					// A null post type skips the lookup and leaves the result null rather than
					// throwing.
					if (channelPostType != null) {
						// valueOf throws IllegalArgumentException if the string does not exactly
						// match a FlickrPostType constant name, for example "photo" instead of
						// "PHOTO".
						FlickrMetadata.FlickrPostType flickrPostType = FlickrMetadata.FlickrPostType.valueOf(channelPostType);
						switch (flickrPostType) {
							case PHOTO:
								level = FlickrPhoto;
								break;
							case VIDEO:
								level = FlickrVideo;
								break;
						}
					}
					break;
				case YOUTUBE:
					level = Youtube;
					break;
				case TUMBLR:
					if (channelPostType != null) {
						// Same rule as Flickr: the string must be an exact TumblrPostType constant
						// name or valueOf throws.
						TumblrMetaData.TumblrPostType tumblrPostType = TumblrMetaData.TumblrPostType.valueOf(channelPostType);
						switch (tumblrPostType) {
							case TEXT:
								level = TumblrText;
								break;
							case PHOTO:
								level = TumblrPhoto;
								break;
							case QUOTE:
								level = TumblrQuote;
								break;
							case LINK:
								level = TumblrLink;
								break;
							case CHAT:
								level = TumblrChat;
								break;
						}
					}
					break;
				case RENREN:
					level = Renren;
					break;
				case GOOGLE_PLUS:
					level = GooglePlus;
					break;
				case TENCENT_WEIBO:
					level = TencentWeibo;
					break;
				case VK:
					if (channelPostType != null) {
						// Must be an exact VKMetadata.Category name; any category without a case
						// below leaves the result null.
						VKMetadata.Category VKCategory = VKMetadata.Category.valueOf(channelPostType);

						switch (VKCategory) {
							case WALL_POST:
								level = VKWallPost;
								break;

							case DISCUSSION_TOPIC:
								level = VKDiscussionTopic;
								break;
						}
					}
					break;
				case FOURSQUARE:
					if (channelPostType != null) {
						// Must be an exact FoursquareMetadata.Category name, or valueOf throws.
						FoursquareMetadata.Category category = FoursquareMetadata.Category.valueOf(channelPostType);

						switch (category) {
							case FOURSQUARE_TIP:
								level = FoursquareTip;
								break;

							case FOURSQUARE_SPECIAL:
								level = FoursquareSpecial;
								break;

							case FOURSQUARE_UPDATE:
								level = FoursquareUpdate;
								break;
						}
					}
					break;
			}
		}

		return level;
	}
	
	/**
	 * @param screen the channel screen to determine the Level returned.
	 * @return specific Level for the corresponding screen.
	 */
	public static Level getLevelForChannelScreen(ChannelViewType screen) {
		// Returns null only for a null screen; every other value resolves to a Level.
		Level level = null;
		if (screen == null) {
			return level;
		}

		switch (screen) {
			case Inbox :
				level = Inbox;
				break;
			case Archived :
				level = Archive;
				break;
			case Spam :
				level = Spam;
				break;
			case Sent :
				level = Sent;
				break;
			case Drafts :
				level = Draft;
				break;
			case Scheduled :
				level = Scheduled;
				break;
			// Every ChannelViewType not listed, including any added later, is counted as
			// Favorites.
			default :
				level = Favorites;
				break;
		}
		return level;
	}
	
	/**
	 * @param screen the workflow screen to determine the Level returned.
	 * @return specific Level for the corresponding screen.
	 */
	public static Level getLevelForWorkflowScreen(WorkflowViewType screen) {
		// Null maps to null; every other screen falls through to some Level.
		if(screen == null) return null;
		
		Level level;
		switch (screen) {
			case ClientQueue :
				level = ClientQueues;
				break;

			case PartnerQueue :
				level = PartnerQueues;
				break;
				
			case AssignedToMe :
				level = AssignedToMe;
				break;

			case AssignedByMe :
				level = AssignedByMe;
				break;

			case ApprovalSent :
				level = SentForApproval;
				break;

			case ApprovalReceived :
				level = ApprovalRequired;
				break;

			// Any unlisted WorkflowViewType, including any added later, is reported as
			// ApprovalQueue.
			default :
				level = ApprovalQueue;
				break;
		}
		return level;
	}
	
	/**
	 * @param screen the planner screen to determine the Level returned.
	 * @return specific Level for the corresponding screen.
	 */
	public static Level getLevelForPlannerScreen(PlannerViewMode screen) {
		if (screen == null) {
			return null;
		}
		Level level;
		switch (screen) {
			case MONTH_VIEW :
				level = Month;
				break;
			// Anything other than MONTH_VIEW, including any new mode, is reported as Week.
			default :
				level = Week;
				break;
		}
		return level;
	}
}
