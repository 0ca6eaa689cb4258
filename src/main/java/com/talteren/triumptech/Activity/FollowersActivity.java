/*
 * Lists the users who follow the current user and lets a logged-in user follow or unfollow each of
 * them. onCreate wires swipe-to-refresh and the list, creates the adapter over the activity's
 * followers list, then calls fetchFollowers. fetchFollowers refills that same list in place and
 * notifies the adapter. Each row's ViewHolder binds one follower. Its toggle sends a follow
 * request and updates that follower's count and followed flag from the response status.
 */
package com.talteren.triumptech.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.Follower;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersActivity extends BaseActivity {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rvItems)
    RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so it must be changed in place, never reassigned, or
     * the list would stop showing updates.
     */
    ArrayList<Follower> followers;
    Adapter adapter;

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowersActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        setActionbar();

        ButterKnife.bind(this);
        setTitle(R.string.followers);
        followers = new ArrayList<>();
        // A pull on the list fetches again.
        swipeContainer.setOnRefreshListener(() -> {
            fetchFollowers(0);
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new Adapter(followers);
        recyclerView.setAdapter(adapter);
        // The spinner is turned on by hand for the first load, since only a user pull shows it on
        // its own.
        swipeContainer.setRefreshing(true);
        fetchFollowers(0);
    }
    public void fetchFollowers(int page) {
        Log.d("FollowersActivity", "getUserID() = " + getUserID());
        apiInterface.getUserFollowers(getUserID())
                .enqueue(new Callback<List<Follower>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<Follower>> call, @NonNull Response<List<Follower>> response) {

                        if (response.code() == 200) {
                            List<Follower> responseBody = response.body();
                            // The list is cleared and refilled rather than replaced, because the
                            // adapter holds this same object.
                            followers.clear();
                            followers.addAll(responseBody);
                            adapter.notifyDataSetChanged();
                        }
                        // The refresh indicator is stopped for any response code, and also on
                        // failure.
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<Follower>> call, Throwable t) {
                        swipeContainer.setRefreshing(false);
                    }
                });

    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        ArrayList<Follower> followers;

        public Adapter(ArrayList<Follower> followers) {
            this.followers = followers;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_followers, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The position indexes the shared list, so the list and the notified item count must
            // stay in step.
            viewHolder.bind(followers.get(i));
        }

        @Override
        public int getItemCount() {
            return followers.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.userAvatar)
            CircularImageView userAvatar;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.followers)
            TextView followers;
            @BindView(R.id.btnFollow)
            ToggleButton btnFollow;

            Follower follower;
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

            }

            public void bind(Follower follower) {
                // The bound follower is kept so the toggle handler knows whom to follow when it
                // fires later.
                this.follower = follower;
                Glide.with(userAvatar).load(follower.getProfile())
                        .apply(RequestOptions.placeholderOf(R.drawable.avatar))
                        .into(userAvatar);
                userName.setText(follower.getName());
                followers.setText(getString(R.string.followers_count, follower.getFollowersCount()));
                // The old listener is removed before setChecked. Otherwise restoring the state of
                // a recycled row would fire onFollowClick and send a follow request.
                btnFollow.setOnCheckedChangeListener(null);
                // The toggle is hidden for logged-out users.
                btnFollow.setVisibility(sessionManager.isLoggedIn() ? View.VISIBLE : View.GONE);
                btnFollow.setChecked(follower.isMeFollowed());
                btnFollow.setOnCheckedChangeListener(this::onFollowClick);
                itemView.setOnClickListener(v -> {

                    // Tapping the row opens that follower's forum posts.
                    MyForumPostsActivity.start(FollowersActivity.this, follower.getUserId());
                });
            }

            void onFollowClick(CompoundButton buttonView, boolean isChecked) {

                // Captured at click time, so the callback updates the follower that was clicked
                // even if the holder is rebound to another one before the response arrives.
                Follower follower = this.follower;

                // This guard also covers the toggle firing while logged out.
                if (!sessionManager.isLoggedIn()) {
                    return;
                }
                // The checked state is not sent; the response status decides the result. True
                // counts as now following and false as not following.
                ApiClient.getApi().addFollowUser(getUserID(), follower.getUserId())
                        .enqueue(new Callback<BasicResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                                if (response.isSuccessful()) {
                                    if (response.body() == null) return;
                                    String followersCount = follower.getFollowersCount();
                                    int count = 0;
                                    // A count that is empty or not all digits starts from 0. For
                                    // example, "12" becomes "13" when the status is true and "11"
                                    // when it is false.
                                    if (!TextUtils.isEmpty(followersCount) && TextUtils.isDigitsOnly(followersCount)) {
                                        count = Integer.parseInt(followersCount);
                                    }
                                    if (response.body().isStatus()) {
                                        count += 1;
                                        follower.setIsMeFollowed(1);
                                    } else {
                                        count -= 1;
                                        follower.setIsMeFollowed(0);
                                    }
                                    follower.setFollowersCount(String.valueOf(count));
                                    // Several enclosing classes have a member named followers; the
                                    // qualified name picks this row's TextView. The row is updated
                                    // directly, without notifying the adapter, while it still shows
                                    // this follower.
                                    if (ViewHolder.this.follower == follower)
                                        ViewHolder.this.followers.setText(getString(R.string.followers_count, follower.getFollowersCount()));
                                }


                            }

                            @Override
                            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                                // On failure the toggle keeps the state the user gave it and the
                                // stored count is left unchanged.
                                t.printStackTrace();
                            }
                        });
            }
        }
    }
}
