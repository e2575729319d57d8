/*
 * A single comment row for the recycler adapter. It inflates list_item_comment into a holder and
 * binds the wrapped Comment to it. Binding looks up the commenting user for the avatar and name,
 * and shows the text through MessageUtil.getActualComment with a descriptive date. A partner
 * indicator is shown when the comment has no client id.
 */
package com.brarerix.android.ui.common.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarerix.android.R;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.android.util.MessageUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.widgets.SprDraweeView;
import com.brarerix.truffle.util.ViewUtils;

public class CommentListItem implements RecyclableViewItem {
    private Comment mComment;

    public CommentListItem(Comment comment) {
        mComment = comment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View convertView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context) {
        ((ViewHolder) holder).bind(mComment);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        SprDraweeView userImageView;
        SprDraweeView partnerIndicatorImageView;
        TextView userNameTextView;
        TextView dateTextView;
        TextView userCommentTextView;

        public ViewHolder(View rootView) {
            super(rootView);
            userImageView = (SprDraweeView) rootView.findViewById(R.id.user_image);
            userNameTextView = (TextView) rootView.findViewById(R.id.user_name);
            partnerIndicatorImageView = (SprDraweeView) rootView.findViewById(R.id.partner_indicator);
            userCommentTextView = (TextView) rootView.findViewById(R.id.user_comment);
            dateTextView = (TextView) rootView.findViewById(R.id.user_comment_date);
        }

        public void bind(Comment comment) {
            Long userId = comment.getCommentingUser();
            User user = BootstrapUtil.getUser(userId);
            // If no user is found for the id, the avatar and name are not set in this bind.
            if (user != null) {
                ViewUtils.setImageUriWithPlaceholder(userImageView, user.getProfileImageUrl(), ViewUtils.getUserProfilePlaceholder());
                // The name is the first and last name joined by a single space, for example "Ann
                // Lee".
                userNameTextView.setText(user.getFirstName() + " " + user.getLastName());
            }

            String actualComment = MessageUtil.getActualComment(comment.getComment());
            userCommentTextView.setText(actualComment);

            // A non-null client id hides the partner indicator. Comments added locally as globally
            // visible carry only a partner id, so they show it.
            if (comment.getClientId() != null) {
                partnerIndicatorImageView.setVisibility(View.GONE);
            } else {
                partnerIndicatorImageView.setVisibility(View.VISIBLE);
            }
            String date = Utilities.brarerixFormatDescriptiveDateText(comment.getCommentedOnDate());

            dateTextView.setText(date);
        }
    }
}
