/*
 * Holds the user's profile as Gson fills it from JSON and as SessionManager stores it. The four
 * notification flags stay as raw strings, and each is-getter turns its flag into a boolean that is
 * true only for the exact string "1", so null, "0" or any other value reads as off. Only these
 * four flags have setters; the other fields are set only by Gson.
 */
package com.talteren.triumptech.Response;

/**
 * The logged-in user as the server sends it and the session keeps it. The four notification
 * settings are "1" (on) or "0" (off).
 */
public class UserDetails {
    /**
     * Gson fills these from JSON keys named exactly like the fields, so a key missing from the
     * JSON leaves its field null.
     */
    private String id;
    private String name;
    private String email;
    private String phone;
    private String dob;
    private String fbId;
    private String profile;
    private String postLikedNotification;
    private String postCommentNotification;
    private String postTagNotification;
    private String postFromFollowedPersonNotification;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFbId() {
        return fbId;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Calling "1".equals on the constant means a null flag, as when the JSON lacked the key,
     * yields false rather than throwing.
     */
    public boolean isPostLikedNotificationEnable() {
        return "1".equals(postLikedNotification);
    }

    public boolean isPostCommentNotificationEnable() {
        return "1".equals(postCommentNotification);
    }

    public boolean isPostTagNotificationEnable() {
        return "1".equals(postTagNotification);
    }

    public boolean isPostFromFollowedPersonNotificationEnable() {
        return "1".equals(postFromFollowedPersonNotification);
    }

    /**
     * Stores the string as given, so callers must pass "1" to turn the flag on; any other value
     * reads as off through the matching getter.
     */
    public void setPostLikedNotification(String postLikedNotification) {
        this.postLikedNotification = postLikedNotification;
    }

    public void setPostCommentNotification(String postCommentNotification) {
        this.postCommentNotification = postCommentNotification;
    }

    public void setPostTagNotification(String postTagNotification) {
        this.postTagNotification = postTagNotification;
    }

    public void setPostFromFollowedPersonNotification(String postFromFollowedPersonNotification) {
        this.postFromFollowedPersonNotification = postFromFollowedPersonNotification;
    }
}
