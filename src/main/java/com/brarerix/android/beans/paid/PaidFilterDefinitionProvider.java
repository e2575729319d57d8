/*
 * Holds only public string constants and no behaviour, giving shared key names to code that
 * filters paid records. Most keys are grouped by level, with paid-initiative, ad-set and
 * ad-variant forms of the same idea, such as status, published, cloned, rule ids, tags and
 * modified times. Most values equal their constant names, but a few are lowercase words or dotted
 * paths, so code comparing against these keys must use the constant's value, not its name.
 */
package com.brarerix.android.beans.paid;

/**
 * Each constant is a compile-time String literal, so Java inlines its value into the code that
 * reads it, and changing a value here needs that code recompiled too.
 */
public class PaidFilterDefinitionProvider {

	/**
	 * Keys without a level prefix, such as TAG, are separate values from their prefixed forms: TAG
	 * holds "TAG" while AD_SET_TAG holds "AD_SET_TAG", so a match on one never matches the other.
	 */
	public static final String START_DATE = "START_DATE";
	public static final String END_DATE = "END_DATE";
	public static final String LIFETIME_BUDGET = "LIFETIME_BUDGET";
	public static final String DAILY_BUDGET = "DAILY_BUDGET";
	public static final String TAG = "TAG";
	public static final String MACRO_REQUEST_ID = "MACRO_REQUEST_ID";
	public static final String APPLIED_RULE_ID = "APPLIED_RULE_ID";
	public static final String AD_OBJECTIVE = "AD_OBJECTIVE";
	public static final String TARGET_CPA = "TARGET_CPA";

	/**
	 * Paid-initiative keys use two prefixes, PAID_INITIATIVE_ and PI_, and each value repeats its
	 * own prefix, so PI_APPLIED_RULE_ID holds "PI_APPLIED_RULE_ID" and not a PAID_INITIATIVE_
	 * form.
	 */
	public static final String PAID_INITIATIVE_NAME = "PAID_INITIATIVE_NAME";
	public static final String PAID_INITIATIVE_CHANNEL_ID = "PAID_INITIATIVE_CHANNEL_ID";
	public static final String PAID_INITIATIVE_PUBLISHED = "PAID_INITIATIVE_PUBLISHED";
	public static final String PAID_INITIATIVE_STATUS = "PAID_INITIATIVE_STATUS";
	public static final String PI_MACRO_REQUEST_ID = "PI_MACRO_REQUEST_ID";
	public static final String PI_APPLIED_RULE_ID = "PI_APPLIED_RULE_ID";
	public static final String PI_ERROR_MACRO_REQUEST_ID = "PI_ERROR_MACRO_REQUEST_ID";
	public static final String PI_ERROR_RULE_ID = "PI_ERROR_RULE_ID";
	public static final String PAID_INITIATIVE_CLONED = "PAID_INITIATIVE_CLONED";
	public static final String PI_IMPORT_UPDATION = "PI_IMPORT_UPDATION";
	public static final String ADVARIANT_CHANNEL_ID = "ADVARIANT_CHANNEL_ID";

	/**
	 * Ad-set keys all begin AD_SET_, and each value is identical to its constant name.
	 */
	public static final String AD_SET_NAME = "AD_SET_NAME";
	public static final String AD_SET_CHANNEL_ID = "AD_SET_CHANNEL_ID";
	public static final String AD_SET_PUBLISHED = "AD_SET_PUBLISHED";
	public static final String AD_SET_STATUS = "AD_SET_STATUS";
	public static final String AD_SET_MACRO_REQUEST_ID = "AD_SET_MACRO_REQUEST_ID";
	public static final String AD_SET_APPLIED_RULE_ID = "AD_SET_APPLIED_RULE_ID";
	public static final String AD_SET_ERROR_MACRO_REQUEST_ID = "AD_SET_ERROR_MACRO_REQUEST_ID";
	public static final String AD_SET_ERROR_RULE_ID = "AD_SET_ERROR_RULE_ID";
	public static final String AD_SET_CLONED = "AD_SET_CLONED";
	public static final String AD_SET_IMPORT_UPDATION = "AD_SET_IMPORT_UPDATION";

	/**
	 * Ad-variant keys are not uniform: some begin AD_VARIANT_ and others only AD_, such as
	 * AD_MACRO_REQUEST_ID, and in each case the value follows the constant name exactly.
	 */
	public static final String AD_VARIANT_NAME = "AD_VARIANT_NAME";
	public static final String AD_VARIANT_PUBLISHED = "AD_VARIANT_PUBLISHED";
	public static final String AD_VARIANT_STATUS = "AD_VARIANT_STATUS";
	public static final String AD_MACRO_REQUEST_ID = "AD_MACRO_REQUEST_ID";
	public static final String AD_APPLIED_RULE_ID = "AD_APPLIED_RULE_ID";
	public static final String AD_ERROR_MACRO_REQUEST_ID = "AD_ERROR_MACRO_REQUEST_ID";
	public static final String AD_ERROR_RULE_ID = "AD_ERROR_RULE_ID";
	public static final String AD_VARIANT_CLONED = "AD_VARIANT_CLONED";
	public static final String AD_IMPORT_UPDATION = "AD_IMPORT_UPDATION";

