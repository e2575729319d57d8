/*
 * Lists the widget chart types. The first fifteen constants carry a string resource for their
 * label and a drawable for their icon; the rest use the no-argument constructor and keep both ids
 * at 0. getDisplayName falls back to the constant's name when no label resource is set.
 * isSupported asks ChartRendererFactory for a renderer and accepts it only when it is neither null
 * nor an UnsupportedChartRenderer.
 */
package com.brarerix.android.beans.reporting;

import com.brarerix.android.R;
import com.brarerix.android.ui.reporting.chart.ChartRendererFactory;
import com.brarerix.android.ui.reporting.chart.renderer.ChartRenderer;
import com.brarerix.android.ui.reporting.chart.renderer.UnsupportedChartRenderer;
import com.brarerix.truffle.util.ResourceUtils;

public enum WidgetChartType {
    /**
     * AREA and LINE_AREA share the line_area icon, and TABLE and POST_TABLE share the table icon,
     * so the icon alone does not tell these types apart.
     */
    AREA (R.string.area, R.drawable.line_area),
    BUBBLE (R.string.bubble, R.drawable.bubble),
    BAR (R.string.bar, R.drawable.bar),
    STACKED_COLUMN (R.string.stacked_column, R.drawable.stacked_column),
    STACKED_BAR (R.string.stacked_bar, R.drawable.stacked_bar),
    COLUMN (R.string.column, R.drawable.column),
    PIE (R.string.pie, R.drawable.pie),
    TABLE (R.string.table, R.drawable.table),
    LINE (R.string.line, R.drawable.line),
    SPLINE (R.string.spline, R.drawable.spline),
    POST_CARD(R.string.post_card, R.drawable.post_card),

    LINE_AREA (R.string.line_area, R.drawable.line_area),
    AREA_SPLINE (R.string.area_spline, R.drawable.area_spline),

    POST_TABLE (R.string.post_table, R.drawable.table),
    COUNTER (R.string.counter, R.drawable.counter),

    /**
     * From here on, constants have no resources: getDisplayName returns the raw constant name, for
     * example "HEAT_MAP", and getImageResource returns 0.
     */
    TWO_D_COLUMN,
    T_CARD,
    TREND,
    GENDER_AGE,
    NEWS_TICKER,
    STOCK_STREAM,
    STOCK_TICKER,
    BUBBLE_MULTI_PIE,
    CURATED_CONTENT,
    OVERLAPPING_AREA,
    PIE_ALTERNATE_RADIUS,
    MULTI_CIRCLE,
    MULTI_AREA,
    CURATED_PHOTOS,
    INFLUENTIAL_PROFILE_STREAM,
    INFLUENTIAL_PROFILE_CARD,
    INFLUENTIAL_PROFILE_HASHTAGS,
    COUNTRY_SENTIMENT,
    GENDER_SENTIMENT,
    GENDER_DISTRIBUTION,
    FACEBOOK_COMMUNITY,
    SHARE_OF_CONVERSATION,
    CURATED_FEATURE,
    ENGAGEMENT_TRENDS,
    TRENDING_LOCATIONS,
    TIME,
    TOP_PROFILE_CONTENT,
    CONTENT_STREAM,
    CONTENT_BOARD,
    MATRIX,
    CLUSTER,
    CURATED_YOUTUBE_VIDEOS,
    IMAGE_CARDS,
    INITIATIVES_CARDS,
    PLAIN_SUMMARY,
    SUMMARY_TABLE,
    HEAT_MAP,
    TOPIC_SENTIMENT_TREND,
    VIRAL_CONTENT,
    TEXT_CARD,
    PERFORMANCE_CARD,
    GAUGE,
    USER_CARD_STREAM,
    PERFORMANCE_SUMMARY,
    EXPORT_TABLE,
    CHANNEL_CARD_STREAM,
    SPIDERWEB,
    BUBBLE_LEGEND,
    MULTI_BUBBLE_LEGEND,
    CANDLE_STICK,
    GEO_HASHTAGS_LEGEND,
    WORLD_MAP,
    MAP,
    US_MAP,
    US_STATE_MAP,
    GLOBE,
    WORLD_MESSAGE,
    US_MESSAGE,
    US_STATE_MESSAGE,
    WORLD_HASHTAGS,
    US_HASHTAGS,
    US_STATE_HASHTAGS,
    WEATHER,
    CUSTOM_IMAGE,
    CUSTOM_TEXT,
    CIRCLE_COUNTER_CHART,
    CURATED_INSTAGRAM_VIDEOS,

