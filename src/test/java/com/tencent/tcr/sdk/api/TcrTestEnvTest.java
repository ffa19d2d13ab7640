/*
 * Runs TcrTestEnv against a StandInServer and checks the JSON bodies it sends to create and stop
 * experience sessions. A system property override points TcrTestEnv at the server's url, and the
 * success and error listeners both append to results, which next waits on. The test covers the
 * stored identity, an explicit user with host and role, reuse of the last user, a server-side
 * validation error, and stopSession sending the remembered user.
 */
package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.tcr.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Experience sessions from the stand-in server, which the system property points TcrTestEnv at.
 */
@RunWith(RobolectricTestRunner.class)
public class TcrTestEnvTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final Response.Listener<String> success = results::add;
    private final Response.ErrorListener error = results::add;

    /**
     * Runs the main looper, where Volley answers, until the next result arrives.
     */
    private Object next() throws InterruptedException {
        // Remembers the count so the loop waits for one more result; after 200 rounds of 50 ms,
        // about 10 s, results.get throws if nothing arrived.
        int count = results.size();
        for (int i = 0; i < 200 && results.size() == count; i++) {
            // idle runs tasks already posted, and the sleep gives Volley's network thread time to
            // post the response.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return results.get(count);
    }

    @Test
    public void startAndStopSessionsAgainstTheServer() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (StandInServer server = new StandInServer()) {
            ShadowSystemProperties.override("log.tag.tcr.test-env-server", server.url());
            TcrTestEnv env = TcrTestEnv.getInstance();
            // A stop before any start must not throw, and the zero count of stop requests later
            // shows it sent nothing.
            env.stopSession("before any start");

            env.startSession(app, "game", "key", success, error);
            // The identity startSession used is kept in default preferences under "identity"; the
            // request's UserId and the reply both carry it.
            String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("identity", null);
            assertEquals("session:game:" + stored, next());
            JsonObject request = server.requests("/CreateExperienceSession").get(0).json();
            assertEquals("key", request.get("AppKey").getAsString());
            assertEquals("game", request.get("ExperienceCode").getAsString());
            assertEquals(stored, request.get("UserId").getAsString());
            assertTrue(request.has("RequestId"));
            // HostUserId and Role are left out of the body when the short overload is used.
            assertFalse(request.has("HostUserId") || request.has("Role"));

            env.startSession(app, "game", "key", "user2", "host", "player", false, success, error);
            assertEquals("session:game:user2", next());
            request = server.requests("/CreateExperienceSession").get(1).json();
            assertEquals("host", request.get("HostUserId").getAsString());
            assertEquals("player", request.get("Role").getAsString());
            // the given user stays for later calls
            env.startSession(app, "game", "key", success, error);
            assertEquals("session:game:user2", next());

            // An empty experience code still reaches the server, whose error text arrives through
            // the error listener as a VolleyError message.
            env.startSession(app, "", "key", success, error);
            VolleyError failure = (VolleyError) next();
            assertTrue(failure.getMessage(), failure.getMessage().contains("ExperienceCode is required"));

            assertEquals(0, server.requests("/StopExperienceSession").size());
            env.stopSession("game");
            // Nothing in results signals the stop, so the test waits on the server for one stop
            // request.
            JsonObject stop = server.await("/StopExperienceSession", 1).get(0).json();
            // The stop uses the last user, user2, not the stored identity.
            assertEquals("user2", stop.get("UserId").getAsString());
            assertEquals("game", stop.get("ExperienceCode").getAsString());
        }
    }
}
