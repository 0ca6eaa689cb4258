/*
 * Checks the rating screen's submit against a MockWebServer, with user 1 logged in and the screen
 * opened for place id 3 with four stars already set. Each test queues its own reply, or none. On
 * success a multipart body is sent and the screen finishes with the server's message; a false
 * status shows the message and keeps the screen; an empty feedback text stops before any request.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talteren.triumptech.Activity.RateActivity;
import com.talteren.triumptech.Response.Restaurant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    private MockWebServer server;
    private RateActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startMock();
        TestSupport.logIn(TestSupport.USER_1);
        // Only id, name and cat are set on the place that the screen receives as the rest extra.
        Restaurant place = new Gson().fromJson("{\"id\":\"3\",\"name\":\"City Clinic\",\"cat\":\"3\"}", Restaurant.class);
        activity = Robolectric.buildActivity(RateActivity.class, new Intent().putExtra("rest", place)).setup().get();
        ((AppCompatRatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsTheStarsAndTheTextAndClosesOnSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"msg\":\"Thanks\"}"));
        // The four stars set in setUp show the Very good label.
        assertEquals("Very good", ((TextView) activity.findViewById(R.id.tvRatingScale)).getText().toString());
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("Kind doctors");

        activity.findViewById(R.id.btnSubmit).performClick();

        String body = TestSupport.take(server).getBody().readUtf8();
        // In multipart form data each value follows a blank line after its part header and ends
        // with CRLF, so "\r\n\r\n4\r\n" matches the rate field's value 4. contains checks only
        // that each part is present.
        for (String part : new String[]{"name=\"userId\"", "\r\n\r\n1\r\n", "name=\"rate\"", "\r\n\r\n4\r\n",
                "name=\"feedback_text\"", "\r\n\r\nKind doctors\r\n", "name=\"restId\"", "\r\n\r\n3\r\n"})
            assertTrue(part, body.contains(part));
        // Order is checked only for rate coming before feedback_text.
        assertTrue(body.indexOf("name=\"rate\"") < body.indexOf("name=\"feedback_text\""));
        // The success reply's msg becomes the toast once the screen finishes.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFalseStatusShowsTheMessageAndStays() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":false,\"msg\":\"Feedback not saved\"}"));
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("Again");

        activity.findViewById(R.id.btnSubmit).performClick();

        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Feedback not saved", ShadowToast.getTextOfLatestToast());
        // With status false the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyTextSendsNothing() throws Exception {
        activity.findViewById(R.id.btnSubmit).performClick();
        TestSupport.settle();

        assertEquals("Please fill in feedback text box", ShadowToast.getTextOfLatestToast());
        // No reply was queued in this test, so a zero count shows that the empty-text check
        // stopped the submit.
        assertEquals(0, server.getRequestCount());
    }
}
