/*
 * Adds Facebook-specific post state on top of SimpleTextMetadata: a dark-post flag and a
 * native-scheduling flag. It also provides two checks over the inherited account list. The second
 * constructor builds from an existing SimpleTextMetadata while fixing the channel to FACEBOOK. The
 * two ADDITIONAL_ constants are the string keys for the two flags.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.truffle.util.CollectionUtils;

public class FacebookMetadata extends SimpleTextMetadata {

    public static final String ADDITIONAL_IS_DARK_POST = "IS_DARK_POST";
    public static final String ADDITIONAL_SCHEDULE_NATIVELY_ON_FB = "SCHEDULE_ON_FB";

    private boolean isDarkPost;
    private boolean isScheduledNativelyOnFacebook;

    public FacebookMetadata() {
        super(ChannelType.FACEBOOK);
    }

    public FacebookMetadata(final SimpleTextMetadata simpleTextMetadata) {
        super(ChannelType.FACEBOOK , simpleTextMetadata);
    }

    public boolean isDarkPost() {
        return isDarkPost;
    }

    public void setDarkPost(boolean darkPost) {
        isDarkPost = darkPost;
    }

    public boolean isScheduledNativelyOnFacebook() {
        return isScheduledNativelyOnFacebook;
    }

    public void setScheduledNativelyOnFacebook(boolean scheduledNativelyOnFacebook) {
        isScheduledNativelyOnFacebook = scheduledNativelyOnFacebook;
    }

    /**
     * Stops at the first account whose type is FBPAGE. A null or empty account list yields false.
     */
    public boolean hasAtleastOneFacebookPageAccount() {
        boolean hasAtleastOneFacebookPageAcount =  false;
        if(!CollectionUtils.isEmpty(mAccounts)){
            for(Account account: mAccounts){
                if(account.getChannelAccountType() == AccountType.FBPAGE){
                    hasAtleastOneFacebookPageAcount = true;
                    break;
                }
            }
        }
        return  hasAtleastOneFacebookPageAcount;
    }

    /**
     * True only when every account is FBPAGE. For example, [FBPAGE, FBPAGE] gives true, while
     * [FBPAGE, any other type] gives false at the second account.
     */
    public boolean hasOnlyFacebookPageAccounts() {
        boolean hasNonFacebookPageAccount =  false;
        if(!CollectionUtils.isEmpty(mAccounts)){
            for(Account account: mAccounts){
                if(account.getChannelAccountType() != AccountType.FBPAGE){
                    hasNonFacebookPageAccount = true;
                    break;
                }
            }
        }
        // no accounts at all does not count as only page accounts
        return  !CollectionUtils.isEmpty(mAccounts) && !hasNonFacebookPageAccount;
    }
}
