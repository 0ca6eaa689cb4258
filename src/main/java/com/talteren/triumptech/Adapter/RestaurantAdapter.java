/*
 * Binds Restaurant objects to item_restaurant cards and reports a tap through
 * OnRestaurantClickListener with the tapped Restaurant. Each bind fills in the name, a star rating
 * parsed from text, the rating count in parentheses and the first image. The distance line is
 * shown only when showDistance is on and the place has a distance.
 */
package com.talteren.triumptech.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Restaurant;

import java.util.List;

/**
 * One card a place: photo, name, stars and rating count, and its distance when showDistance is
 * set. A tap hands the place to the listener.
 */
public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {
    private final Context context;
    private final List<Restaurant> restaurants;
    private final OnRestaurantClickListener listener;
    /**
     * Fixed for the adapter's life; the same list of places can be shown with or without distances
     * by building the adapter with a different flag.
     */
    private final boolean showDistance;

    public interface OnRestaurantClickListener {
        void onRestaurantClick(Restaurant restaurant);
    }

    public RestaurantAdapter(Context context, List<Restaurant> restaurants, OnRestaurantClickListener listener, boolean showDistance) {
        this.context = context;
        this.restaurants = restaurants;
        this.listener = listener;
        this.showDistance = showDistance;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_restaurant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Restaurant restaurant = restaurants.get(position);
        holder.name.setText(restaurant.getName());
        // getStarts returns text, and parse turns it into the RatingBar's float. For example,
        // "4.5" gives 4.5 stars, while null or "abc" gives 0.
        holder.stars.setRating(parse(restaurant.getStarts()));
        // A null count shows as "(0)"; "12" shows as "(12)".
        holder.rateCount.setText("(" + (restaurant.getRateCount() == null ? "0" : restaurant.getRateCount()) + ")");
        holder.distance.setVisibility(showDistance && restaurant.getDistance() != null ? View.VISIBLE : View.GONE);
        // The text is formatted on every bind, whether or not the line is visible.
        holder.distance.setText(context.getString(R.string.distance_km, restaurant.getDistance()));
        // Only the first image is used; null is loaded when the list is null or empty.
        String image = restaurant.getImages() == null || restaurant.getImages().isEmpty() ? null : restaurant.getImages().get(0);
        Glide.with(context).load(image).into(holder.image);
        // The lambda captures this bind's restaurant, so a recycled card reports the place it
        // shows now.
        holder.itemView.setOnClickListener(v -> listener.onRestaurantClick(restaurant));
    }

    /**
     * Never throws: null and unparsable text both give 0.
     */
    private static float parse(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return restaurants == null ? 0 : restaurants.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, rateCount, distance;
        final RatingBar stars;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.restaurantImage);
            name = itemView.findViewById(R.id.restaurantName);
            stars = itemView.findViewById(R.id.stars);
            rateCount = itemView.findViewById(R.id.rateCount);
            distance = itemView.findViewById(R.id.distance);
        }
    }
}
