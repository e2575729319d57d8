package com.brarerix.android.ui.publish;

/**
 * Holds string keys shared across the publishing screens.
 */
public class PublishingConstants {

    /** Key for linked in group author. */
    public static final String KEY_LINKEDIN_GROUP_AUTHOR = "LKG_AUTHOR_SN_USER_ID";
}
