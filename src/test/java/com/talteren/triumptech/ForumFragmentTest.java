/*
 * Robolectric tests of MainActivity's forum tab against the RestServer from
 * TestSupport.startStandIn, logged in as USER_1. setUp switches the bottom navigation to the forum
 * tab and waits until the category list and the feed each hold two items, so every test starts
 * from that loaded state. The tests cover filtering the feed by a followed category, posting
 * through the create dialog, opening the member's own posts, and liking and then unliking a post.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.MyForumPostsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
    private RestServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startStandIn();
        TestSupport.logIn(TestSupport.USER_1);
        activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_forum);
        // The category list is checked for null first because the forum fragment's views exist
        // only after the tab switch has been carried out.
        TestSupport.idleUntil(() -> list(R.id.forumCategoriesRecyclerView) != null
                && list(R.id.forumCategoriesRecyclerView).getAdapter().getItemCount() == 2 && posts().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays the list out on a 1000 by 2000 box before each use, so view holders exist for the rows
     * read; returns null while the forum views are not there yet.
     */
    private RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        return list;
    }

    private RecyclerView.Adapter<?> posts() {
        return list(R.id.forumRecyclerView).getAdapter();
    }

    private String title(int position) {
        View row = list(R.id.forumRecyclerView).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.postTitle)).getText().toString();
    }

    @Test
    public void aFollowedCategoryFiltersTheFeed() throws Exception {
        // Category rows are plain TextViews, and position 0 is expected to be "Food".
        TextView food = (TextView) list(R.id.forumCategoriesRecyclerView).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Food", food.getText().toString());

        food.performClick();
        // Following the category narrows the feed from two posts to one.
        TestSupport.idleUntil(() -> posts().getItemCount() == 1);
        assertEquals("Best mohinga?", title(0));
    }

    @Test
    public void aNewPostIsSentAndShown() throws Exception {
        activity.findViewById(R.id.createPost).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.postTitle)).setText("Cheap rooms?");
        ((EditText) dialog.findViewById(R.id.postDescription)).setText("Near the lake");
        // The positive button sends the post; idling the main looper lets the dialog's click
        // handling finish before the test waits on the feed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.idleUntil(() -> posts().getItemCount() == 3);
        // The feed grows from 2 to 3 items, and the new post is expected first, at position 0.
        assertEquals("Cheap rooms?", title(0));
    }

    @Test
    public void myPostsOpensTheMembersPosts() throws Exception {
        activity.findViewById(R.id.myPost).performClick();
        // The my-posts button passes the logged-in id "1" as the userId extra, and that same
        // intent then starts MyForumPostsActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("userId"));

        MyForumPostsActivity posts = Robolectric.buildActivity(MyForumPostsActivity.class, intent).setup().get();
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, posts.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aLikeCountsAsTheServerSaysAndASecondTakesItBack() throws Exception {
        // Uses the post at position 1: the first tap is expected to show "1" and the second to
        // bring it back to "0", each count as the server returns it.
        TextView likes = list(R.id.forumRecyclerView).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeCount);
        View like = list(R.id.forumRecyclerView).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeButton);

        like.performClick();
        TestSupport.idleUntil(() -> "1".equals(likes.getText().toString()));
        like.performClick();
        TestSupport.idleUntil(() -> "0".equals(likes.getText().toString()));
    }
}
