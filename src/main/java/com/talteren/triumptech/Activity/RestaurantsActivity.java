/*
 * Fetches places from the API on every onResume, so the list reloads after the user returns from a
 * detail screen or from adding a place. In nearest mode it sends the last known location with a
 * distance of 100. Otherwise, or when no location is known, the location fields stay empty and
 * only the category filters. Each successful reply builds a new RestaurantAdapter whose click
 * handler passes the tapped place to RestaurantDetails under the rest extra.
 */
package com.talteren.triumptech.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.RestaurantAdapter;
import com.talteren.triumptech.Helper.AutofitRecyclerView;
import com.talteren.triumptech.Helper.Location.LocationTrack;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Restaurant;
import com.talteren.triumptech.Response.RestaurantResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list of places: the nearest ones (extra "nearest") or one category (extra "cat": "1"
 * restaurants, "2" hotels, "3" hospitals). A tap opens the place; logged-in users can add one.
 */
public class RestaurantsActivity extends BaseActivity {
    AutofitRecyclerView list;
    View loadingView, emptyView;
    boolean nearest;
    String cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants);
        setActionbar();
        nearest = getIntent().getBooleanExtra("nearest", false);
        cat = getIntent().getStringExtra("cat");
        // A missing category becomes empty, so neither the title checks nor the request ever see
        // null.
        if (cat == null)
            cat = "";
        // Nearest mode decides the title before the category does; "2" gives hotels, "3" gives
        // hospitals, and any other value, including the empty default, gives restaurants.
        setTitle(nearest ? R.string.nearby : "2".equals(cat) ? R.string.hotels : "3".equals(cat) ? R.string.hospitals : R.string.restaurants);
        list = findViewById(R.id.restaurantList);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        View addPlace = findViewById(R.id.addPlace);
        addPlace.setVisibility(sessionManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        addPlace.setOnClickListener(v -> startActivity(new Intent(this, NewRestaurant.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchRestaurants();
    }

    private void fetchRestaurants() {
        String lat = "", lng = "", distance = "";
        if (nearest) {
            LocationTrack location = LocationTrack.lastKnown(this);
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
                distance = "100";
            }
        }
        loadingView.setVisibility(View.VISIBLE);
        apiInterface.getRestaurants(getUserID(), "", lat, lng, distance, "", cat).enqueue(new Callback<RestaurantResponse>() {
            @Override
            public void onResponse(@NonNull Call<RestaurantResponse> call, @NonNull Response<RestaurantResponse> response) {
                loadingView.setVisibility(View.GONE);
                ArrayList<Restaurant> restaurants = new ArrayList<>();
                // A missing body, a false status or a missing list all fall back to the empty
                // list, and the empty list shows the empty view.
                if (response.body() != null && response.body().isStatus() && response.body().getRestaurantList() != null)
                    restaurants = response.body().getRestaurantList();
                emptyView.setVisibility(restaurants.isEmpty() ? View.VISIBLE : View.GONE);
                // A new adapter replaces the old list on every load, and it receives the nearest
                // flag.
                list.setAdapter(new RestaurantAdapter(RestaurantsActivity.this, restaurants, restaurant -> {
                    Intent intent = new Intent(RestaurantsActivity.this, RestaurantDetails.class);
                    intent.putExtra("rest", restaurant);
                    startActivity(intent);
                }, nearest));
            }

            @Override
            public void onFailure(@NonNull Call<RestaurantResponse> call, @NonNull Throwable t) {
                loadingView.setVisibility(View.GONE);
                // On failure the previous adapter, if there is one, stays in place.
                showToast(getString(R.string.serverError));
            }
        });
    }
}
