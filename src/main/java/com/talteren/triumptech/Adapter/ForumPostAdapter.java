/*
 * Shows forum posts in a RecyclerView, picking a plain or a video holder for each post, and keeps
 * rows in step with like changes made anywhere in the app. A like tap in a holder calls the
 * server, updates that ForumPost's liked flag and count, rebinds the row if it still shows that
 * post, and broadcasts ACTION_POST_CHANGE with the post attached. The adapter's receiver is
 * registered only while the adapter is attached to a RecyclerView. It replaces every list entry
 * with the same id and refreshes those rows. The posts list belongs to the caller, who fills it
 * and calls the notify methods.
 */
package com.talteren.triumptech.Adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talteren.triumptech.Activity.ForumPostDetailActivity;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.ForumPost;
import com.talteren.triumptech.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forum feed: one post_view a post (a video post plays its video). While attached it follows
 * the ACTION_POST_CHANGE broadcast, so counts changed on another screen show here too.
 */
public class ForumPostAdapter extends RecyclerView.Adapter<ForumPostAdapter.ViewHolder> {
    /**
     * Local broadcast action; the intent carries the changed ForumPost as the "POST" parcelable
     * extra.
     */
    public static final String ACTION_POST_CHANGE = "com.sharelikeapp.triumptech.ACTION_POST_CHANGE";
    private final Context context;
    /**
     * Kept by reference, so entries the receiver replaces also change in the list the caller owns.
     */
    private final List<ForumPost> posts;

    /**
     * Handles ACTION_POST_CHANGE, including the broadcast this adapter's own holders send after a
     * like.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "POST" extra is ignored.
            ForumPost changed = intent.getParcelableExtra("POST");
            if (changed == null)
                return;
            // The loop does not stop at the first match, so every entry with that id is replaced
            // by the same object and redrawn.
            for (int i = 0; i < posts.size(); i++) {
                if (TextUtils.equals(posts.get(i).getId(), changed.getId())) {
                    posts.set(i, changed);
                    notifyItemChanged(i);
                }
            }
        }
    };

    public ForumPostAdapter(Context context, List<ForumPost> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Paired with the unregister in onDetachedFromRecyclerView, so rows only hear changes
        // while the adapter is set on a list.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_POST_CHANGE));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks a video post and 1 any other; onCreateViewHolder reads the same codes.
        return posts.get(position).isVideo() ? 2 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_view, parent, false);
        // Both types inflate post_view; the video holder differs only in how bind shows the media.
        return viewType == 2 ? new VideoViewHolder(context, view) : new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(posts.get(position));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * One post: author, avatar, date, title, text, first photo, and the like and comment counts.
     * A like is counted as the server's status says; a tap on itemTop opens the post.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemTop;
        final Context context;
        final ImageView userAvatar, postImage;
        final TextView userName, postDate, postTitle, postText, likeCount, likeButton, commentCount;
        /**
         * The post last bound. The click listeners are set once in the constructor and read this
         * field at tap time, so a recycled holder opens or likes the post it shows now.
         */
        ForumPost post;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemTop = itemView.findViewById(R.id.itemTop);
            userAvatar = itemView.findViewById(R.id.userAvatar);
            userName = itemView.findViewById(R.id.userName);
            postDate = itemView.findViewById(R.id.postDate);
            postTitle = itemView.findViewById(R.id.postTitle);
            postText = itemView.findViewById(R.id.postText);
            postImage = itemView.findViewById(R.id.postImage);
            likeCount = itemView.findViewById(R.id.likeCount);
            likeButton = itemView.findViewById(R.id.likeButton);
            commentCount = itemView.findViewById(R.id.commentCount);
            itemTop.setOnClickListener(v -> ForumPostDetailActivity.start(context, post));
            likeButton.setOnClickListener(v -> onLikeClick());
        }

        public void bind(ForumPost post) {
            this.post = post;
            Glide.with(userAvatar).load(post.getUserImage())
                    .apply(RequestOptions.placeholderOf(R.drawable.avatar)).into(userAvatar);
            userName.setText(post.getUserName());
            postDate.setText(post.getDate());
            postTitle.setText(post.getTitle());
            postText.setText(post.getDescription());
            // A null or empty image list hides the photo view; otherwise only the first image is
            // shown, e.g. three images show images.get(0).
            boolean photo = post.getImages() != null && !post.getImages().isEmpty();
            postImage.setVisibility(photo ? View.VISIBLE : View.GONE);
            if (photo)
                Glide.with(postImage).load(post.getImages().get(0)).into(postImage);
            likeCount.setText(post.getLikeCount());
            commentCount.setText(post.getCommentsCount());
            // isLiked is the string "1" when liked; any other value, null included, gives the
            // plain text colour.
            likeButton.setTextColor(ContextCompat.getColor(context,
                    "1".equals(post.getIsLiked()) ? R.color.like_color : R.color.text_color));
        }

        void onLikeClick() {
            // A guest gets a dialog and no request is sent.
            SessionManager sessionManager = new SessionManager(context);
            if (!sessionManager.isLoggedIn()) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.login_alert)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }
            // Captured at tap time: if the holder is rebound to another post before the reply, the
            // update still goes to this post and the row is not redrawn with it.
            ForumPost liked = post;
            ApiClient.getApi().addForumPostLike(sessionManager.getUserId(), liked.getId())
                    .enqueue(new Callback<BasicResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                            if (!response.isSuccessful() || response.body() == null)
                                return;
                            String countString = liked.getLikeCount();
                            int count = 0;
                            // A missing or non-numeric count starts from 0. For example, "7"
                            // becomes 8 when status is true and 6 when it is false.
                            if (!TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString))
                                count = Integer.parseInt(countString);
                            // The reply's status decides the direction: true is read as liked and
                            // adds one, false as not liked and takes one away.
                            count += response.body().isStatus() ? 1 : -1;
                            liked.setIsLiked(response.body().isStatus() ? "1" : "0");
                            liked.setLikeCount(String.valueOf(count));
                            // Reference check: the row is rebound only if this holder still shows
                            // the same object.
                            if (liked == post)
                                bind(liked);
                            // Every attached ForumPostAdapter receives this, including this one,
                            // whose receiver swaps in liked by id and calls notifyItemChanged.
                            Intent intent = new Intent(ACTION_POST_CHANGE);
                            intent.putExtra("POST", liked);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        @Override
                        public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                        }
                    });
        }
    }

    /**
     * A video post: the post as above, and its video playing in post_view's VideoView.
     */
    public static class VideoViewHolder extends ViewHolder {
        final VideoView videoView;

        public VideoViewHolder(Context context, View itemView) {
            super(context, itemView);
            videoView = itemView.findViewById(R.id.videoView);
        }

        /**
         * Runs the shared bind first, then hides the photo view and shows the VideoView even when
         * the post also has images.
         */
        @Override
        public void bind(ForumPost post) {
            super.bind(post);
            postImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(post.getVideo()));
            // Starts once prepared and loops, so the video replays for as long as the row shows
            // it; each rebind sets a new URI and listener.
            videoView.setOnPreparedListener(player -> {
                player.setLooping(true);
                videoView.start();
            });
        }
    }
}
