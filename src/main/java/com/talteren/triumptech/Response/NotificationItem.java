package com.talteren.triumptech.Response;

/**
 * One notification; a post-related one carries the id of its forum post.
 */
public class NotificationItem {
    private String id;
    private String msg;
    private String date;
    private String postId;

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isPostRelated() {
        return postId != null && !postId.isEmpty();
    }
}
