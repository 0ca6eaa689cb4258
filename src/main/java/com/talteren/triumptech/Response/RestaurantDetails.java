package com.talteren.triumptech.Response;

/**
 * Answer of getRestaurantDetails and getFeedBack: the status and the place.
 */
public class RestaurantDetails extends BasicResponse {
    private Restaurant info;

    public Restaurant getInfo() {
        return info;
    }
}
