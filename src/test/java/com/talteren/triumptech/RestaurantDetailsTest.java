/*
 * Opens the place details screen with a Restaurant built by Gson from the PLACE JSON, or from a
 * variant with fields swapped by string replace. The tests check the shown address, rating count,
 * photo and menu pages, the reviews and rate buttons, and the hiding of rate and menu for other
 * flag and category values. They also check a favourite toggle that the main screen's favourites
 * tab must reflect. The favourite test waits on the AsyncTask serial queue and the main looper so
 * the initial lookup is done before the first click.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talteren.triumptech.Activity.FeedbackActivity;
import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.RateActivity;
import com.talteren.triumptech.Activity.RestaurantDetails;
import com.talteren.triumptech.Response.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailsTest {
    /**
     * Keys are kept exactly as spelled here, because the replace calls below match these literal
     * substrings; changing spacing or a value breaks them. One image and one menu entry give one
     * photo view and one menu page.
     */
    static final String PLACE = "{\"id\":\"1\",\"name\":\"Golden Bowl\",\"type\":\"Burmese\",\"cat\":\"1\","
            + "\"address\":\"12 Pagoda Road\",\"starts\":\"4.5\",\"rateCount\":\"2\",\"alowRating\":true,"
            + "\"images\":[\"http://127.0.0.1:8089/api/images/place1.png\"],"
            + "\"menu\":[{\"image\":\"http://127.0.0.1:8089/api/images/place2.png\",\"menu\":\"Mohinga\"}]}";

    /**
     * setup runs create, start and resume, so the views are filled when this returns.
     */
    private RestaurantDetails open(String json) {
        return Robolectric.buildActivity(RestaurantDetails.class,
                new Intent().putExtra("rest", new Gson().fromJson(json, Restaurant.class))).setup().get();
    }

    @Test
    public void showsThePlaceItsMenuAndOpensReviewsAndRating() {
        RestaurantDetails activity = open(PLACE);

        assertEquals("12 Pagoda Road", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // A rateCount of 2 is shown as "2 ratings".
        assertEquals("2 ratings", ((TextView) activity.findViewById(R.id.rateCount)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.photos)).getChildCount());
        ViewGroup menu = activity.findViewById(R.id.menuPages);
        assertEquals("Mohinga", ((TextView) menu.getChildAt(0).findViewById(R.id.menuText)).getText().toString());

        activity.findViewById(R.id.reviews).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), reviews.getComponent().getClassName());
        // The reviews screen receives the same place, checked here by its id 1.
        assertEquals("1", ((Restaurant) reviews.getSerializableExtra("rest")).getId());
        activity.findViewById(R.id.rate).performClick();
        assertEquals(RateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateIsHiddenWhenRatingIsNotAllowedAndHotelsShowNoMenu() {
        // Turning alowRating off and changing cat from 1 to 2 hides both the rate button and the
        // menu section.
        RestaurantDetails activity = open(PLACE.replace("\"alowRating\":true", "\"alowRating\":false").replace("\"cat\":\"1\"", "\"cat\":\"2\""));

        assertEquals(View.GONE, activity.findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menuLayout).getVisibility());
    }

    @Test
    public void savedFavouriteShowsInTheTabUntilRemoved() throws Exception {
        RestaurantDetails details = open(PLACE);
        CompoundButton favourite = details.findViewById(R.id.favourite);
        // The screen's lookup runs on the AsyncTask queue; a task queued behind it ends after it.
        java.util.concurrent.CountDownLatch lookedUp = new java.util.concurrent.CountDownLatch(1);
        // The countdown runs only after every earlier task on the serial executor has finished.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(lookedUp::countDown);
        lookedUp.await(10, java.util.concurrent.TimeUnit.SECONDS);
        // Idling then delivers the lookup result that was posted to the main thread, so the
        // unchecked state read next is the settled one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(favourite.isChecked());
        favourite.performClick();
        TestSupport.idleUntil(favourite::isChecked);

        // A separate main screen reads the favourites that the details screen stored.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_favourites);
        // The grid is null until the tab's fragment is in place, and its adapter is set only after
        // loading, hence the staged null checks.
        TestSupport.idleUntil(() -> grid(main) != null && grid(main).getAdapter() != null && grid(main).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.get().findViewById(R.id.emptyView).getVisibility());

        favourite.performClick();
        TestSupport.idleUntil(() -> !favourite.isChecked());
        // The test relies on the favourites tab loading again after a pause and resume, so the
        // removal shows without reopening the screen.
        main.pause().resume();
        TestSupport.idleUntil(() -> grid(main).getAdapter().getItemCount() == 0);
        // An empty list makes the empty view visible.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.emptyView).getVisibility());
    }

    private static RecyclerView grid(ActivityController<MainActivity> main) {
        return main.get().findViewById(R.id.favRecyclerView);
    }
}
