package com.talteren.triumptech.Response;

import java.util.ArrayList;

/**
 * Answer of getRestaurants: the status and the places.
 */
public class RestaurantResponse extends BasicResponse {
    private ArrayList<Restaurant> restaurantList;

    public ArrayList<Restaurant> getRestaurantList() {
        return restaurantList;
    }
}
