/*
 * Comment list base whose worker holds a composite result of type T; subclasses extract the
 * comments from it with toCommentList. Each page load builds a CommentSearchDTO from the PageInfo
 * paging and date bounds, asking for results sorted by comment creation time in descending order.
 * Subclasses may amend that DTO before it is handed to onCommentsLoadRequestStart. A comment added
 * locally is first given to updateCommentsWithNewComment so the subclass can store it in T, then
 * read back and inserted at the top of the adapter. When the activity is created, a request is
 * started only if the worker has no data; no rows are rebuilt here.
 */
package com.brarerix.android.ui.common.comments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.Partner;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.comments.CommentSearchDTO;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.activity.ItemPullRefreshCompositeDataRecyclableFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AbstractCompositeCommentsFragment<T> extends ItemPullRefreshCompositeDataRecyclableFragment<T, Comment> {
    /**
     * Example: comment1 dated Monday and comment2 dated Tuesday give a positive result, so the
     * Tuesday comment comes first.
     */
    public static Comparator<Comment> CommentsDateComparator = (comment1, comment2) -> {
        Date date1 = comment1.getCommentedOnDate();
        Date date2 = comment2.getCommentedOnDate();

        // returns -ve value if date1 > date2, meaning date1 is after date2
        // Generate the list latest on top.
        return date2.compareTo(date1);
    };

    private EditText mCommentEditor;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_comments;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor is looked up from the passed view rather than a stored root view. Taps go to
        // the subclass's onCommentEditorClicked.
        mCommentEditor = (EditText) view.findViewById(R.id.new_comment_editor);
        mCommentEditor.setEnabled(true);
        mCommentEditor.setClickable(true);
        mCommentEditor.setOnClickListener(v -> onCommentEditorClicked());
    }

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // Focus is cleared and the keyboard hidden so the editor does not raise the soft keyboard
        // when the screen appears.
        mCommentEditor.clearFocus();
        ViewUtils.hideKeyboardFromView(getActivity(), mCommentEditor);
        // This subclass hook runs before startRequest, so state it sets is in place for the first
        // load.
        setupFragmentData();
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        }
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter() {
        return new ItemizedRecyclableAdapter(getContext());
    }

    @Override
    protected List<RecyclableViewItem> getItemsForListData(List<Comment> listData) {
        List<RecyclableViewItem> recyclableViewItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(listData)) {
            // This sorts the given list in place, newest first, before wrapping each comment in a
            // row. A null or empty list yields no rows.
            Collections.sort(listData, CommentsDateComparator);
            for (Comment comment : listData) {
                recyclableViewItems.add(new CommentListItem(comment));
            }
        }
        return recyclableViewItems;
    }

    protected void setupFragmentData() {
        /** NoOps **/
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return getCommentsRetainedFragmentTag();
    }

    protected abstract String getCommentsRetainedFragmentTag();

    @Override
    protected void onRetryButtonClicked() {
        // Retry goes through an overridable method, which by default restarts the worker's
        // request, instead of the superclass behaviour.
        onLoadCommentsRetryButtonClicked();
    }

    @Override
    protected void updatePageInfo(PageInfo pageInfo) {
        pageInfo.next();
    }

    @Override
    public void onItemClicked(RecyclableViewItem clickedItem, int position) {
        /* NoOps */
    }

    @Override
    protected void loadListData(PageInfo pageInfo, NetworkListener<T> callbackListener) {
        CommentSearchDTO commentSearchDTO = new CommentSearchDTO();
        CommentPaginationInfo commentPaginationInfo = new CommentPaginationInfo();
        // Paging and date bounds are copied one to one from PageInfo into the comment-specific
        // pagination object.
        commentPaginationInfo.setRows(pageInfo.getRows());
        commentPaginationInfo.setStart(pageInfo.getStart());
        commentPaginationInfo.setSinceDate(pageInfo.getSinceDate());
        commentPaginationInfo.setUntilDate(pageInfo.getUntilDate());
        // The fixed descending sort on creation time makes the server return pages in the same
        // newest-first order the comparator uses.
        commentPaginationInfo.setSortDirection("DESC");
        commentPaginationInfo.setSortKey("commentCreationTime");
        commentSearchDTO.setCommentPaginationInfo(commentPaginationInfo);
        // Subclasses can add filters to the DTO here, after the pagination is set and before the
        // request is started.
        updateRequestDto(commentSearchDTO);
        onCommentsLoadRequestStart(callbackListener, commentSearchDTO);
    }

    protected void updateRequestDto(CommentSearchDTO commentSearchDTO) {
        /* NoOp */
    }

    protected abstract void onCommentsLoadRequestStart(NetworkListener<T> callbackListener, CommentSearchDTO commentSearchDTO);

    @Override
    protected List<Comment> getListItems(T dataToParse) {
        return toCommentList(dataToParse);
    }

    /**
     * Returns null while the worker has no data. Otherwise it returns the comments the subclass
     * extracts from T.
     */
    private List<Comment> getCommentList() {
        T data = mWorkFragment.getData();
        List<Comment> comments = null;
        if (data != null) {
            comments = toCommentList(data);
        }
        return comments;
    }

    protected void onLoadCommentsRetryButtonClicked() {
        mWorkFragment.startRequest();
    }

    /**
     * This is final so every subclass uses the same sequence: build the comment, let the subclass
     * store it, then update the view.
     */
    public final void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible) {
        Comment newComment = new Comment();
        newComment.setComment(comment);
        if (isGloballyVisible) {
            Partner currentPartner = BootstrapUtil.getCurrentPartner();
            newComment.setPartnerId(currentPartner.getPartnerId());
        } else {
            Client currentClient = BootstrapUtil.getCurrentClient();
            newComment.setClientId(currentClient.getClientId());
        }
        newComment.setCommentedOnDate(new Date());
        User loggedInUser = BootstrapUtil.getLoggedInUser();
        newComment.setCommentingUser(loggedInUser.getUserId());
        // The subclass stores the comment in T first. The list read back below reflects whether it
        // actually added it.
        updateCommentsWithNewComment(newComment);

        List<Comment> comments = getCommentList();

        if (comments == null) {
            comments = new ArrayList<>();
        }
        // When the list read back is empty, for example because the subclass did not store the
        // comment, the empty view is shown and no row is inserted.
        if (comments.size() <= 0) {
            setListShown(false);
            showEmptyView(false);

        } else {
            setListShown(true);
            hideEmptyView();
            // Position 0 keeps the new comment at the top, matching the newest-first order.
            mAdapter.addItem(0, new CommentListItem(newComment));
        }
    }

    protected abstract void onCommentEditorClicked();

    protected abstract DialogFragment createAddCommentDialogFragment();

    protected abstract void updateCommentsWithNewComment(Comment newComment);

    protected abstract List<Comment> toCommentList(T dataToParse);

}
