/*
 * Lists the user's notifications and lets a pull-to-refresh reload them. onViewCreated sets up the
 * list, the refresh colours and an adapter over the shared notificationItems list, then starts the
 * first fetch. fetchNotifications asks the API for the user's notifications and replaces the list
 * contents in place, so the adapter sees the new items. It then calls updateNotificationCount,
 * which notifies the server and resets the stored badge count to zero. Tapping a row opens the
 * forum post when the item is post related, and otherwise shows its message in a dialog.
 */
package com.talteren.triumptech.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.talteren.triumptech.Activity.ForumPostDetailActivity;
import com.talteren.triumptech.Adapter.NotificationAdapter;
import com.talteren.triumptech.Fragment.Base.BaseFragment;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.NotificationItem;
import com.talteren.triumptech.Response.NotificationsData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment {
  ArrayList<NotificationItem> notificationItems;
  @BindView(R.id.rvItems) RecyclerView recyclerView;
  @BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
   */
  Unbinder unbinder;
  NotificationAdapter notificationAdapter;

  public NotificationFragment() {
    // Required empty public constructor
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_notification, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notificationItems = new ArrayList<>();
    // Every pull starts a fresh fetch of the whole list.
    swipeContainer.setOnRefreshListener(() -> fetchNotifications(0));

    // Configure the refreshing colors
    swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(FacebookSdk.getApplicationContext(), DividerItemDecoration.VERTICAL);
    recyclerView.addItemDecoration(itemDecoration);
    // The row's tag holds its position as text, so a tag of "3" picks notificationItems.get(3). A
    // missing or non-numeric tag, or an out-of-range index, throws; the exception is only printed,
    // so the tap does nothing.
    notificationAdapter = new NotificationAdapter(getContext(), notificationItems, row -> {
      try {
        NotificationItem notificationItem =
            notificationItems.get(Integer.parseInt(row.getTag().toString()));
        if (notificationItem.isPostRelated()) {
          ForumPostDetailActivity.start(getContext(), notificationItem.getPostId());
        } else {
          showDialog("" + notificationItem.getMsg());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    recyclerView.setAdapter(notificationAdapter);
    // Shows the refresh spinner for the first load; both fetch callbacks switch it off.
    swipeContainer.setRefreshing(true);
    fetchNotifications(0);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the bound views once the view is destroyed; the fetch callbacks check getView
    // before using them.
    unbinder.unbind();
  }

  public void fetchNotifications(int offset) {
    ApiClient.getApi().getNotifications("", getUserID()).enqueue(new Callback<NotificationsData>() {
      @Override
      public void onResponse(@NonNull Call<NotificationsData> call,
          @NonNull Response<NotificationsData> response) {

        // Nothing is updated if the fragment is leaving, hidden or without its view when the reply
        // arrives.
        if (NotificationFragment.this.isRemoving() || NotificationFragment.this.isDetached()
            || NotificationFragment.this.isHidden() || getView() == null) {
          return;
        }

        swipeContainer.setRefreshing(false);
        // The list is cleared before the reply is checked, so a non-200 or false-status reply
        // leaves an empty list rather than stale items.
        notificationItems.clear();
        Log.e("response.code()", response.code() + "");
        if (response.code() == 200) {
          NotificationsData notificationsData = response.body();
          if (notificationsData != null && notificationsData.isStatus() && recyclerView != null) {
            ArrayList<NotificationItem> notificationItemArrayList =
                notificationsData.getNotificationItemArrayList();
            if (notificationItemArrayList != null && !notificationItemArrayList.isEmpty()) {
              // Items are copied into the same list instance the adapter was built with, so
              // notifyDataSetChanged picks them up.
              notificationItems.addAll(notificationItemArrayList);
            }
          }
        }
        notificationAdapter.notifyDataSetChanged();
        // The count is reset after every reply that gets this far, whatever its HTTP code.
        updateNotificationCount();
      }

      @Override public void onFailure(@NonNull Call<NotificationsData> call, @NonNull Throwable t) {
        if (NotificationFragment.this.isRemoving() || NotificationFragment.this.isDetached()
            || NotificationFragment.this.isHidden() || getView() == null) {
          return;
        }

        swipeContainer.setRefreshing(false);
      }
    });
  }

  private void updateNotificationCount() {
    apiInterface.updateNotificationCount(getUserID()).enqueue(new Callback<BasicResponse>() {
      @Override public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
        // After any server reply, the badge count stored in the "ah_firebase" preferences is set
        // to 0, and apply writes it in the background. A failed request leaves the stored count
        // unchanged.
        SharedPreferences prefs =
            FacebookSdk.getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PREF_KEY_NOTIFICATION_BADGE_COUNT", 0);
        editor.apply();
      }

      @Override public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
        t.printStackTrace();
      }
    });
  }
}
