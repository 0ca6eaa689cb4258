/*
 * Checks sign-up against a MockWebServer that each test starts for itself, with tearDown shutting
 * it down. fill opens the screen and types a name padded with spaces, an email, a phone and the
 * two password fields. One test picks a birth date through the spinner date dialog and checks the
 * exact form body and the stored session. The other checks that a password mismatch blocks
 * sending, then that a 500 reply shows the server error toast.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.RegisterActivity;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The name carries leading and trailing spaces, so the body check below shows that they are
     * trimmed.
     */
    private RegisterActivity fill(String password, String confirm) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.name)).setText(" Mya Mya ");
        ((EditText) activity.findViewById(R.id.email)).setText("mya@example.com");
        ((EditText) activity.findViewById(R.id.phone)).setText("0933333333");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.cpassword)).setText(confirm);
        return activity;
    }

    @Test
    public void registersWithThePickedDateAndStoresTheSession() throws Exception {
        server = TestSupport.startMock();
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"userDetails\":{\"id\":\"7\",\"name\":\"Mya Mya\"}}"));
        RegisterActivity activity = fill("pw1", "pw1");

        activity.findViewById(R.id.dob).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May: the field shows May 12, 1990 and the
        // body sends 1990-05-12.
        dialog.getDatePicker().updateDate(1990, 4, 12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback that writes the field text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("May 12, 1990", ((EditText) activity.findViewById(R.id.dob)).getText().toString());

        activity.findViewById(R.id.signUp).performClick();
        RecordedRequest request = TestSupport.take(server);
        assertEquals("/api/register", request.getPath());
        // Fields are sent in this order and URL-encoded, with the space as %20 and @ as %40. fbId
        // and gender are sent empty because neither is filled here.
        assertEquals("name=Mya%20Mya&fbId=&email=mya%40example.com&password=pw1&phone=0933333333&dob=1990-05-12&gender=",
                request.getBody().readUtf8());
        // The wait ends on whichever comes first, a started screen or a stored login. The user id
        // 7 then comes from the reply's userDetails.
        TestSupport.idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null || new SessionManager(activity).isLoggedIn());
        assertEquals("7", new SessionManager(activity).getSession().getId());
    }

    @Test
    public void mismatchedPasswordsShowTheErrorAndSendNothing() throws Exception {
        server = TestSupport.startMock();
        RegisterActivity activity = fill("pw1", "pw2");

        activity.findViewById(R.id.signUp).performClick();
        TestSupport.settle();

        assertEquals("Password does not match", ((TextInputLayout) activity.findViewById(R.id.cpasswordL)).getError().toString());
        // Nothing reached the server, even though it is running with nothing queued.
        assertEquals(0, server.getRequestCount());
        assertFalse(new SessionManager(activity).isLoggedIn());

        // Once the confirmation matches, the same activity sends, and the queued 500 reply shows
        // the serverError string as a toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        ((EditText) activity.findViewById(R.id.cpassword)).setText("pw1");
        activity.findViewById(R.id.signUp).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.serverError), ShadowToast.getTextOfLatestToast());
    }
}
