/*
 * Checks a phone number or an email address against a code the backend returns. For PHONE,
 * onCreate fills the country spinner from the config and limits input length per country. For any
 * other mode except FIREBASE, it hides the spinner and takes an email. sendCode posts the value
 * under SEND_OTP, with the country's phone code prepended for PHONE, and onFetchComplete stores
 * the code from data.otp. verify compares the typed code with that stored code on the device
 * before returning the value.
 */
package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.ModelConfiguration;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.AppUtils;
import com.drarovel.demotaxiapp.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Verifies a phone number (VERIFIER_MODE "PHONE") or an email address ("EMAIL"): asks the backend
 * to send a code, checks the code typed, and returns the value as phone_number with country_id.
 * "FIREBASE" needs Firebase phone sign-in, which has no user here: the screen says so and closes.
 */
public class OTPVerifierActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    public static final int SIGNUP_VERIFIER = 1;

    private SessionManager sessionManager;
    private String mode;
    private String value;
    /**
     * Stays null until a SEND_OTP reply arrives, so verify rejects every code before then.
     */
    private String sentCode;
    private EditText edtValue, edtOtp;
    private Spinner countrySpinner;
    private List<ModelConfiguration.DataBean.CountriesBean> countries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verifier);
        sessionManager = new SessionManager(this);
        // The "" + prefix turns a missing extra into the text null. That matches neither FIREBASE
        // nor PHONE, so it falls into the email branch.
        mode = "" + getIntent().getStringExtra("VERIFIER_MODE");
        if (mode.equals("FIREBASE")) {
            Toast.makeText(this, R.string.signinfailed_string, Toast.LENGTH_SHORT).show();
            // The return is needed because finish does not stop onCreate, and the lookups and
            // config reads below would otherwise still run.
            finish();
            return;
        }
        edtValue = findViewById(R.id.edt_value);
        edtOtp = findViewById(R.id.edt_otp);
        countrySpinner = findViewById(R.id.country_spinner);
        countries = sessionManager.getAppConfig().getData().getCountries();
        if (mode.equals("PHONE")) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            for (ModelConfiguration.DataBean.CountriesBean country : countries) {
                adapter.add(country.getPhonecode() + " " + country.getName());
            }
            countrySpinner.setAdapter(adapter);
            edtValue.setInputType(InputType.TYPE_CLASS_PHONE);
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // As on the typed-phone field: digits only, up to the country's count, cleared on a change.
                    edtValue.setText("");
                    // The spinner also reports its first selection after the adapter is set, which
                    // is what puts the first limit in place. getMaxNumPhone must parse as an int:
                    // for example, 10 lets exactly ten characters through, and a non-numeric value
                    // throws here.
                    edtValue.setFilters(new InputFilter[]{AppUtils.filter,
                            new InputFilter.LengthFilter(Integer.parseInt(countries.get(position).getMaxNumPhone()))});
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            countrySpinner.setVisibility(View.GONE);
            edtValue.setHint(R.string.email);
            edtValue.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        findViewById(R.id.btn_send).setOnClickListener(view -> sendCode());
        findViewById(R.id.btn_verify).setOnClickListener(view -> verify());
    }

    private void sendCode() {
        value = edtValue.getText().toString().trim();
        if (mode.equals("PHONE")) {
            // Reads the country selected at send time. Example: phone code 44 and typed 7700 give
            // value 447700, and that joined form is what is sent and later returned.
            value = countries.get(countrySpinner.getSelectedItemPosition()).getPhonecode() + value;
        }
        HashMap<String, String> map = new HashMap<>();
        // The mode text goes out unchanged as type, PHONE or whatever the email caller passed.
        map.put("type", mode);
        map.put("for", value);
        new ApiManagerNew(this, this)._post_with_secreteonly("SEND_OTP",
                "https://taxi-backend.example/mainv21/public/api/user/otp", map, sessionManager);
    }

    private void verify() {
        // An exact comparison of trimmed text against the code from the latest SEND_OTP reply, so
        // sending again replaces the code that must be typed.
        if (sentCode == null || !sentCode.equals(edtOtp.getText().toString().trim())) {
            Toast.makeText(this, R.string.wrong_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent().putExtra("phone_number", value);
        if (mode.equals("PHONE")) {
            // Only PHONE adds country_id, taken from the spinner position at verify time.
            result.putExtra("country_id", countries.get(countrySpinner.getSelectedItemPosition()).getId());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        try {
            // The reply is parsed twice, once for data.otp and once for message. A missing
            // data.otp throws before assignment and keeps any earlier code, while a missing
            // message only replaces the toast with the error text.
            sentCode = new JSONObject("" + json).getJSONObject("data").getString("otp");
            Toast.makeText(this, new JSONObject("" + json).getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
