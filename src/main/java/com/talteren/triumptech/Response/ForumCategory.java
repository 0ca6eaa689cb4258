package com.talteren.triumptech.Response;

/**
 * A forum category; isFollowed is "1" while the user follows it.
 */
public class ForumCategory {
    private String id;
    private String name;
    private String isFollowed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFollowed() {
        return "1".equals(isFollowed);
    }
}
