/*
 * Robolectric test of FollowersActivity against a MockWebServer that answers in queue order: first
 * the followers list, then the follow call. It checks that the single row shows the follower
 * count. It then checks that tapping the follow button sends user_id and user_to_id as a form body
 * and moves the count from 12 to 13. Finally it checks that tapping the row opens
 * MyForumPostsActivity for that follower.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talteren.triumptech.Activity.FollowersActivity;
import com.talteren.triumptech.Activity.MyForumPostsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FollowersActivityTest {

    @Test
    public void listsAFollowerWhoseToggleMovesTheCountAndOpensTheirPosts() throws Exception {
        MockWebServer server = TestSupport.startMock();
        // With isMeFollowed 0 the tap is expected to follow, moving the shown count from 12 to 13.
        server.enqueue(new MockResponse().setBody("[{\"userId\":\"2\",\"name\":\"Su Su\",\"followersCount\":\"12\",\"isMeFollowed\":0}]"));
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));
        // Logs in USER_1, whose id "1" is the user_id expected in the follow request.
        TestSupport.logIn(TestSupport.USER_1);
        FollowersActivity activity = Robolectric.setupActivity(FollowersActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Measures and lays out the list by hand so that findViewHolderForAdapterPosition finds a
        // bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView count = row.findViewById(R.id.followers);
        assertEquals("12 followers", count.getText().toString());

        row.findViewById(R.id.btnFollow).performClick();
        TestSupport.idleUntil(() -> count.getText().toString().equals("13 followers"));
        // The first request taken is the followers list, which is discarded; the second is the
        // follow call whose body is checked.
        TestSupport.take(server);
        assertEquals("user_id=1&user_to_id=2", TestSupport.take(server).getBody().readUtf8());

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyForumPostsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("userId"));
        server.shutdown();
    }
}
