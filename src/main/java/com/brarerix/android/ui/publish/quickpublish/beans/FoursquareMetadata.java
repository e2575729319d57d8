/*
 * Holds Foursquare post state. A category of tip, special or update acts as the post type. The
 * state also covers a venue, an account type and a tip link. The remaining fields describe a
 * special offer: its type, three counts, description, unlock text, fine print, and start and end
 * times. The ADDITIONAL_ constants are string keys for these fields, and the caller chooses the
 * channel type. reset sets nearly everything to null or zero, which differs from the construction
 * defaults: special type CHECK_IN, first count 1, and both times at creation time.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.R;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.DateUtils;

public class FoursquareMetadata extends BasePublishingChannelMetadata implements
        CompositeEditorMetadata {

    public static final String ADDITIONAL_FOURSQUARE_CATEGORY = "FOURSQUARE_CATEGORY";

    public static final String ADDITIONAL_FOURSQUARE_VENUE_ID = "FOURSQUARE_VENUE_ID";
    public static final String ADDITIONAL_FOURSQUARE_TIP_LINK = "FOURSQUARE_TIP_LINK";

    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_ID = "FOURSQUARE_SPECIAL_ID";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_TYPE = "FOURSQUARE_SPECIAL_TYPE";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_COUNT1 = "FOURSQUARE_SPECIAL_COUNT1";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_COUNT2 = "FOURSQUARE_SPECIAL_COUNT2";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_COUNT3 = "FOURSQUARE_SPECIAL_COUNT3";
    public static final String ADDITIONAL_FOURSQUARE_OFFER_DESC = "FOURSQUARE_OFFER_DESC";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_UNLOCK_TEXT = "FOURSQUARE_SPECIAL_UNLOCK_TEXT";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_FINEPRINT = "FOURSQUARE_SPECIAL_FINEPRINT";
    public static final String ADDITIONAL_START_AT = "START_AT";
    public static final String ADDITIONAL_END_AT = "END_AT";

    /**
     * These are the two values used for mSpecialType, but setSpecialType accepts any string.
     */
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_CHECK_IN = "FOURSQUARE_SPECIAL_TYPE_CHECK_IN";
    public static final String ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_LOYALTY = "FOURSQUARE_SPECIAL_TYPE_LOYALTY";

    public static final String FREQUENCY = "frequency";

    /**
     * mSpecialUnlockText starts null, not this text; callers must apply this default themselves.
     */
    public static final String SPECIAL_DEFAULT_UNLOCK_TEXT = "When Anyone checks in";

    private Category mCategory;
    private String mVenueId;
    private AccountType mAccountType;

    private String mTipLink;

    private String mSpecialId;
    private String mSpecialType = ADDITIONAL_FOURSQUARE_SPECIAL_TYPE_CHECK_IN;
    /**
     * The first count starts at 1; the second and third start at 0.
     */
    private int mSpecialCount1 = 1;
    private int mSpecialCount2;
    private int mSpecialCount3;
    private String mOfferDescription;
    private String mSpecialUnlockText;
    private String mSpecialFinePrint;

    /**
     * Each initializer calls DateUtils.getCurrentTime separately, so start and end are both taken
     * at construction and may differ slightly.
     */
    private long mStartDate  = DateUtils.getCurrentTime();
    private long mEndDate  = DateUtils.getCurrentTime();


    /**
     * Unlike the other channel classes, the channel type is supplied by the caller rather than
     * fixed here.
     */
    public FoursquareMetadata(ChannelType channelType) {
        super(channelType);
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
    }

    public String getVenueId() {
        return mVenueId;
    }

    public void setVenueId(String venueId) {
        this.mVenueId = venueId;
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    public void setAccountType(AccountType accountType) {
        this.mAccountType = accountType;
    }

    public String getTipLink() {
        return mTipLink;
    }

    public void setTipLink(String tipLink) {
        this.mTipLink = tipLink;
    }

    public String getSpecialId() {
        return mSpecialId;
    }

    public void setSpecialId(String specialId) {
        this.mSpecialId = specialId;
    }

    public String getSpecialType() {
        return mSpecialType;
    }

    public void setSpecialType(String specialType) {
        this.mSpecialType = specialType;
    }

    public int getSpecialCount1() {
        return mSpecialCount1;
    }

    public void setSpecialCount1(int specialCount1) {
        this.mSpecialCount1 = specialCount1;
    }

    public int getSpecialCount2() {
        return mSpecialCount2;
    }

    public void setSpecialCount2(int specialCount2) {
        this.mSpecialCount2 = specialCount2;
    }

    public int getSpecialCount3() {
        return mSpecialCount3;
    }

    public void setSpecialCount3(int specialCount3) {
        this.mSpecialCount3 = specialCount3;
    }

    public String getOfferDescription() {
        return mOfferDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.mOfferDescription = offerDescription;
    }

    public String getSpecialUnlockText() {
        return mSpecialUnlockText;
    }

    public void setSpecialUnlockText(String specialUnlockText) {
        this.mSpecialUnlockText = specialUnlockText;
    }

    public String getSpecialFinePrint() {
        return mSpecialFinePrint;
    }

    public void setSpecialFinePrint(String specialFinePrint) {
        this.mSpecialFinePrint = specialFinePrint;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public void setEndDate(long endDate) {
        this.mEndDate = endDate;
    }

    @Override
    public String getChannelPostType() {
        // Returns the constant name, for example FOURSQUARE_TIP, not the title "Tip".
        return mCategory == null ? null : mCategory.name();
    }

    @Override
    public void setChannelPostType(String channelPostType) {
        // valueOf needs the exact constant name. The title "Tip" throws IllegalArgumentException,
        // while null clears the category.
        mCategory = channelPostType == null ? null : Category.valueOf(channelPostType);
    }

    @Override
    public void reset() {
        // After super.reset(), every field except mAccountType is cleared, so the account type
        // survives a reset.
        super.reset();
        mCategory = null;
        mVenueId = null;
        mTipLink = null;
        mSpecialId = null;
        mSpecialType = null;
        mSpecialCount1 = 0;
        mSpecialCount2 = 0;
        mSpecialCount3 = 0;
        mOfferDescription = null;
        mSpecialUnlockText = null;
        mSpecialFinePrint = null;
        mStartDate = 0;
        mEndDate = 0;
    }

    /**
     * Each category pairs a display title with a drawable resource.
     */
    public enum Category {

        FOURSQUARE_TIP("Tip",R.drawable.tip), FOURSQUARE_SPECIAL("Special",R.drawable.special), FOURSQUARE_UPDATE("Update",R.drawable.update);


        private String mTitle;
        private int mImageResource;

        Category(String name,int imageResource){
            mTitle = name;
            mImageResource = imageResource;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getImageResource() {
            return mImageResource;
        }
    }

}