	/**
	 * Unlike the upper-case keys, this value is a dotted property path through nested objects:
	 * adCreativeDetail, then adCreativeAssets, then unpublishedPost, then channelVideoId.
	 */
	public static final String CHANNEL_VIDEO_ID = "adCreativeDetail.adCreativeAssets.unpublishedPost.channelVideoId";

	/**
	 * The value starts with channelSpecificMap, the name of the map field on PaidInitiative,
	 * followed by a dot and AD_STUDY_TYPE.
	 */
	public static final String AD_STUDY_TYPE = "channelSpecificMap.AD_STUDY_TYPE";
	public final static String IMPORT_ID = "IMPORT_ID";
	public final static String IMPORT_CREATION = "IMPORT_CREATION";
	public final static String IMPORT_UPDATION = "IMPORT_UPDATION";
	public final static String IMPORT_ERROR = "IMPORT_ERROR";

	public static final String AD_VARIANT_MODIFIED_TIME = "AD_VARIANT_MODIFIED_TIME";
	public static final String PAID_INITIATIVE_MODIFIED_TIME = "PAID_INITIATIVE_MODIFIED_TIME";
	public static final String AD_SET_MODIFIED_TIME = "AD_SET_MODIFIED_TIME";

	/**
	 * Each SN_ modified-time key is a different value from the plain modified-time key at the same
	 * level, just as PaidInitiative keeps snModifiedTime apart from modifiedTime.
	 */
	public static final String AD_SET_SN_MODIFIED_TIME = "AD_SET_SN_MODIFIED_TIME";
	public static final String AD_VARIANT_SN_MODIFIED_TIME = "AD_VARIANT_SN_MODIFIED_TIME";
	public static final String PAID_INITIATIVE_SN_MODIFIED_TIME = "PAID_INITIATIVE_SN_MODIFIED_TIME";

	public static final String AD_VARIANT_TAG = "AD_VARIANT_TAG";
	public static final String AD_SET_TAG = "AD_SET_TAG";

	public static final String AD_VARIANT_ERROR_CODE = "AD_VARIANT_ERROR_CODE";
	public static final String AD_VARIANT_ERROR_MESSAGE = "AD_VARIANT_ERROR_MESSAGE";
	public static final String AD_VARIANT_ERROR_PARENT_CATEGORY = "AD_VARIANT_ERROR_PARENT_CATEGORY";

	public static final String AD_SET_ERROR_CODE = "AD_SET_ERROR_CODE";
	public static final String AD_SET_ERROR_MESSAGE = "AD_SET_ERROR_MESSAGE";
	public static final String AD_SET_ERROR_PARENT_CATEGORY = "AD_SET_ERROR_PARENT_CATEGORY";

	public static final String CUSTOM_AUDIENCE_TYPE = "CUSTOM_AUDIENCE_TYPE";

	public static final String BID_TYPE = "BID_TYPE";

	public static final String PAID_INITIATIVE_EDITED = "PAID_INITIATIVE_EDITED";
	public static final String AD_SET_EDITED = "AD_SET_EDITED";
	public static final String AD_VARIANT_EDITED = "AD_VARIANT_EDITED";

	public static final String PAID_INITIATIVE_IMPORTED = "PAID_INITIATIVE_IMPORTED";
	public static final String AD_SET_IMPORTED = "AD_SET_IMPORTED";
	public static final String AD_VARIANT_IMPORTED = "AD_VARIANT_IMPORTED";

	public static final String APPROVAL_USER_ID = "APPROVAL_USER_ID";

	public static final String AD_VARIANT_TARGETING_SAM_ID = "AD_VARIANT_TARGETING_SAM_ID";
	public static final String AD_SET_TARGETING_SAM_ID = "AD_SET_TARGETING_SAM_ID";

	public static final String CUSTOM_PROPERTY = "CUSTOM_PROPERTY";

	/**
	 * The value is the short lowercase "id", unlike CUSTOM_PROPERTY, whose value repeats its own
	 * name.
	 */
	public static final String CUSTOM_PROPERTY_ID = "id";


	public static final String AD_SET_LIFETIME_BUDGET = "AD_SET_LIFETIME_BUDGET";
	public static final String AD_SET_DAILY_BUDGET = "AD_SET_DAILY_BUDGET";

	public static final String AD_SET_END_TIME = "AD_SET_END_TIME";
	public final static String PI_TARGETING_SAM_ID = "PI_TARGETING_SAM_ID";
	public final static String ACCOUNT_GROUP_ID = "ACCOUNT_GROUP_ID";

	/**
	 * The value "mediaPlanId" matches the field name on PaidInitiative rather than following the
	 * upper-case style, so it differs from its constant name MEDIA_PLAN.
	 */
	public static final String MEDIA_PLAN = "mediaPlanId";
}
