package com.talteren.triumptech.Response;

/**
 * A member as the followers list shows it; isMeFollowed is 1 while the logged-in user follows
 * them.
 */
public class Follower {
    private String userId;
    private String name;
    private String profile;
    private String followersCount;
    private int isMeFollowed;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(String followersCount) {
        this.followersCount = followersCount;
    }

    public boolean isMeFollowed() {
        return isMeFollowed == 1;
    }

    public void setIsMeFollowed(int isMeFollowed) {
        this.isMeFollowed = isMeFollowed;
    }
}
