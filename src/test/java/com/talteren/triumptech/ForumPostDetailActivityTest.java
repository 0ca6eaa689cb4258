/*
 * Robolectric tests of ForumPostDetailActivity for post "9", backed by a MockWebServer dispatcher
 * that answers by path. It serves the post, its one comment and the added comment, and returns
 * {"status":true} for anything else. The adapter shows the post at position 0 with the comments
 * after it, so setUp waits for two items and the post title. The postMissing flag makes the post
 * request fail with 404, for the test of a screen without a loaded post.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talteren.triumptech.Activity.ForumPostDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ForumPostDetailActivityTest {
    /**
     * Comment JSON template where the two %s are the comment id and its text; likeCount starts at
     * "7" and isLiked at "0".
     */
    private static final String COMMENT = "{\"id\":\"%s\",\"comment\":\"%s\",\"userName\":\"Su Su\",\"likeCount\":\"7\",\"isLiked\":\"0\"}";
    private MockWebServer server;
    private ForumPostDetailActivity activity;
    private RecyclerView list;
    private boolean postMissing;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startMock();
        // A dispatcher answers by path, so the order in which the activity sends its requests does
        // not affect what it gets back.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Checked first so that, when set, only the post request gets 404 while the
                // comments and other calls still succeed.
                if (postMissing && path.startsWith("/api/getForumPost?"))
                    return new MockResponse().setResponseCode(404);
                // getForumPost and getForumPostComments are matched by prefix because their
                // parameters sit in the query string. addForumPostComments is matched exactly
                // because its data comes in the form body.
                String body = path.startsWith("/api/getForumPost?")
                        ? "{\"id\":\"9\",\"title\":\"Inle trip\",\"likeCount\":\"1\",\"commentsCount\":\"5\",\"isVideo\":\"0\"}"
                        : path.startsWith("/api/getForumPostComments") ? "[" + String.format(COMMENT, "31", "Nice") + "]"
                        : path.equals("/api/addForumPostComments") ? "{\"status\":true,\"result\":" + String.format(COMMENT, "32", "Me too") + "}"
                        : "{\"status\":true}";
                return new MockResponse().setBody(body);
            }
        });
        TestSupport.logIn(TestSupport.USER_1);
        activity = Robolectric.buildActivity(ForumPostDetailActivity.class, new Intent().putExtra("postId", "9")).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2 && text(row(0), R.id.postTitle).equals("Inle trip"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Measures and lays out on every call, so the requested row has a bound view holder even after
     * the adapter has changed.
     */
    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostAndItsComments() {
        assertEquals("Inle trip", text(row(0), R.id.postTitle));
        assertEquals("5", text(row(0), R.id.commentCount));
        assertEquals("Nice", text(row(1), R.id.comment));
    }

    @Test
    public void addsACommentAndCountsIt() throws Exception {
        ((EditText) activity.findViewById(R.id.commentText)).setText("Me too");
        activity.findViewById(R.id.commentButton).performClick();

        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The first two requests are the post and its comments; the third is the new comment,
        // whose text is URL-encoded with the space as %20.
        TestSupport.take(server);
        TestSupport.take(server);
        assertEquals("user_id=1&post_id=9&comment=Me%20too", TestSupport.take(server).getBody().readUtf8());
        // The comment count rises from 5 to 6, and the new comment lands at position 2, after the
        // existing one, while the input field is cleared.
        assertEquals("6", text(row(0), R.id.commentCount));
        assertEquals("Me too", text(row(2), R.id.comment));
        assertEquals("", ((EditText) activity.findViewById(R.id.commentText)).getText().toString());
    }

    @Test
    public void withoutItsPostTheScreenStillTakesChangesAndComments() throws Exception {
        // Set before building a second activity, so only that activity's post request gets the
        // 404.
        postMissing = true;
        activity = Robolectric.buildActivity(ForumPostDetailActivity.class, new Intent().putExtra("postId", "9")).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // The test expects a post-change broadcast carrying a post with only id "9" to bring the
        // list to two items even though the post request failed, and then a comment to make three.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.sharelikeapp.triumptech.ACTION_POST_CHANGE")
                .putExtra("POST", new com.google.gson.Gson().fromJson("{\"id\":\"9\"}", com.talteren.triumptech.Response.ForumPost.class)));
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.commentText)).setText("Me too");
        activity.findViewById(R.id.commentButton).performClick();

        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void likesAComment() throws Exception {
        // Liking the comment at position 1 is expected to move its likeCount from 7 to 8.
        row(1).findViewById(R.id.likeButton).performClick();

        TestSupport.idleUntil(() -> text(row(1), R.id.likeCount).equals("8"));
    }

    @Test
    public void anEmptyCommentSendsNothing() throws Exception {
        activity.findViewById(R.id.commentButton).performClick();
        // setUp made exactly two requests, so an empty comment must send none and the count stays
        // at 2.
        TestSupport.settle();

        assertEquals(2, server.getRequestCount());
    }
}
