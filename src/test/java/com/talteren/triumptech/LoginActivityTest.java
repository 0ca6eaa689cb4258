/*
 * Robolectric tests of LoginActivity. login() starts the RestServer from TestSupport.startStandIn,
 * and submit() fills in email and password and clicks login, so each test sees the effect of one
 * attempt. The tests check that a right password stores the session and opens MainActivity, and
 * that the password travels in the form body of /api/login. They also check that a wrong password
 * toasts the server's message and stores nothing, that an empty one shows a field error, and that
 * the register link opens RegisterActivity.
 */
package com.talteren.triumptech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.talteren.triumptech.Activity.LoginActivity;
import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Activity.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private RestServer server;

    @After
    public void tearDown() {
        // Null when a test used only a MockWebServer or no server, so tearDown stops only what
        // login() started.
        if (server != null)
            server.stop();
    }

    private LoginActivity login(String email, String password) throws Exception {
        server = TestSupport.startStandIn();
        return submit(email, password);
    }

    /**
     * Starts no server, so a test can aim it at a MockWebServer instead.
     */
    private static LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() throws Exception {
        LoginActivity activity = login("aung@example.com", "secret");
        SessionManager session = new SessionManager(activity);
        // Waits on isLoggedIn, which turns true once the user JSON has been written to
        // preferences.
        TestSupport.idleUntil(session::isLoggedIn);

        assertEquals("Aung Aung", session.getSession().getName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePasswordIsSentInTheBodyNotTheUrl() throws Exception {
        okhttp3.mockwebserver.MockWebServer mock = TestSupport.startMock();
        submit("aung@example.com", "secret");

        okhttp3.mockwebserver.RecordedRequest request = TestSupport.take(mock);
        assertEquals("/api/login", request.getPath());
        // The @ is form-encoded as %40, and the path has no query, so the password never appears
        // in the URL.
        assertEquals("email=aung%40example.com&password=secret", request.getBody().readUtf8());
        mock.shutdown();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login("aung@example.com", "nope");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // A failed login must leave no user stored in preferences.
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        LoginActivity activity = login("aung@example.com", "");
        // Lets any pending work run; the empty password is expected to be stopped at the field, so
        // nothing reaches the session.
        TestSupport.settle();

        // The error is read from the TextInputLayout that wraps the password field.
        assertEquals("Enter Password", ((TextInputLayout) activity.findViewById(R.id.passwordL)).getError().toString());
        assertFalse(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void registerLinkOpensTheForm() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
