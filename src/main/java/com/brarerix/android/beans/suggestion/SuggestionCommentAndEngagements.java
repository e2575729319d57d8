/*
 * Holds a comment list together with a post count. postCount is a boxed Integer, so it stays null
 * until set rather than defaulting to zero.
 */
package com.brarerix.android.beans.suggestion;

import com.brarerix.android.beans.generic.Comment;

import java.util.List;

public class SuggestionCommentAndEngagements {

    private List<Comment> comments;

    private Integer postCount;

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Integer getPostCount() {
        return postCount;
    }
}
