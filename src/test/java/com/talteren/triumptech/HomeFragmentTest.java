/*
 * Robolectric tests of MainActivity's home tab against the RestServer from
 * TestSupport.startStandIn. They cover the dashboard banners and grids, the hotel shortcut, and
 * what each kind of banner opens. setUp builds the activity while holding the server's monitor,
 * then waits for the content pane to show. One test switches to a MockWebServer to check two
 * things: a failed place lookup hides the progress dialog, and an answer that arrives after the
 * tab is left starts no activity.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.RestaurantDetails;
import com.talteren.triumptech.Activity.RestaurantsActivity;
import com.talteren.triumptech.Response.Restaurant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private RestServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startStandIn();
        // The stand-in answers only once the screen is shown: Robolectric runs the main looper
        // between onResume and attaching the window, where an early answer finds the tab not
        // yet visible (on a device the window is attached first).
        synchronized (server) {
            activity = Robolectric.setupActivity(MainActivity.class);
        }
        // The content pane turning visible is the signal the tests wait on for the dashboard data
        // to be in place.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.contentPan).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // On a wide screen the grids have several columns: each is as high as its rows.
    @Config(qualifiers = "w1080dp-h1920dp")
    @Test
    public void dashboardFillsTheBannersAndBothGrids() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sliderOut).getVisibility());
        // Resumes the home fragment again and waits for the content pane, so the counts below are
        // read after that reload under the wide-screen qualifiers.
        activity.getSupportFragmentManager().findFragmentById(R.id.container).onResume();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.contentPan).getVisibility() == View.VISIBLE);
        // Two banners and three places in each grid are what the server's dashboard answer holds.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.popularRestaurant)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.nearestRestaurant)).getAdapter().getItemCount());
        RecyclerView grid = activity.findViewById(R.id.popularRestaurant);
        // Compares the bottom of the last laid-out child with the grid's own height.
        assertEquals(grid.getHeight(), grid.getChildAt(grid.getChildCount() - 1).getBottom());
    }

    @Test
    public void hotelShortcutOpensTheHotelList() {
        activity.findViewById(R.id.hotel).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantsActivity.class.getName(), intent.getComponent().getClassName());
        // The shortcut must pass category "2" and nearest false; reading with a default of true
        // makes assertFalse prove the extra was really set.
        assertEquals("2", intent.getStringExtra("cat"));
        assertFalse(intent.getBooleanExtra("nearest", true));
    }

    @Test
    public void bannerWithAPlaceIdOpensThatPlace() throws Exception {
        ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0).performClick();
        // A place banner first looks the place up on the server, so the test idles until an
        // activity has been started.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantDetails.class.getName(), intent.getComponent().getClassName());
        // The place from the server's answer travels as the Serializable "rest" extra.
        assertEquals("Golden Bowl", ((Restaurant) intent.getSerializableExtra("rest")).getName());
    }

    @Test
    public void aPlaceBannerHidesTheProgressOnAnErrorAndOpensNothingOnceTheTabIsLeft() throws Exception {
        // From here the requests are answered by the mock, and the first one gets 404.
        server.stop();
        MockWebServer mock = TestSupport.startMock();
        mock.enqueue(new MockResponse().setResponseCode(404));
        View banner = ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        banner.performClick();
        // The error answer must dismiss the progress dialog rather than leave it showing.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The second click and the tab switch happen before any answer is queued, so the answer
        // arrives only after the home fragment has been left.
        banner.performClick();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        mock.enqueue(new MockResponse().setBody("{\"info\":{\"id\":\"1\"}}"));
        // Takes both lookup requests and lets the late answer be handled; no activity may start
        // after the tab was left.
        TestSupport.take(mock);
        TestSupport.take(mock);
        TestSupport.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        mock.shutdown();
    }

    @Test
    public void anyOtherBannerLinkOpensAsAUri() {
        ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A banner link that is not a place opens as ACTION_VIEW with its URI, here the local
        // server address.
        assertEquals("http://127.0.0.1:8089/", intent.getDataString());
    }
}
