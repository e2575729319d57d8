package com.brarerix.android.beans.paid;

/**
 * Facebook call to action values; AdObjectiveMetadata lists the ones each objective allows by
 * constant name.
 */
public enum FBCallToActionTypes {
    /**
     * Constants are in alphabetical order. AdObjectiveMetadata names them as strings, so a rename
     * must be made there too.
     */
    APPLY_NOW,
    BOOK_TRAVEL,
    CALL_NOW,
    CONTACT_US,
    DONATE_NOW,
    DOWNLOAD,
    GET_DIRECTIONS,
    GET_OFFER,
    GET_QUOTE,
    INSTALL_MOBILE_APP,
    LEARN_MORE,
    LIKE_PAGE,
    LISTEN_MUSIC,
    MESSAGE_PAGE,
    NO_BUTTON,
    OPEN_LINK,
    PLAY_GAME,
    SHOP_NOW,
    SIGN_UP,
    SUBSCRIBE,
    USE_APP,
    WATCH_MORE,
    WATCH_VIDEO
}