    FUNNEL,

    SPARK_LINE,
    DUAL_SERIES,
    WORD_CLOUD,
    SCATTER,
    DONUT,
    DUAL_AXIS,
    STACKED_AREA,
    ENGAGEMENT_STATS_CHART,

    TOP_POSTS,
    PIVOT_TABLE,
    CHANNEL_CARD,
    OUTBOUND_STREAM,
    INBOUND_STREAM,
    SUGGESTION_STREAM,
    LEADER_BOARD,
    FREE_TEXT,
    NEWS_CONTENT,
    NEWS_STREAM,
    TRENDING_MEDIA,
    BREAKING_NEWS,
    LINK_STREAM,
    TOP_TWEETS_STREAM,
    CALENDAR,
    PLANNER,
    SOCIAL_MEDIA_ASSET_STREAM,
    STREAM,
    IDEA_STREAM,
    IDEATION_TASK,
    TOP_TREND,
    TOP_INFLUENCER_CARDS,
    RELATED_TOPICS,
    TRENDING_TOPICS,
    TRENDING_BOARD,
    SENTIMENT,
    EVENTS_STREAM,
    CASE_MANAGEMENT_STREAM,
    ACTIVITY_STREAM,
    TREND_TICKER,
    PIE_3D,
    BAR_3D,
    COLUMN_3D,

    AUDIENCE_STREAM,

    TWITTER_TREND,

    CONTENT_SOURCING,
    COMPETITIVE_POSTS,
    COMPETITIVE_POSTS_BY_BRANDS,
    COMPETITIVE_MEDIA,
    COMPETITIVE_MEDIA_BY_BRANDS,
    COMPETITIVE_CALENDAR,

    TREND_STORY_OVERVIEW,
    TREND_STORY_INFLUENCER,
    TREND_STORY_MEDIA,
    TREND_HIGHLIGHTS,
    BRAND_POSTS,
    BCH_SCORECARD,
    BCH_BRAND_POST,

    STACKED_TWIN_AXIS,

    TOPIC_GROUP_OVERVIEW,
    MENTIONS_ANALYSIS,
    UNKNOWN,
    NO_DATA_CHART,
    /**
     * The lone semicolon ends the constant list, so new constants go above it, either with both
     * resource ids or with none.
     */
    ;

    /**
     * Both ids stay 0 for constants built with the no-argument constructor, and getDisplayName
     * treats 0 as having no label resource.
     */
    private int mIconResourceId;
    private int mDisplayNameResId;

    WidgetChartType() {
    }

    /**
     * The label resource comes first and the icon second, the reverse of the order the fields are
     * declared in.
     */
    WidgetChartType(int displayNameResId, int iconResourceId) {
        this.mDisplayNameResId = displayNameResId;
        this.mIconResourceId = iconResourceId;
    }

    /**
     * For example, PIE returns the text of R.string.pie, looked up through ResourceUtils on each
     * call, while TREND returns "TREND".
     */
    public String getDisplayName() {
        return mDisplayNameResId == 0 ? name() : ResourceUtils.stringFromResource(mDisplayNameResId);
    }

    /**
     * Returns 0 for every constant without an icon, so a caller that loads the drawable has to
     * handle 0.
     */
    public int getImageResource() {
        return mIconResourceId;
    }

    /**
     * Asks the factory on every call and keeps no result here, so support follows whatever
     * renderer the factory returns at that moment.
     */
    public boolean isSupported() {
        ChartRenderer chartRenderer = ChartRendererFactory.getRendererForChartType(this);
        return (chartRenderer != null && !(chartRenderer instanceof UnsupportedChartRenderer));
    }
}
