/*
 * Base for pull-to-refresh comment lists whose data is loaded through a worker fragment;
 * subclasses supply the worker tag, the load request and what a tap on the editor does. When the
 * activity is created, it starts the worker's request if the worker holds no comments yet.
 * Otherwise it rebuilds the rows from the held list without a new request. Rows are built newest
 * first by sorting the data list in place. A locally added comment is appended to the worker's
 * list and inserted at adapter position 0, so the screen stays newest first without reloading.
 */
package com.brarerix.android.ui.common.comments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.brarerix.android.R;
import com.brarerix.android.beans.Client;
import com.brarerix.android.beans.Partner;
import com.brarerix.android.beans.User;
import com.brarerix.android.beans.generic.Comment;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.core.AbstractItemizedRecyclableAdapter;
import com.brarerix.truffle.core.ItemizedRecyclableAdapter;
import com.brarerix.truffle.core.activity.ItemRecyclerPullRefreshFragment;
import com.brarerix.truffle.core.view.items.RecyclableViewItem;
import com.brarerix.truffle.core.view.items.TableItem;
import com.brarerix.truffle.network.NetworkListener;
import com.brarerix.truffle.network.PageInfo;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class AbstractCommentsFragment extends ItemRecyclerPullRefreshFragment<Comment> {
    /**
     * Example: comment1 dated 10:00 and comment2 dated 11:00 give date2.compareTo(date1) > 0, so
     * comment1 is placed after comment2. Equal dates give 0 and keep their relative order in
     * Collections.sort.
     */
    public static Comparator<Comment> commentsDateComparator = (comment1, comment2) -> {
        Date date1 = comment1.getCommentedOnDate();
        Date date2 = comment2.getCommentedOnDate();
        // returns -ve value if date1 > date2, meaning date1 is after date2
        // Generate the list latest on top.
        return date2.compareTo(date1);
    };

    protected abstract String getCommentsRetainedFragmentTag();

    protected abstract DialogFragment createAddCommentDialogFragment();

    protected abstract void onCommentsLoadRequestStart(NetworkListener<List<Comment>> callbackListener, PageInfo pageInfo);

    protected abstract void onCommentEditorClicked();

    private EditText mCommentEditor;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_comments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor is looked up from mRootView, which the superclass sets. It only serves as a
        // tap target that forwards to the subclass's onCommentEditorClicked.
        mCommentEditor = (EditText) mRootView.findViewById(R.id.new_comment_editor);
        mCommentEditor.setEnabled(true);
        mCommentEditor.setClickable(true);
        mCommentEditor.setOnClickListener(v -> onCommentEditorClicked());
    }

    @Override
    protected void onRetryButtonClicked() {
        super.onRetryButtonClicked();
        // This runs after the superclass's retry handling, so the list stays hidden until data is
        // shown again.
        setListShown(false);
    }

    @Override
    public void onItemClicked(RecyclableViewItem clickedItem, int position) {
        /* NoOp */
    }

    @Override
    public AbstractItemizedRecyclableAdapter getRecyclableAdapter() {
        return new ItemizedRecyclableAdapter(getContext());
    }

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        // Focus is cleared and the keyboard hidden so the screen does not open with the soft
        // keyboard up over the editor.
        mCommentEditor.clearFocus();
        ViewUtils.hideKeyboardFromView(getActivity(), mCommentEditor);
        // This subclass hook runs before the request is started, so any state it prepares is in
        // place for the first load.
        setupFragmentData();
        // Null data means nothing has been loaded into this worker yet. Existing data is turned
        // into rows directly and the list is shown.
        if (mWorkFragment.getData() == null) {
            mWorkFragment.startRequest();
        } else {
            List<RecyclableViewItem> items = getItemsForListData(mWorkFragment.getData());
            mAdapter.setItems(items);
            mAdapter.notifyDataSetChanged();
            setListShown(true);
        }
    }

    protected void setupFragmentData() {
        /* NoOp */
    }

    public void refreshComments() {
        // Passes true to the superclass's refreshLoader to reload the comments.
        refreshLoader(true);
    }

    @Override
    protected String getWebServiceFragmentTag() {
        return getCommentsRetainedFragmentTag();
    }

    @Override
    protected List<RecyclableViewItem> getItemsForListData(List<Comment> listData) {
        List<RecyclableViewItem> tableItems = new ArrayList<>();

        if (!CollectionUtils.isEmpty(listData)) {
            // This sorts the caller's list in place. When called with the worker's data, the
            // stored list is reordered too. A null or empty list yields no rows.
            Collections.sort(listData, commentsDateComparator);
            for (Comment comment : listData) {
                tableItems.add(new CommentListItem(comment));
            }
        }
        return tableItems;
    }

    @Override
    protected void onItemClicked(TableItem clickedItem, int position) {
        /* NoOp */
    }

    @Override
    protected void updatePageInfo(PageInfo pageInfo) {
        // Each time the superclass asks for an update, pageInfo is moved on with next().
        pageInfo.next();
    }

    @Override
    protected void loadListData(PageInfo pageInfo, NetworkListener<List<Comment>> callbackListener) {
        onCommentsLoadRequestStart(callbackListener, pageInfo);
    }

    /**
     * This builds a local Comment without a server round trip. Globally visible comments get the
     * current partner id, the others the current client id. CommentListItem shows the partner
     * indicator only when the client id is null. The date is now and the user is the logged-in
     * user.
     */
    public void updateCommentsListWithNewComment(String comment, boolean isGloballyVisible) {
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

        // If the worker has no list yet, a new one is created and stored back, so later reads see
        // the added comment.
        List<Comment> comments = mWorkFragment.getData();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        // The comment is appended to the end of the data but shown at position 0. The next
        // getItemsForListData sort also moves it to the top, because it has the newest date.
        comments.add(newComment);
        mWorkFragment.setData(comments);

        if (comments.size() <= 0) {
            setListShown(false);
            showEmptyView(false);

        } else {
            setListShown(true);
            hideEmptyView();
            mAdapter.addItem(0, new CommentListItem(newComment));
        }
    }
}
