/*
 * Shows one forum post as a header row with its comments listed below it, and lets the user add
 * comments and like individual comments. onCreate takes either a full ForumPost or just an id from
 * the intent. fetchPostDetail then sends two requests at once: one replaces the header post and
 * the other replaces the comment list. Two flags keep the refresh spinner running until both
 * requests have answered. Changes to the post's counters travel through a local broadcast, which
 * this activity sends after adding a comment and also receives to update its header.
 */
package com.talteren.triumptech.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.ForumPostAdapter;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.AddCommentResponse;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.ForumPost;
import com.talteren.triumptech.Response.ForumPostComment;

import im.ene.toro.CacheManager;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumPostDetailActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    Container recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.commentText)
    EditText commentText;
    @BindView(R.id.commentButton)
    TextView commentButton;

    /**
     * Stays null until the intent or fetchPost supplies it, and fetchPost can set it back to null.
     * The adapter hides the header while it is null.
     */
    ForumPost post;
    String postId;
    /**
     * The one list behind the adapter's comment rows. Comment i appears at adapter position i + 1.
     */
    ArrayList<ForumPostComment> comments = new ArrayList<>();

    Adapter adapter;
    /**
     * Listens for the post-change action and merges the counts from another screen's copy of the
     * post into the header.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.sharelikeapp.triumptech.ACTION_POST_CHANGE", intent.getAction())) {
                ForumPost post = intent.getParcelableExtra("POST");
                if (post == null)
                    return;
                // Only the three counters are copied, so the rest of the loaded post stays as it
                // is. Broadcasts for other post ids, or any broadcast that arrives before a post
                // is loaded, are ignored.
                if (ForumPostDetailActivity.this.post != null && TextUtils.equals(post.getId(), postId)) {
                    ForumPostDetailActivity.this.post.setLikeCount(post.getLikeCount());
                    ForumPostDetailActivity.this.post.setIsLiked(post.getIsLiked());
                    ForumPostDetailActivity.this.post.setCommentsCount(post.getCommentsCount());
                    adapter.notifyItemChanged(0);
                }
            }
        }
    };

    /**
     * Opening with a full post lets the header show at once, before fetchPost returns.
     */
    public static void start(Context context, ForumPost post) {
        Intent starter = new Intent(context, ForumPostDetailActivity.class);
        starter.putExtra("post", post);
        context.startActivity(starter);
    }

    /**
     * Opening with only an id leaves the header hidden until fetchPost answers.
     */
    public static void start(Context context, String postId) {
        Intent starter = new Intent(context, ForumPostDetailActivity.class);
        starter.putExtra("postId", postId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_detail);
        ButterKnife.bind(this);

        setActionbar();
        setTitle("Comments");

        // If both extras are present, the id of the parcelled post replaces the postId extra.
        postId = getIntent().getStringExtra("postId");
        post = getIntent().getParcelableExtra("post");
        // With neither extra there is nothing to load. The return skips registering the receiver
        // and sending any request.
        if (post == null && TextUtils.isEmpty(postId)) {
            finish();
            return;
        }
        if (post != null)
            postId = post.getId();

        // Pull-to-refresh reloads both the post and its comments.
        swipeRefreshLayout.setOnRefreshListener(this::fetchPostDetail);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // Gives the toro Container a cache manager, which it uses to keep playback state for
        // player rows such as the video header.
        recyclerView.setCacheManager(CacheManager.DEFAULT);

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field holds text. onCommentClick still
                // checks for empty text on its own.
                commentButton.setEnabled(commentText.getText().length() > 0);
            }
        });


        // The receiver is registered only after the adapter exists, because onReceive calls
        // adapter.notifyItemChanged. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.sharelikeapp.triumptech.ACTION_POST_CHANGE"));

        fetchPostDetail();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @OnClick(R.id.commentButton)
    public void onCommentClick() {
        String text = commentText.getText().toString();
        if (TextUtils.isEmpty(text))
            return;

        // The return also skips the clear at the end of this method, so a user who is not logged
        // in keeps the text they typed.
        if (! sessionManager.isLoggedIn()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.login_alert)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }

        // The request runs asynchronously. The text field below is cleared right after the request
        // is queued, before the server answers.
        apiInterface.addForumPostComments(getUserID(), postId, text)
                .enqueue(new Callback<AddCommentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<AddCommentResponse> call,
                                           @NonNull Response<AddCommentResponse> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On a failed call, an empty body or a missing result, neither the list
                        // nor the counters change.
                        if (! response.isSuccessful() || response.body() == null ||
                                response.body().getResult() == null)
                            return;

                        // The new comment goes at the end of the list. With 3 comments already
                        // present it appears at adapter position 4.
                        comments.add(response.body().getResult());
                        adapter.notifyDataSetChanged();
                        if (post == null)
                            return;

                        // The comment count is held as a string. For example, "12" is written back
                        // as "13".
                        String countString = post.getCommentsCount();
                        int count = 0;
                        if (! TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString))
                            count = Integer.parseInt(countString) + 1;
                        post.setCommentsCount(String.valueOf(count));
                        // Other screens listening for the post-change action update their copy of
                        // this post. This activity's own receiver also gets the broadcast, and its
                        // counts already match.
                        Intent intent = new Intent("com.sharelikeapp.triumptech.ACTION_POST_CHANGE");
                        intent.putExtra("POST", post);
                        LocalBroadcastManager.getInstance(ForumPostDetailActivity.this)
                                .sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(@NonNull Call<AddCommentResponse> call, @NonNull Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        commentText.setText("");
    }

    /**
     * Both requests run at the same time, and either may finish first.
     */
    private void fetchPostDetail() {
        fetchPost();
        fetchPostComments();
    }

    /**
     * Each flag is true while its request is still outstanding. A successful callback leaves the
     * spinner on only if the other request is still running. For example, if the post returns
     * first while fetchPostComments is still true, the spinner stays on, and it turns off when the
     * comments arrive. A failure turns the spinner off at once.
     */
    private boolean fetchPost = false;
    private boolean fetchPostComments = false;
    private void fetchPost() {
        fetchPost = true;
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getApi().getForumPost(getUserID(), postId)
                .enqueue(new Callback<ForumPost>() {
                    @Override
                    public void onResponse(@NonNull Call<ForumPost> call,
                                           @NonNull Response<ForumPost> response) {
                        fetchPost = false;
                        swipeRefreshLayout.setRefreshing(fetchPostComments);
                        // An unsuccessful response has a null body, so post becomes null and the
                        // header row is hidden.
                        post = response.body();
                        adapter.notifyItemChanged(0);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ForumPost> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        fetchPost = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void fetchPostComments() {
        fetchPostComments = true;
        swipeRefreshLayout.setRefreshing(true);
        apiInterface.getForumPostComments(getUserID(), postId)
                .enqueue(new Callback<List<ForumPostComment>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ForumPostComment>> call,
                                           @NonNull Response<List<ForumPostComment>> response) {
                        fetchPostComments = false;
                        swipeRefreshLayout.setRefreshing(fetchPost);
                        // The list is cleared before the success check, so an error response
                        // leaves it empty. onFailure, by contrast, keeps the old comments.
                        comments.clear();
                        if (response.isSuccessful() && response.body() != null) {
                            comments.addAll(response.body());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ForumPostComment>> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        fetchPostComments = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds a single list with the post header at position 0 and the comments after it.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 1 and 2 both inflate post_view and differ only in the holder class that wraps
            // it. Every other type, which is 0 in practice, is a comment row.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_view, parent, false);
                return new ForumPostAdapter.ViewHolder(ForumPostDetailActivity.this, view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_view, parent, false);
                return new ForumPostAdapter.VideoViewHolder(ForumPostDetailActivity.this, view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_comment_view, parent, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ForumPostAdapter.ViewHolder) {
                // INVISIBLE keeps the header's space while no post is loaded. itemTop is disabled
                // in both cases, so the header does not react to taps on this screen. Comment rows
                // use position - 1 to skip the header.
                if (post != null) {
                    ((ForumPostAdapter.ViewHolder) holder).itemTop.setVisibility(View.VISIBLE);
                    ((ForumPostAdapter.ViewHolder) holder).bind(post);
                } else {
                    ((ForumPostAdapter.ViewHolder) holder).itemTop.setVisibility(View.INVISIBLE);
                }
                ((ForumPostAdapter.ViewHolder) holder).itemTop.setEnabled(false);
            } else {
                ((ViewHolder) holder).bind(comments.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header, so the post still shows when there are no comments.
            return comments.size() + 1;
        }

        // Position 0 is the post header (2 = video post, 1 = regular post); the rest are comments.
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return post != null && post.isVideo() ? 2 : 1;
            } else
                return 0;
        }

        /**
         * Holds one comment row. ButterKnife binds its views in the constructor, and taps on the
         * like button reach onLikeClick.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.userAvatar)
            ImageView userAvatar;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.commentTime)
            TextView commentTime;
            @BindView(R.id.comment)
            TextView commentText;
            @BindView(R.id.likeCount)
            TextView likeCount;
            @BindView(R.id.likeButton)
            TextView likeButton;
            @BindView(R.id.itemTop)
            RelativeLayout itemTop;

            Context context;
            /**
             * This is the comment bound most recently. onLikeClick and its callback read and
             * update it.
             */
            ForumPostComment comment;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * The context is saved here because setLikeButton needs it to look up colors.
             */
            public void bind(final ForumPostComment comment) {
                this.comment = comment;
                context = itemView.getContext();

                // The avatar drawable is shown while the user's image loads.
                Glide.with(userAvatar)
                        .load(comment.getUserImage())
                        .apply(RequestOptions.placeholderOf(R.drawable.avatar))
                        .into(userAvatar);

                userName.setText(comment.getUserName());
                commentText.setText(comment.getComment());
                commentTime.setText(comment.getDate());
                likeCount.setText(comment.getLikeCount());
                setLikeButton();
            }

            /**
             * Only the text color marks the liked state. The label itself never changes.
             */
            private void setLikeButton() {
                if (comment.isLiked())
                    likeButton.setTextColor(ContextCompat.getColor(context, R.color.like_color));
                else
                    likeButton.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            }

            @OnClick(R.id.likeButton)
            public void onLikeClick() {
                // A tap that arrives before the first bind does nothing.
                if (comment == null)
                    return;
                // The server treats a like as a toggle. A true status means the comment is now
                // liked, and false means it is now unliked.
                apiInterface.addForumPostCommentLike(getUserID(), comment.getId())
                        .enqueue(new Callback<BasicResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<BasicResponse> call,
                                                   @NonNull Response<BasicResponse> response) {
                                if (! response.isSuccessful() || response.body() == null)
                                    return;
                                // The count is read when the response arrives. For example, "5"
                                // with a true status becomes "6" and sets isLiked to "1". The same
                                // "5" with a false status becomes "4" and sets isLiked to "0".
                                String countString = comment.getLikeCount();
                                int count = 0;
                                if (! TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString))
                                    count = Integer.parseInt(countString);

                                if (response.body().isStatus()) {
                                    count++;
                                    comment.setIsLiked("1");
                                } else {
                                    count--;
                                    comment.setIsLiked("0");
                                }
                                comment.setLikeCount(String.valueOf(count));
                                // The row's views are updated directly rather than through the
                                // adapter, so no other row is rebound.
                                ViewHolder.this.likeCount.setText(comment.getLikeCount());

                                setLikeButton();
                            }

                            // A failed request changes neither the count nor the color.
                            @Override
                            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {

                            }
                        });
            }
        }
    }
}
