/*
 * Screen that finishes a sign-up started through a social login, using the profile values read
 * from FacebookConfig. onCreate loads the app config from SessionManager, fills the profile views,
 * and picks one of two phone paths: an OTP verifier activity, or a country-code picker with a
 * typed number. The register button posts the SOCIAL_REGISTER request. onFetchComplete then stores
 * the access token and chains a USER_DETAILS request, and that response creates the login session
 * and opens MainActivity. Gender, smoker and country selections live in fields that the listeners
 * write and the register click reads.
 */
package com.drarovel.demotaxiapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.activities.LoginActivity;
import com.drarovel.demotaxiapp.activities.MainActivity;
import com.drarovel.demotaxiapp.activities.OTPVerifierActivity;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.ModelSignupLogin;
import com.drarovel.demotaxiapp.models.ModelUserDetails;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.AppUtils;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.FacebookConfig;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own ApiManagerNew callback, so every request's progress and result come back through
 * onAPIRunningState, onFetchComplete and onFetchResultZero.
 */
public class FacebookSignUpActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {


    /**
     * Request code for the phone sign-in flow started by callFirebaseOtpMethod; the first branch
     * of onActivityResult matches on it.
     */
    private static final int FIREBASE_OTP_REQUEST_CODE = 1000;
    private final String TAG = "GoogleSignUpActivity";
    LinearLayout phone_textview;
    EditText edt_enter_phone;
    private ProgressDialog progressDialog;
    LinearLayout back;
    CircleImageView googleImage;
    TextView socialNameTxt;
    TextView socialEmailTxt;
    TextView phoneEdt;
    TextView llRegister;
    LinearLayout root;
    /**
     * Request code for both OTPVerifierActivity launches, so both verifier modes report back
     * through the same branch of onActivityResult.
     */
    private int KEY_REGISTER = 212;
    /**
     * Start empty and are set in onCreate; if that step throws they stay empty, and setData then
     * skips the photo.
     */
    String SocialEmail = "", SocialId = "", SocialPhoto = "", SocialName = "";
    private String PLAYER_ID = "";
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    RadioGroup radioGroup, smoker_radio_group;
    /**
     * 0 until a radio button is picked, then 1 for the first child and 2 for the second; the
     * register map sends these as user_gender and smoker_type.
     */
    int radioSelectedValue, radioSmokerValue;
    LinearLayout llShowGenderLayout, llSmokerLayout, ll_smokerAllow;

    LinearLayout llPhoneVerifyLayout;
    TextView tvSelectPhone;
    /**
     * Replaced by the chosen country's maximum phone length in setCountryCodeWithValidation, then
     * applied as a length filter.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**
     * Sent as country_id. It is set from the first country in non-OTP mode, from the picker, or
     * from the verifier's result, and stays 0 otherwise.
     */
    int country_id;


