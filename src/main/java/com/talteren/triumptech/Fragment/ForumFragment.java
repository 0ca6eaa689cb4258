/*
 * Builds the forum tab from two RecyclerViews, one for the followed categories and one for the
 * posts, both over lists the fragment owns. reload asks the server for the followed categories and
 * for the posts filtered by selectedCategory. Each reply first checks that the views are still
 * bound, since onDestroyView unbinds them and replies can arrive later. Writing a post and
 * following categories both start by fetching the full category list through withAllCategories,
 * which stops at the login prompt for a guest. A successful post refetches the feed, and closing
 * the follow dialog reloads both lists.
 */
package com.talteren.triumptech.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Activity.MyForumPostsActivity;
import com.talteren.triumptech.Adapter.ForumPostAdapter;
import com.talteren.triumptech.Fragment.Base.BaseFragment;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.ForumCategory;
import com.talteren.triumptech.Response.ForumPost;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forum tab: the followed categories, one of which filters the feed, the posts with pull to
 * refresh, and the buttons to write a post, see one's own posts and follow categories.
 */
public class ForumFragment extends BaseFragment {
    @BindView(R.id.createPost)
    TextView createPost;
    @BindView(R.id.myPost)
    TextView myPost;
    @BindView(R.id.forumCategoriesRecyclerView)
    RecyclerView forumCategoriesRecyclerView;
    @BindView(R.id.forumRecyclerView)
    Container forumRecyclerView;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.loadingView)
    FrameLayout loadingView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    Unbinder unbinder;
    /**
     * Filled by fetchCategories and read by position in CategoryAdapter.
     */
    final ArrayList<ForumCategory> categories = new ArrayList<>();
    /**
     * Handed to ForumPostAdapter by reference: fetchPosts refills it in place and notifies, and
     * the adapter's broadcast receiver may replace entries in it.
     */
    final ArrayList<ForumPost> posts = new ArrayList<>();
    ForumPostAdapter postAdapter;
    CategoryAdapter categoryAdapter;
    /**
     * The category that filters the feed; "" shows every post.
     */
    String selectedCategory = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        unbinder = ButterKnife.bind(this, view);
        forumCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter();
        forumCategoriesRecyclerView.setAdapter(categoryAdapter);
        forumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        postAdapter = new ForumPostAdapter(getContext(), posts);
        forumRecyclerView.setAdapter(postAdapter);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        // On the first load only the loading view shows; fetchPosts reveals the content when a
        // reply or a failure arrives.
        loadingView.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the adapter calls ForumPostAdapter.onDetachedFromRecyclerView, which
        // unregisters its broadcast receiver before the views go away.
        forumRecyclerView.setAdapter(null);
        // After this the bound fields are null, and the network callbacks check for that null.
        unbinder.unbind();
    }

    private void reload() {
        fetchCategories();
        fetchPosts();
    }

    private void fetchCategories() {
        apiInterface.getForumCategories(getUserID()).enqueue(new Callback<List<ForumCategory>>() {
            @Override
            public void onResponse(@NonNull Call<List<ForumCategory>> call, @NonNull Response<List<ForumCategory>> response) {
                // Skipped once the view is gone; a reply with no body leaves the categories
                // already shown.
                if (unbinder == null || forumCategoriesRecyclerView == null || response.body() == null)
                    return;
                categories.clear();
                categories.addAll(response.body());
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<List<ForumCategory>> call, @NonNull Throwable t) {
            }
        });
    }

    private void fetchPosts() {
        // The refresh spinner runs for pull to refresh, a category tap, a reload and a new post
        // alike.
        swipeRefreshLayout.setRefreshing(true);
        apiInterface.getForumPosts(getUserID(), selectedCategory, "").enqueue(new Callback<List<ForumPost>>() {
            @Override
            public void onResponse(@NonNull Call<List<ForumPost>> call, @NonNull Response<List<ForumPost>> response) {
                // unbind sets swipeRefreshLayout to null, so null means the view was destroyed and
                // no view may be touched.
                if (swipeRefreshLayout == null)
                    return;
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // A reply with no body empties the feed and shows the empty view, whereas a
                // failure keeps the posts already shown.
                posts.clear();
                if (response.body() != null)
                    posts.addAll(response.body());
                postAdapter.notifyDataSetChanged();
                // The empty view is only updated on a reply, never on a failure.
                emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<List<ForumPost>> call, @NonNull Throwable t) {
                if (swipeRefreshLayout == null)
                    return;
                swipeRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A logged-in user picks a category, writes a title and a description, and sends the post.
     */
    public void onCreatePostClick() {
        withAllCategories(this::showCreatePost);
    }

    /**
     * For a logged-in user, hands every category to the action; a user who is not logged in gets
     * the login prompt.
     */
    private void withAllCategories(Consumer<List<ForumCategory>> action) {
        // A guest gets the login prompt and no request is sent.
        if (!sessionManager.isLoggedIn()) {
            sessionCheck();
            return;
        }
        apiInterface.getAllForumCategories(getUserID()).enqueue(new Callback<List<ForumCategory>>() {
            @Override
            public void onResponse(@NonNull Call<List<ForumCategory>> call, @NonNull Response<List<ForumCategory>> response) {
                // Dropped if the fragment has lost its activity, since both actions build dialogs
                // on it.
                if (response.body() != null && getActivity() != null)
                    action.accept(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<ForumCategory>> call, @NonNull Throwable t) {
                // Unlike the feed loads, a failure here is reported to the user.
                showToast(getString(R.string.serverError));
            }
        });
    }

    private void showCreatePost(List<ForumCategory> all) {
        View form = getLayoutInflater().inflate(R.layout.dialog_create_post, null);
        Spinner category = form.findViewById(R.id.postCategory);
        EditText title = form.findViewById(R.id.postTitle);
        EditText description = form.findViewById(R.id.postDescription);
        List<String> names = new ArrayList<>();
        // names follows the order of all, so the spinner's selected position indexes all directly:
        // picking the third name sends the id of all.get(2).
        for (ForumCategory forumCategory : all)
            names.add(forumCategory.getName());
        category.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_post)
                .setView(form)
                .setPositiveButton(R.string.post, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set after show so that the button no longer dismisses on its own: an empty or blank
        // title shows an error and the dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (title.getText().toString().trim().isEmpty()) {
                title.setError(getString(R.string.enter_title));
                return;
            }
            // With no categories there is nothing to post under, so the tap does nothing and the
            // dialog stays open.
            if (all.isEmpty())
                return;
            String catId = all.get(category.getSelectedItemPosition()).getId();
            dialog.dismiss();
            // Title and description are trimmed before sending; the description may be empty.
            sendPost(catId, title.getText().toString().trim(), description.getText().toString().trim());
        });
    }

    private void sendPost(String catId, String title, String description) {
        showProgress(true);
        // The host must be a BaseActivity, whose createPartFromString wraps each value as a
        // request part.
        BaseActivity activity = (BaseActivity) getActivity();
        // Only the user, category, title and description vary; the other arguments are the same
        // constants on every post.
        apiInterface.addForumPost(activity.createPartFromString(getUserID()), activity.createPartFromString(catId),
                activity.createPartFromString(title), activity.createPartFromString(description),
                activity.createPartFromString(""), activity.createPartFromString("0"), activity.createPartFromString("0"),
                null, new ArrayList<>()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                showProgress(false);
                // A refused post shows the server's message; a reply with no body shows nothing.
                if (response.body() != null && response.body().isStatus()) {
                    // The feed is refetched only if the view still exists.
                    if (swipeRefreshLayout != null)
                        fetchPosts();
                } else if (response.body() != null) {
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                showProgress(false);
                showToast(getString(R.string.serverError));
            }
        });
    }

    public void onMyPostClick() {
        if (!sessionManager.isLoggedIn()) {
            sessionCheck();
            return;
        }
        // Opens the logged-in user's own posts by passing their id.
        MyForumPostsActivity.start(getContext(), getUserID());
    }

    /**
     * Lists every category, checked where followed; each change follows or unfollows it, and
     * closing the list reloads the tab.
     */
    public void onAddCategoriesClick() {
        withAllCategories(all -> {
            // names and followed run parallel to all, so which in the click callback indexes all
            // directly.
            String[] names = new String[all.size()];
            boolean[] followed = new boolean[all.size()];
            for (int i = 0; i < all.size(); i++) {
                names[i] = all.get(i).getName();
                followed[i] = all.get(i).isFollowed();
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.follow_categories)
                    .setMultiChoiceItems(names, followed, (dialog, which, isChecked) ->
                            apiInterface.addFollowCategory(getUserID(), all.get(which).getId()).enqueue(new Callback<BasicResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                                }

                                @Override
                                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                                }
                            }))
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(dialog -> {
                        if (swipeRefreshLayout != null)
                            reload();
                    })
                    .show();
        });
    }

    /**
     * The followed categories; a tap filters the feed by that category, a second tap clears it.
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_forum_category, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ForumCategory category = categories.get(position);
            TextView name = (TextView) holder.itemView;
            name.setText(category.getName());
            // Only the category whose id equals selectedCategory is coloured as selected.
            boolean selected = category.getId().equals(selectedCategory);
            name.setTextColor(ContextCompat.getColor(name.getContext(), selected ? R.color.colorAccent : R.color.text_color));
            name.setOnClickListener(v -> {
                // selected was captured at bind time, and notifyDataSetChanged rebinds every row
                // after each tap, so it is current when tapped. Tapping the selected category
                // returns the feed to all posts, and tapping another category switches to it.
                selectedCategory = selected ? "" : category.getId();
                notifyDataSetChanged();
                // Refetches the posts with the new filter.
                fetchPosts();
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
