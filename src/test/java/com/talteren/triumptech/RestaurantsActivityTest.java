/*
 * Checks the places list screen in two modes, with each test starting and stopping its own server.
 * Opened for category 2 against the RestServer, it must list one place and open its details on a
 * tap. Opened for nearest with a shadowed GPS fix, its request to a MockWebServer must carry the
 * fix's coordinates.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import com.talteren.triumptech.Activity.RestaurantDetails;
import com.talteren.triumptech.Activity.RestaurantsActivity;
import com.talteren.triumptech.Response.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsActivityTest {

    @Test
    public void listsACategoryAndOpensAPlace() throws Exception {
        RestServer server = TestSupport.startStandIn();
        RestaurantsActivity activity = Robolectric.buildActivity(RestaurantsActivity.class,
                new Intent().putExtra("nearest", false).putExtra("cat", "2")).setup().get();
        RecyclerView list = activity.findViewById(R.id.restaurantList);
        // The adapter is set only after the reply is handled, and the layout that follows creates
        // the first view holder for the click.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantDetails.class.getName(), intent.getComponent().getClassName());
        // The tapped place reaches the details screen as the rest extra.
        assertEquals("Lake View Hotel", ((Restaurant) intent.getSerializableExtra("rest")).getName());
        server.stop();
    }

    @Test
    public void nearestSendsTheDevicesCoordinates() throws Exception {
        MockWebServer server = TestSupport.startMock();
        Context context = RuntimeEnvironment.getApplication();
        // Granting fine location on the application lets the screen read the GPS fix set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(16.8);
        location.setLongitude(96.15);
        // The provider must be enabled and hold a last known location for the shadowed manager to
        // return 16.8, 96.15.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Robolectric.buildActivity(RestaurantsActivity.class, new Intent().putExtra("nearest", true)).setup();

        // No reply is queued here; only the request the screen sends during setup is checked.
        RecordedRequest request = TestSupport.take(server);
        assertTrue(request.getPath(), request.getPath().startsWith("/api/getRestaurants?"));
        // Besides the coordinates, the query sends distance 100 and empty stars and cat, since no
        // category extra was given.
        assertTrue(request.getPath(), request.getPath().contains("&lat=16.8&lng=96.15&distance=100&stars=&cat="));
        server.shutdown();
    }
}
