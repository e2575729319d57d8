package com.brarerix.android.beans.comments;

import com.brarerix.android.beans.generic.Comment;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments and whether more follow; newest first.
 */
public class CommentsResultDto {

    private List<Comment> data;
    private boolean hasMore;

    public List<Comment> getData() {
        return data;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Puts a comment just made on top, as the list is newest first.
     */
    public void addComment(Comment comment) {
        // A result that has no list yet can still take the comment.
        if (data == null) {
            data = new ArrayList<>();
        }
        // Inserting at index 0 keeps the list newest first. hasMore is left as it was.
        data.add(0, comment);
    }

}
