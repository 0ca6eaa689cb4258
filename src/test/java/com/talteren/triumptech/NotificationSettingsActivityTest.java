/*
 * Checks that turning off the comment-notification switch sends one form post and updates the
 * stored session. With user 1 logged in the switch starts checked. One click must post user_id,
 * notification_type and status in that order, turn only the comment flag off in the session, and
 * leave the like flag on.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.talteren.triumptech.Activity.NotificationSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void switchUpdatesTheSessionAndSendsTypeAndValue() throws Exception {
        MockWebServer server = TestSupport.startMock();
        // The single queued reply answers the one settings post that the click makes.
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));
        TestSupport.logIn(TestSupport.USER_1);
        NotificationSettingsActivity activity = Robolectric.setupActivity(NotificationSettingsActivity.class);
        SwitchCompat comments = activity.findViewById(R.id.scCommentPostNotification);
        assertTrue(comments.isChecked());

        comments.performClick();

        RecordedRequest request = TestSupport.take(server);
        assertEquals("/api/addNotificationSetting", request.getPath());
        // After the click the switch is unchecked, which is sent as status 0 for notification type
        // 2.
        assertEquals("user_id=1&notification_type=2&status=0", request.getBody().readUtf8());
        assertFalse(new SessionManager(activity).getSession().isPostCommentNotificationEnable());
        assertTrue(new SessionManager(activity).getSession().isPostLikedNotificationEnable());
        server.shutdown();
    }
}
