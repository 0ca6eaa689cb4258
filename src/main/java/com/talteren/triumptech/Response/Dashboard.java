package com.talteren.triumptech.Response;

import java.util.ArrayList;

/**
 * Answer of dashboard: banner images with the link each one opens, and the popular and nearest
 * places.
 */
public class Dashboard extends BasicResponse {
    private ArrayList<String> banner;
    private ArrayList<String> bannerRestLink;
    private ArrayList<Restaurant> restaurantList;
    private ArrayList<Restaurant> nearest;

    public ArrayList<String> getBanner() {
        return banner;
    }

    public ArrayList<String> getBannerRestLink() {
        return bannerRestLink;
    }

    public ArrayList<Restaurant> getRestaurantList() {
        return restaurantList;
    }

    public ArrayList<Restaurant> getNearest() {
        return nearest;
    }
}
