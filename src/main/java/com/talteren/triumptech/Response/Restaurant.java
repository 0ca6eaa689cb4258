/*
 * Serves both as the place data that arrives from the server and as one row of the Room table fav.
 * Each field maps to a column of the same name. The id is the primary key, the list fields are
 * stored as JSON text, and alowRating is stored as 1 or 0. Java serialization walks into the
 * nested Menu and Rating lists, so every element type is Serializable as well.
 */
package com.talteren.triumptech.Response;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place (restaurant, hotel or local attraction) as the server sends it, and the row of the
 * favourites table `fav`. "starts" is its average rating, "rateCount" how many ratings it has.
 */
@Entity(tableName = "fav")
public class Restaurant implements Serializable {
    /**
     * Room needs a non-null primary key. The initializer keeps id non-null for a Restaurant built
     * with the no-argument constructor before setId is called.
     */
    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;
    private String type;
    private String address;
    /**
     * Stored in one text column as JSON, and read back as a list of String.
     */
    private ArrayList<String> images;
    private String facebook;
    private String lat;
    private String lng;
    private String cat;
    private String description;
    private String addedBy;
    private String addedById;
    /**
     * starts and rateCount stay text both in the table and in memory, so callers parse them before
     * any arithmetic.
     */
    private String starts;
    private String rateCount;
    private String distance;
    private String moreDetails;
    /**
     * Stored as an INTEGER, where any value other than 0 reads back as true.
     */
    private boolean alowRating;
    /**
     * menu, ratings and rateCounts are each stored in one JSON text column and read back with
     * their own element class.
     */
    private ArrayList<Menu> menu;
    private ArrayList<Rating> ratings;
    private ArrayList<RatingCounts> rateCounts;

    /**
     * One menu page: its photo and its text.
     */
    public static class Menu implements Serializable {
        /**
         * Menu and Rating are static, so they hold no reference to an outer Restaurant. They are
         * Serializable because serializing a Restaurant also serializes its lists; an element that
         * is not Serializable would make that throw.
         */
        private String image;
        private String menu;

        public String getImage() {
            return image;
        }

        public String getMenu() {
            return menu;
        }
    }

    /**
     * One review: who wrote it, the stars, the text and the date.
     */
    public static class Rating implements Serializable {
        private String name;
        private String rate;
        private String feedback_text;
        private String date;

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }

        public String getFeedback_text() {
            return feedback_text;
        }

        public String getDate() {
            return date;
        }
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public String getAddedById() {
        return addedById;
    }

    public void setAddedById(String addedById) {
        this.addedById = addedById;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getRateCount() {
        return rateCount;
    }

    public void setRateCount(String rateCount) {
        this.rateCount = rateCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(String moreDetails) {
        this.moreDetails = moreDetails;
    }

    public boolean isAlowRating() {
        return alowRating;
    }

    /**
     * Room matches the alowRating column to this setter and isAlowRating by the field name.
     */
    public void setAlowRating(boolean alowRating) {
        this.alowRating = alowRating;
    }

    public ArrayList<Menu> getMenu() {
        return menu;
    }

    /**
     * The list setters store the given reference as it is, so later changes to that list also
     * change this Restaurant.
     */
    public void setMenu(ArrayList<Menu> menu) {
        this.menu = menu;
    }

    public ArrayList<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(ArrayList<Rating> ratings) {
        this.ratings = ratings;
    }

    public ArrayList<RatingCounts> getRateCounts() {
        return rateCounts;
    }

    public void setRateCounts(ArrayList<RatingCounts> rateCounts) {
        this.rateCounts = rateCounts;
    }
}
