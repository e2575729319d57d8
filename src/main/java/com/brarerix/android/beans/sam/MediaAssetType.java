/*
 * Lists media asset kinds. Each one fixes a display name, the SocialAssetType it belongs to, a
 * default drawable id, and three flags: downloadable, suggestible and publishable. Four
 * constructors chain into the last one, and each shorter form fills its missing arguments with
 * fixed defaults: DIGITAL for the social type, 0 for the drawable, and false for every flag.
 */
package com.brarerix.android.beans.sam;

import com.brarerix.android.R;

public enum MediaAssetType {

    /**
     * Here only isDownloadable is given. Suggestible and publishable default to false through the
     * four-argument constructor.
     */
    PRESENTATION("Presentation", SocialAssetType.DIGITAL, R.drawable.presentation, true),
    PHOTO("Photo", SocialAssetType.DIGITAL, R.drawable.photo, true, true, true),
    VIDEO("Video", SocialAssetType.DIGITAL, R.drawable.video, true, true, true),
    FLASH("Flash", SocialAssetType.DIGITAL, R.drawable.flash, true),
    HTML("Html", SocialAssetType.DIGITAL, R.drawable.html, true),
    PDF("Pdf", SocialAssetType.DIGITAL, R.drawable.pdf, true, true, false),
    DOC("Doc", SocialAssetType.DIGITAL, R.drawable.doc, true, true, false),
    EXCEL("Excel", SocialAssetType.DIGITAL, R.drawable.excel, true, true, false),
    PSD("PSD", SocialAssetType.DIGITAL, R.drawable.psd, true, true, false),
    /**
     * A drawable id of 0 marks entries that have no default image.
     */
    LINK("Link", SocialAssetType.LINK, 0, false, true, true),
    TEXT("Text", SocialAssetType.TEXT, 0, false, true, true),
    RICH_TEXT("Rich Text", SocialAssetType.TEXT, 0, false),
    POST("Post", SocialAssetType.POST, 0, false, true, true),
    /**
     * These entries use the three-argument form, so all three flags are false. For example, FAQ is
     * neither downloadable, suggestible nor publishable.
     */
    FAQ("FAQ", SocialAssetType.FAQ, 0) ,
    TARGETING("Targeting", SocialAssetType.TARGETING, 0) ,
    /**
     * AD_TARGETING shares the display name "Targeting" with TARGETING, so display names cannot be
     * used to tell entries apart.
     */
    AD_TARGETING("Targeting", SocialAssetType.AD_TARGETING, 0) ,
    AD_CREATIVE("Ad Creative", SocialAssetType.AD_CREATIVE, 0) ,
    FONT("Font", SocialAssetType.DIGITAL, R.drawable.font),
    /**
     * The one-argument constructor sets the social type to DIGITAL, so DEFAULT and UNKNOWN both
     * return true from isDigitalAsset.
     */
    DEFAULT("Default"),
    UNKNOWN("");

    private final String displayName;
    private SocialAssetType socialAssetType;
    private boolean isDownloadable;
    private boolean isSuggestible;
    private boolean isPublishable;
    private int mDefaultImageResourceId;

    /**
     * Chains to DIGITAL with drawable 0, which then gives all flags false.
     */
    MediaAssetType(String displayName) {
            this(displayName, SocialAssetType.DIGITAL, 0);
    }

    MediaAssetType(String displayName, SocialAssetType socialAssetType, int defaultImageResourceId) {
        this(displayName, socialAssetType, defaultImageResourceId, false);
    }

    MediaAssetType(String displayName, SocialAssetType socialAssetType, int defaultImageResourceId,
                   boolean isDownloadable) {
        this(displayName, socialAssetType, defaultImageResourceId, isDownloadable, false, false);
    }

    /**
     * The isSuggestable parameter is stored in the isSuggestible field.
     */
    MediaAssetType(String displayName, SocialAssetType socialAssetType, int defaultImageResourceId,
                   boolean isDownloadable, boolean isSuggestable, boolean isPublishable) {
        this.displayName = displayName;
        this.socialAssetType = socialAssetType;
        this.isDownloadable = isDownloadable;
        this.isSuggestible = isSuggestable;
        this.isPublishable = isPublishable;
        mDefaultImageResourceId = defaultImageResourceId;
    }
    
    public SocialAssetType socialAssetType() {
        return socialAssetType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSuggestible() {
        return isSuggestible;
    }

    public boolean isPublishable() {
        return isPublishable;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    /**
     * True for every entry whose social type is DIGITAL. That includes FONT, DEFAULT and UNKNOWN,
     * not only the media kinds.
     */
    public boolean isDigitalAsset() {
        return SocialAssetType.DIGITAL == socialAssetType;
    }

    /**
     * Only TARGETING matches, because AD_TARGETING maps to a separate SocialAssetType and returns
     * false here.
     */
    public boolean isTargetingAsset() {
        return SocialAssetType.TARGETING == socialAssetType;
    }

    public int getDefaultImageResourceId() {
        return mDefaultImageResourceId;
    }
}
