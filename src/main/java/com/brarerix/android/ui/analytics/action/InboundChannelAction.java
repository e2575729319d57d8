/*
 * Analytics action constants for replies, likes, retweets and similar actions on inbound Twitter
 * and Facebook messages, each holding the string resource id that names it.
 */
package com.brarerix.android.ui.analytics.action;

import com.brarerix.android.R;
import com.brarerix.truffle.analytics.Action;

public enum InboundChannelAction implements Action {

    // TWITTER ACTIONS
    TwitterActionEditableRT(R.string.editable_rt_a),
    TwitterActionRT(R.string.rt_a),
    TwitterActionReply(R.string.reply_a),
    TwitterActionDM(R.string.dm_a),
    TwitterActionFavorite(R.string.favorite_action_a),
    TwitterActionUnfavorite(R.string.unfavorite_a),
    // FACEBOOK ACTIONS
    FacebookActionComment(R.string.comment_a),
    FacebookActionCommentOnPost(R.string.comment_on_post_a),
    FacebookActionReplyOnComment(R.string.reply_on_comment_a),
    FacebookActionPM(R.string.pm_a),
    FacebookActionLike(R.string.like_a),
    FacebookActionUnlike(R.string.unlike_a),
    /**
     * Shares R.string.reply_a with TwitterActionReply, so the name resource alone can't tell the
     * two networks apart.
     */
    FacebookActionReply(R.string.reply_a);

    private int mActionName;

    InboundChannelAction(int resId){
        mActionName = resId;
    }

    @Override
    public int getNameResource() {
        return mActionName;
    }

    @Override
    public String getName() {
        return "";
    }

}
