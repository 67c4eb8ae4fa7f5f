package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OTPVerifierActivityTest {

    private Activity verifier(String mode) throws Exception {
        Backend.storeConfig(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPVerifierActivity.class)
                .putExtra("VERIFIER_MODE", mode).putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER);
        return Robolectric.buildActivity(OTPVerifierActivity.class, intent).setup().get();
    }

    @Test
    public void aPhoneIsVerifiedWithTheCodeSentToItAndReturnedWithItsCountry() throws Exception {
        Activity activity = verifier("PHONE");
        ((Spinner) activity.findViewById(R.id.country_spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.edt_value)).setText("11987654321");
        activity.findViewById(R.id.btn_send).performClick();
        Backend.await(() -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("A code was sent to +5511987654321"));
        String code = Backend.start().codeSentTo("+5511987654321");

        ((EditText) activity.findViewById(R.id.edt_otp)).setText("x" + code);
        activity.findViewById(R.id.btn_verify).performClick();
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.edt_otp)).setText(code);
        activity.findViewById(R.id.btn_verify).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("+5511987654321", shadow.getResultIntent().getStringExtra("phone_number"));
        assertEquals(2, shadow.getResultIntent().getIntExtra("country_id", 0));
    }
}
