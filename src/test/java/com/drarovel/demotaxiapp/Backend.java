package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.RiderServer;

/** Test helper: the local rider backend, the app pointed at it, and waiting for its replies. */
public final class Backend {
    private static RiderServer server;

    private Backend() {
    }

    public static RiderServer start() throws IOException {
        if (server == null) {
            server = new RiderServer();
        }
        System.setProperty(ApiManagerNew.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another and gives that one's intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen the activity opened for a result, taken off both of Robolectric's started queues. */
    public static Intent startedForResult(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Clicks the view while the session's token is one the backend refuses: its refusal closes the loading dialog the click opened. */
    public static void refusedWithItsDialogClosed(View view, String token) {
        SessionManager session = new SessionManager(view.getContext());
        session.setAccessToken("expired");
        view.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        session.setAccessToken(token);
    }

    /** Posts a form to the backend as another app of the platform would; gives the reply. */
    public static String post(String path, String token, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(start().baseUrl() + "/api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A delivery checkout of the rider (two documents by car from Rossio to Alvalade); returns its id. */
    public static String checkout(String token) throws IOException {
        String reply = post("user/delivery/checkout", token, "area", "1", "pickup_latitude", "38.72", "pickup_longitude", "-9.14",
                "pick_up_locaion", "Rossio", "booking_type", "1", "total_drop_location", "1", "vehicle_type", "2", "delivery_type_id", "1",
                "drop_location", "[{\"stop\":\"0\",\"drop_latitude\":38.75,\"drop_longitude\":-9.15,\"drop_location\":\"Alvalade\",\"status\":\"1\"}]",
                "package_array", "[{\"id\":1,\"categoryId\":1,\"name\":\"Document\",\"type\":\"ENVELOPE\",\"quantity\":2,\"unitId\":1}]");
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** The config reply as the splash screen stores it, with the named switches turned off. */
    public static void storeConfig(Context context, String... switchedOff) throws IOException {
        String config = post("user/configuration", "", "language", "en");
        for (String name : switchedOff) {
            config = config.replace("\"" + name + "\":true", "\"" + name + "\":false");
        }
        new SessionManager(context).setAppConfig(config);
    }

    /** A new rider on the backend, signed in on this device; returns the access token. */
    public static String signIn(Context context, String firstName) throws IOException {
        storeConfig(context);
        String phone = "9" + System.nanoTime() % 100000000;
        String token = start().addUser(firstName, "Rider", firstName.toLowerCase() + phone + "@mail.example", "+351" + phone, "1");
        SessionManager session = new SessionManager(context);
        session.setAccessToken(token);
        session.createLoginSession("1", firstName, "Rider", "", "", "+351" + phone, "+351", "null", "1", "1", "0", "1", "");
        session.makUserLoggedIn();
        return token;
    }
}
