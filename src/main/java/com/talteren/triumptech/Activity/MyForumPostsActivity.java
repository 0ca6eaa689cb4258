/*
 * Lists the forum posts of the member whose id arrives in the userId extra; the request also
 * carries the signed-in user's own id. The posts list is final and shared with the adapter, so
 * each load clears and refills that same list and then notifies the adapter instead of building a
 * new one. The refresh indicator is switched on at the start of every fetch and off in both
 * callbacks.
 */
package com.talteren.triumptech.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.ForumPostAdapter;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.ForumPost;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One member's forum posts, with pull to refresh and an empty view.
 */
public class MyForumPostsActivity extends BaseActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    View emptyView;
    final ArrayList<ForumPost> posts = new ArrayList<>();
    ForumPostAdapter adapter;
    String userId;

    /**
     * Launch helper that puts the member id under the userId key that onCreate reads back; any
     * other caller must use the same key.
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, MyForumPostsActivity.class);
        starter.putExtra("userId", userId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_forum_posts);
        setActionbar();
        setTitle(R.string.posts);
        userId = getIntent().getStringExtra("userId");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForumPostAdapter(this, posts);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::fetchPosts);
        // This is the first load; later loads come from the pull-to-refresh gesture.
        fetchPosts();
    }

    private void fetchPosts() {
        swipeRefreshLayout.setRefreshing(true);
        // The first argument is the signed-in user taken from the session, and the second is the
        // member taken from the extra.
        apiInterface.getMyForumPosts(getUserID(), userId).enqueue(new Callback<List<ForumPost>>() {
            @Override
            public void onResponse(@NonNull Call<List<ForumPost>> call, @NonNull Response<List<ForumPost>> response) {
                swipeRefreshLayout.setRefreshing(false);
                posts.clear();
                if (response.body() != null)
                    posts.addAll(response.body());
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<List<ForumPost>> call, @NonNull Throwable t) {
                // On failure the list and the empty view keep whatever the last successful load
                // left.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
