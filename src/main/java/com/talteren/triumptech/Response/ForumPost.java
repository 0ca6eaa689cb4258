/*
 * Holds one forum post and carries it between components as a Parcel. writeToParcel writes the
 * fourteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Flags and counts are kept as text: isVideo() is true only for the
 * exact string "1", and the setters let a screen change the like count, liked state and comment
 * count in place after a user action.
 */
package com.talteren.triumptech.Response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A forum post with its author, photos or video, and the like and comment counts as text. isLiked
 * is "1" while the logged-in user likes it. Parcelable, so screens can hand it on and broadcast it.
 */
public class ForumPost implements Parcelable {
    private String id;
    private String userId;
    private String userName;
    private String userImage;
    private String catId;
    private String title;
    private String description;
    private String date;
    private ArrayList<String> images;
    private String video;
    private String isVideo;
    private String likeCount;
    private String isLiked;
    private String commentsCount;

    /**
     * This read order must match writeToParcel field for field. A field added or moved on only one
     * side shifts every later value.
     */
    protected ForumPost(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        userImage = in.readString();
        catId = in.readString();
        title = in.readString();
        description = in.readString();
        date = in.readString();
        // createStringArrayList pairs with writeStringList, and a null list written there comes
        // back as null.
        images = in.createStringArrayList();
        video = in.readString();
        isVideo = in.readString();
        likeCount = in.readString();
        isLiked = in.readString();
        commentsCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userImage);
        dest.writeString(catId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeStringList(images);
        dest.writeString(video);
        dest.writeString(isVideo);
        dest.writeString(likeCount);
        dest.writeString(isLiked);
        dest.writeString(commentsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unmarshals the post through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<ForumPost> CREATOR = new Creator<ForumPost>() {
        @Override
        public ForumPost createFromParcel(Parcel in) {
            return new ForumPost(in);
        }

        @Override
        public ForumPost[] newArray(int size) {
            return new ForumPost[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Null, "0" or any other text gives false.
     */
    public boolean isVideo() {
        return "1".equals(isVideo);
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the raw text rather than a boolean, so callers compare it with "1" themselves.
     */
    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    /**
     * Counts are text, so a caller that changes one must parse and format it.
     */
    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
