/*
 * Drives Facebook sign-up end to end in Robolectric. First, a Facebook login with no profile is
 * refused. Then a profile is supplied, the sign-up screen opens prefilled, a country code is
 * picked from the dialog and a phone number entered, and registering must lead to MainActivity.
 * The test then checks what the session saved and that a fresh splash screen goes to
 * ModuleSelectionScreen.
 */
package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.activities.LoginActivity;
import com.drarovel.demotaxiapp.activities.MainActivity;
import com.drarovel.demotaxiapp.activities.ModuleSelectionScreen;
import com.drarovel.demotaxiapp.activities.SplashActivity;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.facebook.login.FacebookLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignUpActivityTest {

    /**
     * useProfile is a static call, so the profile would outlast this test; resetting it to null
     * brings back the refusal seen at the start.
     */
    @After
    public void refuseFacebookAgain() {
        FacebookLogin.useProfile(null);
    }

    @Test
    public void aFacebookRiderCompletesSignUpWithAPhoneAndStaysSignedIn() throws Exception {
        // Only the stored copy of the config has user_phone_otp turned off; the backend itself is
        // unchanged.
        Backend.storeConfig(RuntimeEnvironment.getApplication(), "user_phone_otp");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        assertEquals("No Facebook account can sign in here.", ShadowToast.getTextOfLatestToast());
        // After the refusal, no screen may be started.
        assertNull(shadowOf(login).getNextStartedActivity());
        // nanoTime keeps the id, and the email derived from it, unique for each run.
        String id = "fb" + System.nanoTime();
        FacebookLogin.useProfile(new FacebookLogin.Profile(id, null, "Joao", "Silva", ""));
        login.findViewById(R.id.btn_facebook).performClick();
        // The sign-up screen is built from the very intent the login screen started, so any extras
        // it carried reach it.
        FacebookSignUpActivity activity = Robolectric.buildActivity(FacebookSignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("Joao Silva", activity.socialNameTxt.getText().toString());
        // The profile's second field is null, so the email shown is built from the id.
        assertEquals(id + "@facebook.com", activity.socialEmailTxt.getText().toString());
        // +351 is the code shown before any choice.
        assertEquals("+351", activity.tvSelectPhone.getText().toString());

        // Picks item 1 of the code list, which the later assertion expects to be +55.
        activity.tvSelectPhone.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // 1198 followed by up to seven digits, unique between runs.
        String phone = "1198" + System.nanoTime() % 10000000;
        activity.edt_enter_phone.setText(phone);
        activity.llRegister.performClick();
        // Waits until the register reply has made the screen start another activity.
        Intent home = Backend.nextStarted(activity);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        SessionManager session = new SessionManager(activity);
        // The full name is stored under user_first_name.
        assertEquals("Joao Silva", session.getUserDetails().get("user_first_name"));
        assertEquals("+55" + phone, session.getUserDetails().get("user_phone_number"));
        // The stored signup type is "2", unlike the "1" that Backend.signIn stores for riders it
        // creates.
        assertEquals("2", session.getUserDetails().get("user_signup_type"));
        // Success also finishes the login screen that opened sign-up.
        assertTrue(login.isFinishing());
        assertTrue(session.isLoggedIn());
        // A new splash screen reading the same preferences must route to ModuleSelectionScreen,
        // which shows that the session was saved.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ModuleSelectionScreen.class.getName(), Backend.nextStarted(splash).getComponent().getClassName());
    }
}
