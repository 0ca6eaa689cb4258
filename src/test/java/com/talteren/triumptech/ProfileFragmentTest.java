/*
 * Exercises the profile tab of the main screen against a RestServer started before each test: the
 * shown user details, menu navigation, password change, photo upload and logout. profile and
 * showProfile select the tab and idle the main looper so the fragment's views exist before any
 * lookup. startedName reads the class of the next started activity, while changePassword and pick
 * drive the password dialog and the image picker result that several tests share. The last upload
 * test swaps the server for a MockWebServer that answers 500, to reach the error toast.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talteren.triumptech.Activity.FollowersActivity;
import com.talteren.triumptech.Activity.LoginActivity;
import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.NotificationSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity profile() {
        return showProfile(Robolectric.setupActivity(MainActivity.class));
    }

    /**
     * Idling the main looper lets the fragment switch finish, so profile views can be found right
     * after this returns.
     */
    private static MainActivity showProfile(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static String startedName(MainActivity activity) {
        // Each call takes one intent off the shadow's started queue, so consecutive calls read the
        // activities started by consecutive clicks.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStoredUserAndOpensFollowersAndSettings() {
        TestSupport.logIn(TestSupport.USER_1);
        MainActivity activity = profile();

        // The name and phone come from the session stored by logIn, not from a request.
        assertEquals("Aung Aung", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("0911111111", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loginLayout).getVisibility());
        activity.findViewById(R.id.followersMenu).performClick();
        assertEquals(FollowersActivity.class.getName(), startedName(activity));
        activity.findViewById(R.id.notificationMenu).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), startedName(activity));
    }

    @Test
    public void aLoggedOutUserGetsTheLoginButton() {
        // There is no logIn here, so the fragment shows its login layout.
        MainActivity activity = profile();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), startedName(activity));
    }

    /**
     * Logs in, opens the profile tab and its change-password dialog, and fills the old password
     * plus the same value into both new-password fields. It then presses the dialog's own
     * changePassword button, which shares its id with the profile button.
     */
    private AlertDialog changePassword(String old, String password) {
        TestSupport.logIn(TestSupport.USER_1);
        MainActivity activity = profile();
        activity.findViewById(R.id.changePassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.opassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.cpassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.npassword)).setText(password);
        dialog.findViewById(R.id.changePassword).performClick();
        return dialog;
    }

    @Test
    public void changingThePasswordClosesTheDialogOnSuccess() throws Exception {
        AlertDialog dialog = changePassword("secret", "newer");
        // The server accepts "secret" as the old password, and the dialog closes only on that
        // success.
        TestSupport.idleUntil(() -> !dialog.isShowing());

        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordSaysSoAndAnEmptyOneSendsNothing() throws Exception {
        AlertDialog dialog = changePassword("wrong", "newer");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        // On a wrong old password the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        // Clearing the toast record lets the null check below prove that the empty-field click
        // showed no toast.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.opassword)).setText("");
        dialog.findViewById(R.id.changePassword).performClick();
        TestSupport.settle();
        // The empty old password is caught in the dialog itself with a field error, and the null
        // toast shows that no server reply came.
        assertEquals("Enter the old password", ((TextInputLayout) dialog.findViewById(R.id.opasswordL)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedPhotoIsUploadedAndUploadWithoutOneLeavesTheScreenUsable() throws Exception {
        TestSupport.logIn(TestSupport.USER_1);
        MainActivity activity = profile();
        activity.findViewById(R.id.updateProfilePic).performClick();
        // With no photo picked yet, the upload button opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        pick(activity);
        // The session's profile image stays null until the upload reply has been stored.
        TestSupport.idleUntil(() -> new SessionManager(activity).getSession().getProfile() != null);

        assertTrue(new SessionManager(activity).getSession().getProfile().startsWith("http://127.0.0.1:8089/"));
        // The latest dialog opened in this flow is no longer showing once the reply is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks the photo to start a picker for result and copies a bundled PNG resource into the
     * cache directory, replacing any earlier copy. It then returns the copy's file Uri as a
     * RESULT_OK result.
     */
    private static void pick(MainActivity activity) throws Exception {
        activity.findViewById(R.id.profilePic).performClick();
        java.io.File png = new java.io.File(activity.getCacheDir(), "picked.png");
        java.nio.file.Files.copy(ProfileFragmentTest.class.getResourceAsStream("/restserver/images/place1.png"), png.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
    }

    @Test
    public void anUploadAnsweredAfterARecreateOrWithAnErrorLeavesTheAppRunning() throws Exception {
        TestSupport.logIn(TestSupport.USER_1);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Picking and recreating happen while the server object's monitor is held. Server code
        // that synchronizes on it therefore cannot reply until the recreate is done, and the wait
        // below checks the photo is still stored by the new activity.
        synchronized (server) {
            pick(showProfile(controller.get()));
            controller.recreate();
        }
        TestSupport.idleUntil(() -> new SessionManager(controller.get()).getSession().getProfile() != null);

        // The RestServer is stopped before the mock starts, and the mock's single queued 500 reply
        // answers the second upload.
        server.stop();
        okhttp3.mockwebserver.MockWebServer mock = TestSupport.startMock();
        mock.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        pick(showProfile(controller.get()));
        // A 500 reply leads to the Server Error toast, and the app keeps running.
        TestSupport.idleUntil(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        mock.shutdown();
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToMain() {
        TestSupport.logIn(TestSupport.USER_1);
        MainActivity activity = profile();

        // Logout clears the session and starts a fresh main screen.
        activity.findViewById(R.id.logout).performClick();
        assertFalse(new SessionManager(activity).isLoggedIn());
        assertEquals(MainActivity.class.getName(), startedName(activity));
    }
}
