/*
 * Robolectric tests of FeedbackActivity's ratings screen. Each test opens the screen with a
 * Restaurant built from JSON and waits until the loading view is gone. One test serves a scripted
 * MockWebServer answer and checks the average, the total and the review list. The other uses the
 * RestServer from TestSupport.startStandIn, where place "2" has no ratings, and checks the empty
 * state.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talteren.triumptech.Activity.FeedbackActivity;
import com.talteren.triumptech.Response.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Builds the Restaurant through Gson, so only id and name are set, and passes it as the "rest"
     * extra.
     */
    private static FeedbackActivity open(String id) {
        Restaurant place = new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Place\"}", Restaurant.class);
        return Robolectric.buildActivity(FeedbackActivity.class, new Intent().putExtra("rest", place)).setup().get();
    }

    @Test
    public void showsTheAverageTheCountAndTheReviews() throws Exception {
        MockWebServer server = TestSupport.startMock();
        // Two ratings of 1 and three of 5 give (1·2 + 5·3) / 5 = 17 / 5 = 3.4, the average checked
        // below, while rateCount "5" is the total shown as "5 total".
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"info\":{\"id\":\"1\",\"rateCount\":\"5\","
                + "\"rateCounts\":[{\"rate\":\"1\",\"noRates\":\"2\"},{\"rate\":\"5\",\"noRates\":\"3\"}],"
                + "\"ratings\":[{\"name\":\"Su Su\",\"rate\":\"5\",\"feedback_text\":\"Great\",\"date\":\"2026-11-02\"}]}}"));
        FeedbackActivity activity = open("1");
        TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        assertEquals("3.4", ((TextView) activity.findViewById(R.id.tv_total_number_rating)).getText().toString());
        assertEquals("5 total", ((TextView) activity.findViewById(R.id.tv_total_pemberi_bintang)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_review)).getAdapter().getItemCount());
        server.shutdown();
    }

    @Test
    public void aPlaceWithoutRatingsShowsTheEmptyView() throws Exception {
        RestServer server = TestSupport.startStandIn();
        FeedbackActivity activity = open("2");
        TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        // With no ratings the expected average text is ".0", with no digit before the point.
        assertEquals(".0", ((TextView) activity.findViewById(R.id.tv_total_number_rating)).getText().toString());
        // Checks for a null adapter rather than zero items, since the empty case sets no adapter
        // at all.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rv_review)).getAdapter());
        server.stop();
    }
}
