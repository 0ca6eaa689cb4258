/*
 * Binds each Restaurant.Rating to an item_review row that holds name, stars, text and date. Rows
 * are inflated from the activity that is passed in. The list is held by reference, so whoever owns
 * it must notify the adapter after changing it.
 */
package com.talteren.triumptech.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Restaurant;

import java.util.List;

/**
 * The reviews of a place: name, stars, text and date of each.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private final List<Restaurant.Rating> ratings;
    private final Activity activity;

    public CommentsAdapter(Context context, List<Restaurant.Rating> ratings, Activity activity) {
        this.ratings = ratings;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Restaurant.Rating rating = ratings.get(position);
        holder.name.setText(rating.getName());
        // The rate arrives as text and is parsed to a float for the bar, so "4.5" sets the bar to
        // 4.5.
        holder.stars.setRating(Float.parseFloat(rating.getRate()));
        holder.text.setText(rating.getFeedback_text());
        holder.date.setText(rating.getDate());
    }

    @Override
    public int getItemCount() {
        return ratings.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding a recycled row does not search its
     * view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, text, date;
        final RatingBar stars;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.reviewName);
            stars = itemView.findViewById(R.id.reviewStars);
            text = itemView.findViewById(R.id.reviewText);
            date = itemView.findViewById(R.id.reviewDate);
        }
    }
}
