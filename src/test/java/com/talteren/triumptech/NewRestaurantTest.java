/*
 * Drives the new-place form under Robolectric against a MockWebServer whose two queued replies
 * answer, in order, the category lookup made when the screen starts and the later submit. Each
 * test begins from setUp with user 1 logged in, the lookup already taken from the server and the
 * type spinner holding its single category. The full-form test feeds picker results back through
 * answer and picked, then reads the multipart submit body and checks that its parts appear in a
 * fixed order. The other test checks that a missing name stops the submit before any request is
 * sent.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.talteren.triumptech.Activity.NewRestaurant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NewRestaurantTest {
    private MockWebServer server;
    private NewRestaurant activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startMock();
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"categoryList\":[{\"id\":\"2\",\"category_name\":\"Chinese\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));
        TestSupport.logIn(TestSupport.USER_1);
        activity = Robolectric.setupActivity(NewRestaurant.class);
        // The lookup must be the first recorded request, and it carries the logged-in user's id 1
        // as a query parameter.
        assertEquals("/api/categoryList?userId=1", TestSupport.take(server).getPath());
        // The spinner is filled only after the lookup reply is handled, so setUp waits for its one
        // category instead of reading it straight away.
        TestSupport.idleUntil(() -> ((android.widget.Spinner) activity.findViewById(R.id.type)).getCount() == 1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Precondition: clicking the view must start an activity for result, or the next
     * started-for-result entry is null and this throws. The given intent comes back as RESULT_OK,
     * the same way a picker returning would deliver it.
     */
    private void answer(int viewId, Intent result) {
        activity.findViewById(viewId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /**
     * Writes a three-byte file of that name into the cache directory and wraps it as a single
     * Image under the picker's extra key. The name becomes the filename that the submit body is
     * later expected to carry.
     */
    private Intent picked(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(name, file.getPath()));
        return new Intent().putParcelableArrayListExtra("ImagePickerImages", images);
    }

    @Test
    public void aFilledFormSendsThePartsInOrderWithTheCoordinates() throws Exception {
        ((EditText) activity.findViewById(R.id.restaurantName)).setText("Tea House");
        ((EditText) activity.findViewById(R.id.address)).setText("5 River Road");
        TextInputLayout locationL = activity.findViewById(R.id.locationL);
        // The text a recreated screen restores, with no place picked in it.
        ((EditText) activity.findViewById(R.id.location)).setText("16.5, 96.25");
        // Submitting with typed text but no picked place must set the location error instead of
        // sending anything.
        activity.findViewById(R.id.createRest).performClick();
        assertEquals("Pick the location", locationL.getError().toString());
        // The map result carries lat 16.5 and lng 96.25, and the body checked below must show both
        // values.
        answer(R.id.location, new Intent().putExtra("lat", 16.5).putExtra("lng", 96.25));
        answer(R.id.addImages, picked("front.jpg"));
        answer(R.id.addImages, picked("side.jpg"));
        answer(R.id.addMenu, picked("menu1.jpg"));
        RecyclerView menu = activity.findViewById(R.id.menu_list);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        ((EditText) menu.getChildAt(0).findViewById(R.id.menuName)).setText("Tea and snacks");

        activity.findViewById(R.id.createRest).performClick();
        // The error set by the first submit is cleared once a place has been picked.
        assertTrue(android.text.TextUtils.isEmpty(locationL.getError()));

        RecordedRequest request = TestSupport.take(server);
        assertEquals("/api/addNewRest", request.getPath());
        String body = request.getBody().readUtf8();
        // Each part is searched from where the previous one was found, so the parts must occur in
        // this order. Because at is set to the match start, the check proves order but not
        // adjacency. For example, "1" is found at the first 1 after the userId header, and the
        // "\r\n\r\n1\r\n" entry matches the cat field's value.
        int at = 0;
        for (String part : new String[]{"\"userId\"", "1", "\"restID\"", "\"name\"", "Tea House", "\"type\"", "Chinese",
                "\"address\"", "5 River Road", "\"lat\"", "16.5", "\"lng\"", "96.25", "\"restImgs\"", "[\"front.jpg\",\"side.jpg\"]",
                "\"menuImgs\"", "[\"menu1.jpg\"]", "\"menu\"", "[\"Tea and snacks\"]", "\"rest[]\"; filename=\"front.jpg\"", "\"rest[]\"; filename=\"side.jpg\"",
                "\"menus[]\"; filename=\"menu1.jpg\"", "\"cat\"", "\r\n\r\n1\r\n", "\"moreDetails\""}) {
            int next = body.indexOf(part, at);
            assertTrue(part + " in order", next >= 0);
            at = next;
        }
        // A successful reply makes the screen finish, which also shows that the second queued
        // reply was read.
        TestSupport.idleUntil(activity::isFinishing);
    }

    @Test
    public void withoutANameItShowsTheErrorAndSendsNothing() throws Exception {
        ((EditText) activity.findViewById(R.id.address)).setText("5 River Road");
        activity.findViewById(R.id.createRest).performClick();
        TestSupport.settle();

        // The name field's layout holds the error built from the enter_rest_name string.
        assertEquals(activity.getString(R.string.enter_rest_name), ((TextInputLayout) activity.findViewById(R.id.restaurantNameL)).getError().toString());
        // The count of 1 is only the category lookup from setUp, so the empty-name submit sent
        // nothing.
        assertEquals(1, server.getRequestCount());
    }
}
