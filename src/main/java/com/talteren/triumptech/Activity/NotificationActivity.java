/*
 * Shows the user's notifications in a list and reloads them on pull-to-refresh. onCreate binds the
 * views, turns on the refresh spinner and starts the first fetch, and a pull runs the same fetch
 * again. fetchNotifications asks the server with the user id and, on a successful reply, replaces
 * both list and adapter; the spinner then stops whatever the outcome. Tapping a row opens a dialog
 * with that notification's message, found by the index in the row's tag.
 */
package com.talteren.triumptech.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.NotificationAdapter;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.NotificationItem;
import com.talteren.triumptech.Response.NotificationsData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which has to run after setContentView so these views
     * exist.
     */
    @BindView(R.id.rvItems)
    RecyclerView recyclerView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    NotificationAdapter notificationAdapter;
    /**
     * Replaced by each successful fetch; the tap handler reads this field when the tap happens, so
     * it always uses the latest list.
     */
    ArrayList<NotificationItem> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setActionbar();
        // Binds after the layout is set and before swipeContainer is first used just below.
        ButterKnife.bind(this);
        setTitle(R.string.title_notifications);
        arrayList = new ArrayList<>();
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(() -> {
            fetchNotifications(0);

        });
        // A load started from code does not show the spinner by itself, so it is turned on by hand
        // for the first fetch.
        swipeContainer.setRefreshing(true);
        fetchNotifications(0);

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        DividerItemDecoration itemDecor = new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);

    }

    /**
     * Sends an empty string and the user id; each successful call rebuilds the whole list rather
     * than adding to it.
     */
    public void fetchNotifications(int page) {
        apiInterface.getNotifications("", getUserID())
                .enqueue(new Callback<NotificationsData>() {
                    @Override
                    public void onResponse(@NonNull Call<NotificationsData> call,
                                           @NonNull Response<NotificationsData> response) {
                        Log.e("response.code()", response.code() + "");
                        if (response.code() == 200) {
                            NotificationsData notificationsData = response.body();
                            // A null body or status false leaves the list already on screen
                            // unchanged.
                            if (notificationsData != null && notificationsData.isStatus()) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotificationActivity.this);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                arrayList = notificationsData.getNotificationItemArrayList();
                                // The row tag holds its index, which selects the message for the
                                // dialog.
                                notificationAdapter = new NotificationAdapter(NotificationActivity.this, arrayList, v -> showDialog("" + arrayList.get(Integer.parseInt(v.getTag().toString())).getMsg()));
                                recyclerView.setAdapter(notificationAdapter);
                            }
                        }
                        // Runs for every reply code, so the spinner never stays on after a
                        // response.
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<NotificationsData> call, Throwable t) {
                        swipeContainer.setRefreshing(false);
                    }
                });

    }


}
