/*
 * Holds one comment on a forum post. The like count and liked state can be changed in place after
 * the user likes or unlikes it.
 */
package com.talteren.triumptech.Response;

/**
 * One comment on a forum post; isLiked is "1" while the logged-in user likes it.
 */
public class ForumPostComment {
    private String id;
    private String comment;
    private String userName;
    private String userImage;
    private String date;
    private String likeCount;
    private String isLiked;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getDate() {
        return date;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * The count is text, so a caller that changes it must parse and format it.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Null, "0" or any other text gives false.
     */
    public boolean isLiked() {
        return "1".equals(isLiked);
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }
}
