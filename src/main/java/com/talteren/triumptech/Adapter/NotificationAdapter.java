/*
 * Lists NotificationItems in a RecyclerView, one item_notification row each, and every row shares
 * the click listener the caller supplies. The listener tells rows apart by the row's tag, which
 * holds the position as a String, e.g. "3" for the fourth row, and must be parsed back into a
 * number.
 */
package com.talteren.triumptech.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.NotificationItem;

import java.util.ArrayList;

/**
 * One row a notification (message and date). The row is tagged with its position as text and
 * handed to the click listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<NotificationItem> items;
    private final View.OnClickListener listener;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.message.setText(item.getMsg());
        holder.date.setText(item.getDate());
        // Set again on every bind, so a recycled row carries its current position and not the one
        // it was created for.
        holder.itemView.setTag(String.valueOf(position));
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView message, date;

        ViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.notificationMessage);
            date = itemView.findViewById(R.id.notificationDate);
        }
    }
}
