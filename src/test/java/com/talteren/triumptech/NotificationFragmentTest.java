/*
 * Checks the notifications list, both in the main screen's tab and in its own screen, against the
 * RestServer, with user 1 logged in before each test. Two tests first post a like by user 2 on
 * post 2 straight to the server over OkHttp, so exactly one notification exists when a screen
 * loads. The list helper lays the RecyclerView out on each call so that its first view holder can
 * be clicked. A third test switches tabs while holding the server object's monitor and passes if
 * nothing throws afterwards.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talteren.triumptech.Activity.ForumPostDetailActivity;
import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startStandIn();
        TestSupport.logIn(TestSupport.USER_1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Su Su follows Aung Aung and likes his post; he is notified of the like.
     */
    private void likeAsSuSu() throws Exception {
        // Sends user_id 2 and post_id 2 as form fields; the response is closed unread because only
        // the stored like matters to the tests.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + TestSupport.PORT + "/api/addForumPostLike")
                .post(new okhttp3.FormBody.Builder().add("user_id", "2").add("post_id", "2").build()).build()).execute();
        response.close();
    }

    /**
     * Returns null until the screen has put its list in place. Otherwise each call measures and
     * lays the list out at 1000 by 1000, so view holders exist for the positions the tests ask
     * about.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvItems);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
        }
        return list;
    }

    @Test
    public void theTabListsNotificationsAndOpensAPostRelatedOne() throws Exception {
        likeAsSuSu();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        // The null check on the list comes before the adapter check, since calling getAdapter on a
        // null list would throw inside the wait.
        TestSupport.idleUntil(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 1);

        TextView message = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notificationMessage);
        assertEquals("Su Su liked your post", message.getText().toString());
        ((android.view.View) message.getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPostDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The post id in the extra is the same one the like was posted on.
        assertEquals("2", intent.getStringExtra("postId"));
    }

    @Test
    public void aReplyAfterTheTabWasLeftIsIgnored() throws Exception {
        // Both tab switches and looper idles run while this test holds the server object's
        // monitor. Any server code that synchronizes on that object therefore cannot answer until
        // the tab has been left. The test passes if settling afterwards raises nothing.
        synchronized (server) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            BottomNavigationView navigation = activity.findViewById(R.id.navigation);
            navigation.setSelectedItemId(R.id.navigation_notifications);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            navigation.setSelectedItemId(R.id.navigation_profile);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        TestSupport.settle();
    }

    @Test
    public void theScreenShowsANotificationsMessageOnTap() throws Exception {
        likeAsSuSu();
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        // On this screen the adapter may still be null after the list exists, so it is checked
        // before its count is read.
        TestSupport.idleUntil(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == 1);

        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap opens a dialog, and its standard message view holds the notification text.
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Su Su liked your post", text.getText().toString());
    }
}
