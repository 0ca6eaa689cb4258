/*
 * Shows the picked menu pages as rows, each with a thumbnail, an editable menu text and a remove
 * button. Typed text is written straight back into the matching MenuItem in the caller's list.
 * Each holder installs one TextWatcher for its whole life and points it at a new item by swapping
 * its item field during bind.
 */
package com.talteren.triumptech.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talteren.triumptech.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The menu pages picked for a new restaurant: each row's text field writes its menu text into the
 * row's MenuItem, and its remove button is tagged with the position as text.
 */
public class RestaurantMenuUploadAdapter extends RecyclerView.Adapter<RestaurantMenuUploadAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MenuItem> items;
    private final View.OnClickListener removeListener;

    public RestaurantMenuUploadAdapter(Context context, ArrayList<MenuItem> items, View.OnClickListener removeListener) {
        this.context = context;
        this.items = items;
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        // Cleared before setText, because setText fires afterTextChanged. If item still pointed at
        // the row's previous MenuItem, that item's menu would be overwritten with this item's
        // text.
        holder.item = null;
        holder.menuName.setText(item.getMenu());
        // From here on, typing in the field updates this item.
        holder.item = item;
        Glide.with(context).load(new File(item.getPath())).into(holder.image);
        // The position as text, re-set on every bind, tells the shared remove listener which item
        // to drop.
        holder.remove.setTag(String.valueOf(position));
        holder.remove.setOnClickListener(removeListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final EditText menuName;
        final View remove;
        /**
         * The MenuItem the text field writes into; it is null during the first part of each bind.
         */
        MenuItem item;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.uploadImage);
            menuName = itemView.findViewById(R.id.menuName);
            remove = itemView.findViewById(R.id.remove);
            menuName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change stores the whole field text, so the item keeps what was typed
                    // after its row scrolls away and is recycled.
                    if (item != null)
                        item.setMenu(s.toString());
                }
            });
        }
    }
}
