/*
 * Checks ApiManagerNew's callbacks against the Backend test server. Each request made by post
 * waits until the listener has recorded three calls: the two running states, then either a
 * completed fetch or a result-zero message, all with the tag "T". The flag picks between _post,
 * which sends the signed-in access token from SessionManager, and _post_with_secreteonly, which
 * does not. The last test points the base URL property at a closed local port to get a failure.
 */
package com.drarovel.demotaxiapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarovel.demotaxiapp.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerNewTest {

    /** Records each callback as "kind:value:tag". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends one line to calls, so the tests check the order and contents of what
     * the manager reported.
     */
    private final ApiManagerNew api = new ApiManagerNew(new ApiManagerNew.APIFETCHER() {
        @Override
        public void onAPIRunningState(int state, String tag) {
            calls.add("state:" + state + ":" + tag);
        }

        @Override
        public void onFetchComplete(Object json, String tag) {
            calls.add("complete:" + json + ":" + tag);
        }

        @Override
        public void onFetchResultZero(String message, String tag) {
            calls.add("zero:" + message + ":" + tag);
        }
    }, RuntimeEnvironment.getApplication());

    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private void post(boolean withToken, String path, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read in pairs, key then value; ("amount", "5") gives one entry.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String url = "https://taxi-backend.example/mainv21/public/api/" + path;
        if (withToken) {
            api._post("T", url, params, session);
        } else {
            api._post_with_secreteonly("T", url, params, session);
        }
        // Three entries mean the request has finished: two state changes and one result.
        Backend.await(() -> calls.size() == 3);
    }

    @Test
    public void resultOneCompletesBetweenTheRunningStates() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "Eva");

        post(true, "user/wallet/addMoney", "amount", "5");

        assertEquals("state:0:T", calls.get(0));
        assertEquals("state:1:T", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("complete:{\"result\":\"1\",\"message\":\"EUR 5.00 added"));
    }

    @Test
    public void resultZeroGivesTheServersMessage() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "Eva");

        post(true, "user/card/delete", "card_id", "404");

        assertEquals("zero:Card not found.:T", calls.get(2));
    }

    @Test
    public void onlyPostSendsTheAccessToken() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "Eva");

        post(false, "user/UserDetail");
        // Without the token the server answers result zero with its Unauthenticated message.
        assertEquals("zero:Unauthenticated.:T", calls.get(2));
        calls.clear();
        post(true, "user/UserDetail");
        assertTrue(calls.get(2), calls.get(2).contains("\"first_name\":\"Eva\""));
    }

    @Test
    public void anUnreachableServerGivesResultZero() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it,
        // so a connection there is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The base URL property is pointed at that closed port, so this request fails and is
        // reported as result zero.
        System.setProperty(ApiManagerNew.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort);

        post(false, "user/configuration");

        assertTrue(calls.get(2), calls.get(2).startsWith("zero:") && calls.get(2).contains("refused"));
    }
}
