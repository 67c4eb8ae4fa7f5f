/*
 * Checks which screen the splash opens. Each test builds SplashActivity under Robolectric and
 * polls through Backend.await until a started activity shows up, then compares its class. The
 * signed-out case also reads the stored app configuration back through SessionManager, while the
 * signed-in case first creates a session with Backend.signIn.
 */
package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda store the intent it finds, because a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value is
        // kept here and not asked for again.
        Backend.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void signedOutTheFetchedConfigIsStoredAndLoginOpens() throws Exception {
        Backend.start();

        Intent next = launch();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("PT", session.getAppConfig().getData().getCountries().get(0).getCountry_code());
    }

    @Test
    public void signedInWithTwoSegmentsTheSegmentListOpens() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication(), "Rui");

        assertEquals(ModuleSelectionScreen.class.getName(), launch().getComponent().getClassName());
    }
}
