package com.talteren.triumptech.Response;

/**
 * Answer of addForumPostComments: the status and the stored comment.
 */
public class AddCommentResponse extends BasicResponse {
    private ForumPostComment result;

    public ForumPostComment getResult() {
        return result;
    }
}
