/*
 * Shows the picked photos, given as local file paths, in a RecyclerView through Glide, one
 * item_upload_image row each. Every row's remove button shares the caller's listener and carries
 * its position as a String tag, e.g. "0" for the first photo. The listener uses that tag to find
 * which path to drop from the same list.
 */
package com.talteren.triumptech.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talteren.triumptech.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos picked for a new place, each with a remove button tagged with its position as text.
 */
public class RestaurantImageUploadAdapter extends RecyclerView.Adapter<RestaurantImageUploadAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list; getItemCount reads its live size, so after a removal the caller must
     * notify the adapter for the tags to be rebound.
     */
    private final ArrayList<String> paths;
    private final View.OnClickListener removeListener;

    public RestaurantImageUploadAdapter(Context context, ArrayList<String> paths, View.OnClickListener removeListener) {
        this.context = context;
        this.paths = paths;
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each path is loaded as a file on the device, not as a URL.
        Glide.with(context).load(new File(paths.get(position))).into(holder.image);
        // Set on every bind, so a recycled row carries its current position.
        holder.remove.setTag(String.valueOf(position));
        holder.remove.setOnClickListener(removeListener);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View remove;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.uploadImage);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
