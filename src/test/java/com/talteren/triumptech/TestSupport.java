package com.talteren.triumptech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.talteren.triumptech.Response.UserDetails;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import restserver.RestServer;

/**
 * Shared by the screen tests: the REST stand-in or a MockWebServer on the app's base_url port,
 * waiting for Retrofit's answers on the paused main looper, and a logged-in session.
 */
public final class TestSupport {
    public static final int PORT = 8089;

    private TestSupport() {
    }

    /**
     * Each test gets a new REST client, so no pooled connection to an earlier test's server is
     * reused.
     */
    private static void freshClient() throws Exception {
        java.lang.reflect.Field api = com.talteren.triumptech.Network.ApiClient.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    /**
     * The next request the mock server got, failing after ten seconds without one.
     */
    public static okhttp3.mockwebserver.RecordedRequest take(MockWebServer server) throws InterruptedException {
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        if (request == null)
            throw new AssertionError("no request");
        return request;
    }

    public static RestServer startStandIn() throws Exception {
        freshClient();
        RestServer server = new RestServer(PORT);
        server.start(5000, false);
        return server;
    }

    public static MockWebServer startMock() throws Exception {
        freshClient();
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), PORT);
        return server;
    }

    /**
     * Runs the main looper until the condition holds (at most about ten seconds).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out waiting");
    }

    /**
     * Lets a request that should not happen have its chance, then runs the main looper.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs in the user given as JSON (such as USER_1, the seeded Aung Aung) by storing its session, as LoginActivity does.
     */
    public static void logIn(String json) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createSession(new Gson().fromJson(json, UserDetails.class));
    }

    public static final String USER_1 = "{\"id\":\"1\",\"name\":\"Aung Aung\",\"email\":\"aung@example.com\","
            + "\"phone\":\"0911111111\",\"postLikedNotification\":\"1\",\"postCommentNotification\":\"1\","
            + "\"postTagNotification\":\"1\",\"postFromFollowedPersonNotification\":\"1\"}";
}