    /**
     * ButterKnife.bind must run right after setContentView, because every later line uses the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_sign_up);
        ButterKnife.bind(this);
        // The callback may arrive after this method returns, so PLAYER_ID can still be empty when
        // USER_DETAILS is posted.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                PLAYER_ID = playerId;
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("" + getResources().getString(R.string.loading));
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        try {
            // Each section is shown only when its register flag is on; the smoker flag controls
            // both smoker layouts.
            llShowGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isGender() ? View.VISIBLE : View.GONE);
            llSmokerLayout.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            ll_smokerAllow.setVisibility(sessionManager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            // Concatenating a null with a string gives the text "null", which is why setData and
            // the email field check for "null" and not only for null.
            SocialEmail = "" + FacebookConfig.facebook_Mail;
            SocialId = "" + FacebookConfig.facebook_ID;
            SocialName = "" + FacebookConfig.facebook_firstname + " " + FacebookConfig.facebook_Lastname;
            SocialPhoto = "" + FacebookConfig.facebook_Image;

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
        // Runs outside the try block and needs sessionManager already built, since it reads the
        // register flags and the country list.
        setData();

        //---- GENDER RADIOGROUP SELECT IN SIGNUP
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked id is turned into a child position, so the mapping depends on the
                // order of the buttons in the layout. A position other than 0 or 1 leaves the
                // previous value in place.
                View radioButton = radioGroup.findViewById(checkedId);
                int idx = radioGroup.indexOfChild(radioButton);

                switch (idx) {
                    case 0:
                        radioSelectedValue = 1;
                        break;
                    case 1:
                        radioSelectedValue = 2;
                        break;

                }
            }
        });

        //--------------Smoker or not  RADIOGROUP SELECT IN SIGNUP
        smoker_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                View radioButton = radioGroup.findViewById(checkedId);
                int idx = radioGroup.indexOfChild(radioButton);

                switch (idx) {
                    case 0:
                        radioSmokerValue = 1;
                        break;
                    case 1:
                        radioSmokerValue = 2;
                        break;

                }
            }
        });


        // The Firebase OTP flag wins over the phone OTP flag; with neither on, tapping does
        // nothing.
        phoneEdt.setOnClickListener(view -> {
            // Both launches pass the same mode strings and SIGNUP_VERIFIER type that
            // OTPVerifierActivity reads, and the phone number comes back as a result extra.
            if (sessionManager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {
                startActivityForResult(new Intent(FacebookSignUpActivity.this, OTPVerifierActivity.class)
                                .putExtra("VERIFIER_MODE", "FIREBASE")
                                .putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER),
                        KEY_REGISTER);

            } else if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                startActivityForResult(new Intent(FacebookSignUpActivity.this, OTPVerifierActivity.class)
                                .putExtra("VERIFIER_MODE", "PHONE")
                                .putExtra("VERIFIER_TYPE", "" + OTPVerifierActivity.SIGNUP_VERIFIER),
                        KEY_REGISTER);

            }
        });


        llRegister.setOnClickListener(view -> {
            try {

                // Which empty-check applies depends on the OTP flag: phoneEdt holds a verified
                // number, while edt_enter_phone holds a typed one. Neither check fires when the
                // phone flag is off, so registering without a phone is allowed then.
                if (phoneEdt.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone() && sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();

                } else if (edt_enter_phone.getText().toString().isEmpty() && sessionManager.getAppConfig().getData().getRegister().isPhone() && !sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                    Snackbar.make(root, R.string.please_enter_your_phone, Snackbar.LENGTH_SHORT).show();

                } else {
                    // Optional keys are added only when their config flag is on, so the request
                    // has the same shape as the form the user saw.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("social_id", "" + SocialId);
                    map.put("platfrom", "3");
                    map.put("first_name", "" + SocialName);
                    if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                        map.put("user_gender", String.valueOf(radioSelectedValue));
                    }

                    if (sessionManager.getAppConfig().getData().getRegister().isSmoker()) {
                        map.put("smoker_type", String.valueOf(radioSmokerValue));
                        map.put("allow_other_smoker", getPrefrenceSmoker());
                    }

                    if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                        map.put("phone", "" + phoneEdt.getText().toString());
                    } else {
                        // The number is the picked code text followed by the typed digits; for
                        // example, a code "+1" and digits "5550100" give "+15550100".
                        map.put("phone", tvSelectPhone.getText().toString() + edt_enter_phone.getText().toString());
                    }
                    // When no email was supplied, an address built from the social id is sent
                    // instead, matching the text setData shows.
                    if (SocialEmail != null && !"null".equals(SocialEmail)) {
                        map.put("email", "" + SocialEmail);
                    } else {
                        map.put("email", "" + SocialId + "@facebook.com");
                    }
                    map.put("country_id", "" + country_id);
                    // The device's ANDROID_ID identifies the install and is sent again as
                    // unique_no with USER_DETAILS.
                    map.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    map.put("package_name", "com.bravo.user");
                    map.put("apk_version", "3.2.7");
                    map.put("device", "1");
                    map.put("operating_system", "" + Build.VERSION.SDK_INT);
                    map.put("manufacture", "" + Build.MANUFACTURER);
                    map.put("model", "" + Build.MODEL);
                    // Progress is reported through onAPIRunningState, and the reply comes back to
                    // onFetchComplete under this tag.
                    apiManagerNew._post_with_secreteonly("SOCIAL_REGISTER", "https://taxi-backend.example/mainv21/public/api/user/socialsingup", map, sessionManager);
                }
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            }
        });
        // Finishing returns to the previous screen; nothing entered here is saved.
        back.setOnClickListener(view -> finish());

        tvSelectPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(FacebookSignUpActivity.this);
                alertdialogbuilder.setTitle(R.string.select_country);
                final ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(FacebookSignUpActivity.this, android.R.layout.select_dialog_singlechoice);
                // Countries are added in list order, so the index the dialog reports matches the
                // same index in getCountries.
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    arrayadapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }

                alertdialogbuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertdialogbuilder.setAdapter(arrayadapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvSelectPhone.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                        // The chosen id is kept here for the request and also stored in the
                        // session.
                        country_id = sessionManager.getAppConfig().getData().getCountries().get(which).getId();
                        sessionManager.setcountryid(country_id);
                        // Clears the typed number and applies the new country's length limit, so
                        // digits typed for the old country do not remain.
                        setCountryCodeWithValidation(which);
                        dialog.dismiss();

                    }
                });

                alertdialogbuilder.show();
            }
        });

    }

    /**
     * Starts the library's phone sign-in UI with only the phone provider; its result is read in
     * the FIREBASE_OTP_REQUEST_CODE branch.
     */
    private void callFirebaseOtpMethod() {
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(
                                Arrays.asList(new AuthUI.IdpConfig.Builder(AuthUI.PHONE_VERIFICATION_PROVIDER).build()))
                        .build(),
                FIREBASE_OTP_REQUEST_CODE);


    }

    /**
     * The photo loads only for a real address; an empty value or the text "null" leaves the
     * default image.
     */
    private void setData() {

        if (SocialPhoto != null && !SocialPhoto.equals("null") && !SocialPhoto.equals("")) {
            Glide.with(FacebookSignUpActivity.this).load("" + SocialPhoto).into(googleImage);
        }

        socialNameTxt.setText("" + SocialName);

        if (SocialEmail != null && !"null".equals(SocialEmail)) {
            socialEmailTxt.setText("" + SocialEmail);
        } else {
            socialEmailTxt.setText("" + SocialId + "@facebook.com");

        }


        // In OTP mode the number comes from the verifier, so only phoneEdt is shown. Otherwise the
        // picker layout is shown and set to the first country, which needs at least one country in
        // the list.
        if (sessionManager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
            llPhoneVerifyLayout.setVisibility(View.GONE);
            phoneEdt.setVisibility(View.VISIBLE);

        } else {
            llPhoneVerifyLayout.setVisibility(View.VISIBLE);
            phoneEdt.setVisibility(View.GONE);
            country_id = sessionManager.getAppConfig().getData().getCountries().get(0).getId();
            sessionManager.setcountryid(country_id);
            setCountryCodeWithValidation(0);
        }

    }

    /**
     * The position indexes the config's country list. The maximum length is parsed from its string
     * form; for example, "10" caps the field at 10 characters alongside AppUtils.filter.
     */
    private void setCountryCodeWithValidation(int position) {
        tvSelectPhone.setText(
                "" + sessionManager.getAppConfig().getData().getCountries().get(position).getPhonecode());
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());
        // Text is cleared before the new filters go on, so no old number is left over the new
        // limit.
        edt_enter_phone.setText("");
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * Two request codes are handled; any other code only reaches the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FIREBASE_OTP_REQUEST_CODE) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                // A non-empty phone number on the signed-in user counts as success, and the number
                // is placed in phoneEdt.
                if (!FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {
                    String phone_number = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    phoneEdt.setText(phone_number);
                } else if (response == null) {
                    Toast.makeText(FacebookSignUpActivity.this, "" + getResources().getString(R.string.signinfailed_string), Toast.LENGTH_SHORT).show();
                } else if (response.getErrorCode() == 10) {
                    // no network
                    Toast.makeText(FacebookSignUpActivity.this, "" + getResources().getString(R.string.nonetwork_string), Toast.LENGTH_SHORT).show();
                } else if (response.getErrorCode() == 20) {
                    // unknown error
                    Toast.makeText(FacebookSignUpActivity.this, "" + getResources().getString(R.string.unkown_error_string), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == KEY_REGISTER) {
            // Reads the verified number and country id that OTPVerifierActivity returns. A
            // cancelled verifier with no result data throws here, and the exception message is
            // shown in a snackbar.
            try {
                phoneEdt.setText("" + data.getExtras().getString("phone_number"));
                country_id = data.getExtras().getInt("country_id");

            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }


        }

    }

    /**
     * State 0 means a request has started; any other value closes the dialog if it is open.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        if (state == 0) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The two tags form a chain: SOCIAL_REGISTER triggers USER_DETAILS, and USER_DETAILS ends the
     * flow. Any parse or field error is shown in a snackbar and logged, and the chain stops.
     */
    @Override
    public void onFetchComplete(Object result, String tag) {
        try {
            switch (tag) {
                case "SOCIAL_REGISTER":
                    ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson("" + result, ModelSignupLogin.class);
                    // The token is stored before the follow-up request is posted, and that request
                    // is handed the same session manager.
                    sessionManager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("player_id", "" + PLAYER_ID);
                    map.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    map.put("package_name", "com.bravo.user");
                    apiManagerNew._post("USER_DETAILS", "https://taxi-backend.example/mainv21/public/api/user/UserDetail", map, sessionManager);
                    break;
                case "USER_DETAILS":
                    ModelUserDetails modelUserDetails = SingletonGson.getInstance().fromJson("" + result, ModelUserDetails.class);
                    // Number fields are turned into strings for the session, and the last argument
                    // is passed as an empty string.
                    sessionManager.createLoginSession("" + modelUserDetails.getData().getId(),
                            modelUserDetails.getData().getFirst_name(),
                            modelUserDetails.getData().getLast_name(),
                            modelUserDetails.getData().getEmail(),
                            modelUserDetails.getData().getPassword(),
                            modelUserDetails.getData().getUserPhone(),
                            "" + modelUserDetails.getData().getPhone_code(),
                            "" + modelUserDetails.getData().getUserProfileImage(),
                            "" + modelUserDetails.getData().getUser_gender(),
                            String.valueOf(modelUserDetails.getData().getSmoker_type()),
                            String.valueOf(modelUserDetails.getData().getAllow_other_smoker()),
                            "" + modelUserDetails.getData().getUserSignupType(), "");

                    // The session is marked logged in before MainActivity starts. Both this screen
                    // and the login screen are finished so Back does not return to sign-up.
                    sessionManager.makUserLoggedIn();
                    startActivity(new Intent(FacebookSignUpActivity.this, MainActivity.class));
                    finish();
                    LoginActivity.activity.finish();
                    break;
            }
        } catch (Exception e) {
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * A reply with no result shows the server's message and leaves the form as it was.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns "1" when the smoker checkbox is checked and "0" otherwise; the box is looked up by
     * id on each call because it is not a bound field.
     */
    protected String getPrefrenceSmoker() {
        CheckBox checkBox = findViewById(R.id.smoker_ckbx);

        return checkBox.isChecked() ? "1" : "0";
    }
}
