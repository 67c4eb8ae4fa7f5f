/*
 * Collects a new rider's sign-up details, checks them against switches in the stored app
 * configuration, and posts them to the backend's sign-up endpoint. onCreate reads the config from
 * SessionManager to show or hide the gender, smoker, CPF, photo and phone-verification sections,
 * and to limit the country picker. Side screens for OTP, camera and gallery report back through
 * onActivityResult, which fills shared fields such as phone_txt, email_edttt, country_id and
 * imagePathCompressed. The register button validates in a fixed order and builds a parameter map.
 * ApiManagerNew then reports progress through onAPIRunningState and results through
 * onFetchComplete, which chains a REGISTER call into a USER_DETAILS call before saving the session
 * and opening the next screen.
 */
package com.drarovel.demotaxiapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.docpackage.DocumentActivity;
import com.drarovel.demotaxiapp.activities.securityques.SecurityQuestion;
import com.drarovel.demotaxiapp.delivery.MainScreenActivity;
import com.drarovel.demotaxiapp.models.ModelSignupLogin;
import com.drarovel.demotaxiapp.models.ModelUserDetails;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.AppUtils;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.Cpf;
import com.drarovel.demotaxiapp.utils.ImageCompressMode;
import com.drarovel.demotaxiapp.utils.Mask;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own ApiManagerNew callback. apimanager is built with this activity as listener, so
 * every request made here comes back to onAPIRunningState, onFetchComplete or onFetchResultZero,
 * keyed by the name string passed with it.
 */
public class NormalSignUpActivity extends BaseInternetCheckActivity implements ApiManagerNew.APIFETCHER {

    LinearLayout root;
    EditText your_first_name_edit, edt_pass_signup, edt_conf_pass_signup;
    EditText your_last_name_edit;
    EditText email_edttt;
    EditText edt_enter_phone, edt_referral_code;
    TextInputLayout inputReferralCode;
    CountryCodePicker sign_up_country_code;
    EditText edtCpFNumber;
    ProgressDialog loading_dialouge;
    LinearLayout llCpfNumber;
    TextView terms_and_condition_txt;
    CheckBox terms_and_conition_checkbox;

    /*Firebase otp*/
    private static final int FIREBASE_OTP_REQUEST_CODE = 1000;

    CardView llRegister;
    LinearLayout back;
    ImageView driver_image;
    Bitmap previewBitmap;
    SessionManager sessionmanager;

    ApiManagerNew apimanager;

    /**
     * Set by cameraTask to a new MediaStore row before the camera starts. The CAMERS_PICKER result
     * reads the photo back from this same URI, so it must keep its value until that result
     * arrives.
     */
    private Uri imageUri;
    Uri selectedImage;
    /**
     * The camera result code; gallery picks use the literal 101 and the permission request uses
     * RC_CAMERA_PERM, so these values must stay distinct.
     */
    private static final int CAMERS_PICKER = 122;
    private static final int RC_CAMERA_PERM = 123;
    private Bitmap thumbnail;
    private ContentValues values;
    /**
     * Server-side id of the chosen country, not its dialing code. It is set by the picker
     * listener, by the SIM match in onCreate or by the phone verifier's result, and is sent as
     * country_id. It stays 0 if none of these runs.
     */
    int country_id;
    /**
     * Request code for phone verification; its result fills phone_txt and country_id.
     */
    private static final int KEY_REGISTER = 110;
    /**
     * Request code for email verification; its result fills email_edttt.
     */
    private static final int KEY_EMAIL = 111;
    TextView phone_txt;
    private TextWatcher cpfMask;

    RadioGroup radioGroup;
    LinearLayout llShowGenderLayout;
    /**
     * Holds -1 until a gender button is picked; the first child maps to 1 and the second to 2. It
     * is sent as user_gender only when the gender section is enabled, so an untouched group sends
     * -1.
     */
    int radioSelectedValue = -1;

    RadioGroup smokerRadioGroup;
    LinearLayout llShowSmokerLayout;
    /**
     * Same scheme for smoker_type: -1 until picked, then 1 or 2 by the checked button's position.
     */
    int radioSmokerSelectedValue = -1;

    /**
     * Push id filled in asynchronously by the OneSignal callback in onCreate. If that callback has
     * not run when the user registers, the empty value is sent.
     */
    private String PLAYER_ID = "";
    TextView tvSelectPhone;
    /**
     * Digit limit used until setCountryCodeWithValidation replaces it with the chosen country's
     * maximum.
     */
    private int MAX_PHONE_LENGTH = 10;
    String imagePath = "";
    /**
     * Path of the compressed profile photo. The empty string means no photo yet, which blocks
     * registration when user images are enabled; otherwise this is the file uploaded as
     * profile_image.
     */
    String imagePathCompressed = "";


    /**
     * Filled by getAppVersionName and passed as the app_version extra to whichever home screen
     * opens after sign-up.
     */
    String appVersionName;
    String countryIso;
    FrameLayout frameDriverImage;

   LinearLayout terms_and_condition_layout;
   FrameLayout terms_and_condition_arrow;
    LinearLayout llPhoneVerifyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_sign_up);
        ButterKnife.bind(this);
        root = findViewById(R.id.root);

        // Fetches the push player id in the background. The lambda only stores it, so PLAYER_ID
        // may still be empty if register is tapped soon after launch.
        OneSignal.idsAvailable((userId, registrationId) -> {
            PLAYER_ID = userId;
        });
        // The manager gets this activity as both context and listener, and it must exist before
        // the register button's handler runs.
        apimanager = new ApiManagerNew(this, this);
        loading_dialouge = new ProgressDialog(this);

        sessionmanager = new SessionManager(this);

        loading_dialouge.setTitle("" + getResources().getString(R.string.loading));

        sign_up_country_code = findViewById(R.id.country_code1);
        // countryHelp holds the config's country codes in config order. An index into it is
        // therefore also an index into getCountries() for the picker listener below.
        String countryHelp[] = new String[sessionmanager.getAppConfig().getData().getCountries().size()];
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The SIM country code is upper-cased, for example "br" becomes "BR". It preselects the
        // picker and, when phone OTP is off, is matched against the config countries.
        countryIso = tm.getSimCountryIso().toUpperCase();
        String masterCountryCode = "";

        // Builds a comma-separated list such as "IN,BR," (trailing comma included), which limits
        // the picker to the countries the config allows.
        for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {
            String countryCodeConfig = sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            masterCountryCode = masterCountryCode + countryCodeConfig + ",";
            countryHelp[i] = countryCodeConfig;
        }


        sign_up_country_code.setCustomMasterCountries(masterCountryCode);
        sign_up_country_code.setCountryForNameCode("" + countryIso);

        // On each picker change, scans the config for the entry with the same name code, compared
        // case-insensitively. It then copies that entry's id, dialing code and phone length into
        // the form and the session.
        sign_up_country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int i = 0; i < countryHelp.length; i++) {
                    if (sign_up_country_code.getSelectedCountryNameCode().equalsIgnoreCase("" +
                            sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {

                        country_id = sessionmanager.getAppConfig().getData().getCountries().get(i).getId();
                        setCountryCodeWithValidation(i);
                        sessionmanager.setcountryid(country_id);

                    }
                }
            }
        });
        getAppVersionName();
        // When email must be verified by OTP, the field is not focusable. It cannot be typed into
        // and instead acts as a button whose click opens the email verifier.
        if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {
            email_edttt.setFocusable(false);
        } else {
            email_edttt.setFocusable(true);
        }


        /*Cpf cnpj Feature*/
        llCpfNumber.setVisibility(sessionmanager.getAppConfig().getData().getGeneral_config().isUser_cpf_number_enable()
                ? View.VISIBLE : View.GONE);


        // Attaches a watcher built from the ###.###.###-## pattern. The register check passes the
        // field's text, as this watcher leaves it, to Cpf.isValid.
        cpfMask = Mask.insert("###.###.###-##", edtCpFNumber);
        edtCpFNumber.addTextChangedListener(cpfMask);


        // The same config flag that shows the photo frame also makes a photo mandatory in the
        // register checks.
        frameDriverImage.setVisibility(sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable() ? View.VISIBLE : View.GONE);

        // The hint changes only when the referral code is mandatory; the register handler enforces
        // the same flag.
        if (sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
            edt_referral_code.setHint(getResources().getString(R.string.enter_referral_code));
        }

        /*gender*/
        try {
            // Any exception in this block is swallowed, so onCreate carries on and the affected
            // layouts keep their XML state.
            llShowGenderLayout.setVisibility(sessionmanager.getAppConfig().getData().
                    getRegister().isGender() ? View.VISIBLE : View.GONE);

            // With phone OTP on, the manual entry row is hidden and phone_txt shows instead,
            // filled only by a verifier result. With it off, the user types the number, and a
            // config country matching the SIM sets the dialing code and length limit.
            if(sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()){
                llPhoneVerifyLayout.setVisibility(View.GONE);
                phone_txt.setVisibility(View.VISIBLE);
            }else {
                llPhoneVerifyLayout.setVisibility(View.VISIBLE);
                phone_txt.setVisibility(View.GONE);
                for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {
                    if (countryIso.equalsIgnoreCase(sessionmanager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        country_id = sessionmanager.getAppConfig().getData().getCountries().get(i).getId();
                        sessionmanager.setcountryid(country_id);
                        setCountryCodeWithValidation(i);
                    }
                }
            }
        } catch (Exception e) {
            //nothing to do
        }


        /*pick image*/
        driver_image.setOnClickListener(view -> {
            // Tapping the photo offers a two-item chooser. The tapped item's position decides the
            // path (0 camera, 1 gallery), so the order of the add calls below matters.
            AlertDialog.Builder builder = new AlertDialog.Builder(NormalSignUpActivity.this);
            builder.setTitle(R.string.upload_photo_1);

            final ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(NormalSignUpActivity.this, android.R.layout.select_dialog_singlechoice);

            m_adapter.add("Camera");
            m_adapter.add("Gallery");

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });

            builder.setAdapter(m_adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (which == 0) {

                        try {
                            // Failures from the camera task are dropped, and the current photo
                            // stays as it is.
                            cameraTask();
                        } catch (Exception e) {

                        }

                    } else if (which == 1) {
                        // Gallery results come back under request code 101, which onActivityResult
                        // handles.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 101);
                    }
                    dialog.dismiss();

                }
            });
            builder.show();
        });


        tvSelectPhone.setOnClickListener(view -> {
        });


        // Maps the checked button's position, not its id, to the value sent: first child 1, second
        // 2. Any other position keeps the previous value.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // find the radiobutton by returned id
            View radioButton = radioGroup.findViewById(checkedId);
            int idx = radioGroup.indexOfChild(radioButton);
            switch (idx) {
                case 0:
                    radioSelectedValue = 1;
                    break;

                case 1:
                    radioSelectedValue = 2;
                    break;
                default:
                    break;
            }
        });

        // Same position mapping for the smoker group, feeding radioSmokerSelectedValue.
        smokerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // find the radiobutton by returned id
            View radioButton = smokerRadioGroup.findViewById(checkedId);
            int idx = smokerRadioGroup.indexOfChild(radioButton);
            switch (idx) {
                case 0:
                    radioSmokerSelectedValue = 1;
                    break;

                case 1:
                    radioSmokerSelectedValue = 2;
                    break;
                default:
                    break;
            }
        });


        back.setOnClickListener(view -> {
            finilalizeActivity();
        });

        phone_txt.setOnClickListener(view -> {
            // The Firebase OTP flag is checked first, so it wins when both it and phone OTP are
            // on; with neither set, tapping does nothing. Both routes return under KEY_REGISTER.
            if (sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {

                startActivityForResult(new Intent(NormalSignUpActivity.this, OTPVerifierActivity.class)
                        .putExtra("VERIFIER_MODE", "FIREBASE")
                        .putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER+""), KEY_REGISTER);
            } else if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                startActivityForResult(new Intent(NormalSignUpActivity.this, OTPVerifierActivity.class)
                        .putExtra("VERIFIER_MODE", "PHONE")
                        .putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER+""), KEY_REGISTER);
            }
        });

        /*Smoker*/
        if(sessionmanager.getAppConfig().getData().getRegister().isSmoker()){
            llShowSmokerLayout.setVisibility(View.VISIBLE);
        }else {
            llShowSmokerLayout.setVisibility(View.GONE);
        }


        // Opens the terms screen for the currently chosen country id, with from set to "1".
        terms_and_condition_arrow.setOnClickListener(view -> {
            startActivity(new Intent(NormalSignUpActivity.this,TermsAndConditionActivity.class).
                    putExtra("coutry_id",country_id).
                    putExtra("from","1"));
        });

        // Checking the box enables the register card. Unchecking only shows a reminder, and the
        // register handler checks the box again before sending.
        terms_and_conition_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(terms_and_conition_checkbox.isChecked()){
                llRegister.setEnabled(true);
            }else {
                Toast.makeText(NormalSignUpActivity.this, ""+getResources().
                        getString(R.string.please_check), Toast.LENGTH_SHORT).show();
            }
        });

        email_edttt.setOnClickListener(view -> {
            if(sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()){
                startActivityForResult(new Intent(NormalSignUpActivity.this, OTPVerifierActivity.class)
                        .putExtra("VERIFIER_MODE", "EMAIL")
                        .putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER+""), KEY_EMAIL);

            }
        });



        llRegister.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // Checks run in a fixed order, and only the first failing one shows a toast. The
                // email rule applies only when the config requires email. matches() needs the
                // whole trimmed text to fit the pattern, and uppercase letters after the @ do not
                // match.
                if (sessionmanager.getAppConfig().getData().getRegister().isEmail() && (email_edttt.getText().toString().isEmpty()
                        || !email_edttt.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+.[a-z]+.[a-z]+"))) {
                    Toast.makeText(NormalSignUpActivity.this, "Email Format is incorrect or Email Feild is requried", Toast.LENGTH_SHORT).show();
                    return;
                } else if ( sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()  && imagePathCompressed.equals("")) {
                    // Although no return follows, the else-if chain ends here, so a missing photo
                    // also stops registration.
                    Toast.makeText(NormalSignUpActivity.this, R.string.please_upload_gogd_quality_2, Toast.LENGTH_SHORT).show();
                } else if (your_first_name_edit.getText().toString().equals("")) {
                    Toast.makeText(NormalSignUpActivity.this, R.string.first_name_signup, Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone_txt.getText().toString().isEmpty() && sessionmanager.getAppConfig().getData().getRegister().isPhone() && sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {

                        Toast.makeText(NormalSignUpActivity.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                        return;

                }else if (edt_enter_phone.getText().toString().isEmpty() && sessionmanager.getAppConfig().getData().getRegister().isPhone() && !sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {

                    Toast.makeText(NormalSignUpActivity.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                    return;

                } else if (edt_pass_signup.getText().toString().equals("")) {
                    Toast.makeText(NormalSignUpActivity.this, R.string.enter_password, Toast.LENGTH_SHORT).show();
                    return;
                } else if (edt_pass_signup.getText().toString().length() < 6) {
                    Toast.makeText(mContext, getResources().getString(R.string.correct_password), Toast.LENGTH_SHORT).show();
                    return;
                } else if (edtCpFNumber.getText().toString().equals("") && sessionmanager.getAppConfig().getData().getGeneral_config().isUser_cpf_number_enable()) {
                    Toast.makeText(NormalSignUpActivity.this, "" + getString(R.string.enter_cpf_number_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Cpf.isValid(edtCpFNumber.getText().toString()) && sessionmanager.getAppConfig().getData().getGeneral_config().isUser_cpf_number_enable()) {
                    Toast.makeText(NormalSignUpActivity.this, "" + getString(R.string.enter_cpf_number_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else if(!terms_and_conition_checkbox.isChecked()){
                    Toast.makeText(NormalSignUpActivity.this, ""+getResources().
                            getString(R.string.please_check), Toast.LENGTH_SHORT).show();
                    return;
                } else if (edt_referral_code.getText().toString().equals("") && sessionmanager.getAppConfig().getData().getGeneral_config().isReferral_code_mandatory_user_signup()) {
                    Toast.makeText(NormalSignUpActivity.this, "" + getResources().getString(R.string.enter_referral_code), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!edt_conf_pass_signup.getText().toString().equals(edt_pass_signup.getText().toString())) {
                    Toast.makeText(NormalSignUpActivity.this, R.string.password_not_match, Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // Keys here are the names the sign-up endpoint receives. Every value is a
                    // string, and numbers are converted by String.valueOf or concatenation.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("first_name", "" + your_first_name_edit.getText().toString());
                    param.put("last_name", "" + your_last_name_edit.getText().toString());
                    param.put("password", "" + edt_pass_signup.getText().toString());
                    // With phone OTP on, the verified number in phone_txt is sent as is. Otherwise
                    // the picker's code with plus is joined to the typed digits, so "+55" and
                    // "11987654321" give "+5511987654321".
                    if(sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()){
                        param.put("phone", phone_txt.getText().toString());
                    }else {
                        param.put("phone", sign_up_country_code.getSelectedCountryCodeWithPlus() + edt_enter_phone.getText().toString());
                    }
                    param.put("player_id", "" + PLAYER_ID);
                    param.put("email", email_edttt.getText().toString());
                    param.put("country_id", String.valueOf(country_id));

                    if(sessionmanager.getAppConfig().getData().getRegister().isGender()){
                        param.put("user_gender", String.valueOf(radioSelectedValue));
                    }

                    if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                        param.put("smoker_type",String.valueOf(radioSmokerSelectedValue));
                        param.put("allow_other_smoker", getPrefrenceSmoker());
                    }
                    if (sessionmanager.getAppConfig().getData().getGeneral_config().isUser_cpf_number_enable()) {
                        param.put("user_cpf_number", "" + edtCpFNumber.getText().toString());
                    }

                    // Sends the device's Settings.Secure ANDROID_ID as unique_no; USER_DETAILS
                    // sends it again the same way.
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    param.put("unique_no", "" + android_id);
                    // These identification values are fixed strings, not read from the installed
                    // package.
                    param.put("package_name", "com.example.user");
                    param.put("apk_version", "3.2.7");
                    param.put("device", "1");
                    param.put("operating_system", "" + Build.VERSION.SDK_INT);
                    param.put("manufacture", "" + Build.MANUFACTURER);
                    param.put("model", "" + Build.MODEL);
                    param.put("referral_code", "" + edt_referral_code.getText().toString());


                    // With security questions on, no request is made here: the map travels to
                    // SecurityQuestion as the data extra, and this screen stays open. Otherwise
                    // the photo flag decides between a multipart upload and a plain post. Both are
                    // named REGISTER, so onFetchComplete handles them alike.
                    if(sessionmanager.getAppConfig().getData().getGeneral_config().isSecurity_question()){
                        Intent intent=   new Intent(NormalSignUpActivity.this,SecurityQuestion.class).putExtra("data",param);
                        startActivity(intent);

                    }else if (sessionmanager.getAppConfig().
                            getData().getRegister().isUserImage_enable()) {
                        HashMap<String, File> image = new HashMap<>();
                        // imagePathCompressed is non-empty here, because the validation above
                        // required a photo when this flag is on.
                        image.put("profile_image", new File(imagePathCompressed));
                        try {
                            apimanager._post_image_with_secreteonly("REGISTER", "https://taxi-backend.example/mainv21/public/api/user/signup", param, image);
                        } catch (Exception e) {
                            DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                        }
                    } else {

                        try {
                            apimanager._post_with_secreteonly("REGISTER", "https://taxi-backend.example/mainv21/public/api/user/signup", param, sessionmanager);
                        } catch (Exception e) {
                            DrarovelLog.logE("Exception Caught while calling API " + e.getMessage(), "");
                        }
                    }


                }

            }
        });

    }


    /*Api Manager Implemented listeners*/
    @Override
    public void onAPIRunningState(int currentstate, String api_name) {

        // State 0 means the request is running and shows the dialog. Any other value counts as
        // finished and dismisses the dialog only if it is showing.
        if (currentstate == 0) {
            loading_dialouge.show();
        } else {
            if (loading_dialouge.isShowing()) {
                loading_dialouge.dismiss();
            }
        }

        /*currentstate --> 0 == Running Mode
         */
    }

    /**
     * i indexes getCountries(). The entry is cleared before the new length filter is set, because
     * InputFilters act only on new input and digits typed for a longer country would otherwise
     * stay. The "" + prefix lets parseInt take the maximum whether the model holds it as text or
     * as a number.
     */
    private void setCountryCodeWithValidation(int i) {
        tvSelectPhone.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode());
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(i).getMaxNumPhone());
        edt_enter_phone.setText("");
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * Two-step sign-up. REGISTER stores the access token and immediately requests USER_DETAILS
     * with the same device values; USER_DETAILS then saves the login session and chooses the next
     * screen. Any exception, parse errors included, is swallowed and leaves the screen as it is.
     */
    @Override
    public void onFetchComplete(Object data, String api_name) {
        ModelUserDetails modelUserDetails = null;
        try {

            switch (api_name) {
                case "REGISTER":
                    ModelSignupLogin modelSignupLogin = SingletonGson.getInstance().fromJson("" + data, ModelSignupLogin.class);
                    // Stored before the USER_DETAILS call below, which receives sessionmanager.
                    sessionmanager.setAccessToken("" + modelSignupLogin.getData().getAccess_token());
                    Toast.makeText(mContext, "" + modelSignupLogin.getMessage(), Toast.LENGTH_SHORT).show();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("player_id", "" + PLAYER_ID);
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    param.put("unique_no", "" + android_id);
                    param.put("package_name", "com.example.user");
                    apimanager._post("USER_DETAILS", "https://taxi-backend.example/mainv21/public/api/user/UserDetail", param, sessionmanager);


                    break;

                case "USER_DETAILS":

                    modelUserDetails = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class);
                    // The "" + wrappers turn a null getter result into the text "null" rather than
                    // null. The last argument is always the empty string.
                    sessionmanager.createLoginSession(
                            "" + modelUserDetails.getData().getId() + "",
                            modelUserDetails.getData().getFirst_name(),
                            modelUserDetails.getData().getLast_name(),
                            modelUserDetails.getData().getEmail(),
                            modelUserDetails.getData().getPassword(),
                            modelUserDetails.getData().getUserPhone(),
                            "" + modelUserDetails.getData().getPhone_code() + "",
                            "" + modelUserDetails.getData().getUserProfileImage(),
                            "" + modelUserDetails.getData().getUser_gender(),
                            "" + modelUserDetails.getData().getSmoker_type(),
                            "" + modelUserDetails.getData().getAllow_other_smoker(),
                            "" + modelUserDetails.getData().getUserSignupType(),
                            "");
                    // When documents are required, the user is not marked logged in here and
                    // DocumentActivity takes over. Otherwise makUserLoggedIn runs and the segment
                    // count picks the home screen.
                    if(sessionmanager.getAppConfig().getData().getGeneral_config().isUser_document()){

                        startActivity(new Intent(NormalSignUpActivity.this, DocumentActivity.class));

                    }else {

                        sessionmanager.makUserLoggedIn();
                        try {
                            // More than one segment opens the module chooser. Exactly one opens
                            // the taxi or delivery home by its slug, and a slug that is neither
                            // opens nothing. An empty list falls back to MainActivity.
                            if (sessionmanager.getAppConfig().getData().getSegments().size() > 1) {

                                startActivity(new Intent(NormalSignUpActivity.this, ModuleSelectionScreen.class)
                                        .putExtra("app_version", appVersionName));


                            } else if (sessionmanager.getAppConfig().getData().getSegments().size() == 1) {

                                if (sessionmanager.getAppConfig().getData().getSegments().get(0).
                                        getSlag().equalsIgnoreCase("TAXI")) {
                                    startActivity(new Intent(NormalSignUpActivity.this,
                                            MainActivity.class).putExtra("app_version", appVersionName));

                                } else if (sessionmanager.getAppConfig().getData().getSegments().get(0).
                                        getSlag().equalsIgnoreCase("DELIVERY")) {

                                    startActivity(new Intent(NormalSignUpActivity.this,
                                            MainScreenActivity.class).putExtra("app_version", appVersionName));

                                }
                            } else {
                                startActivity(new Intent(NormalSignUpActivity.this,
                                        MainActivity.class).putExtra("app_version", appVersionName));
                            }
                        } catch (Exception e) {
                            Toast.makeText(NormalSignUpActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

                        }


                    }
                    // Runs in both branches. The id arrives as text; if parseInt throws, the outer
                    // catch swallows it and finilalizeActivity below is skipped.
                    sessionmanager.setcountryid(Integer.parseInt(modelUserDetails.getData().getCountry_id()));

                    finilalizeActivity();

                    break;
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onFetchResultZero(String message, String api_name) {
        // Shows whatever message ApiManagerNew passes for the named request. Nothing else changes,
        // so the form stays filled for another attempt.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
    /*End*/

    private void finilalizeActivity() {
        // Hides the keyboard from whichever view has focus. Once a session is logged in, it also
        // finishes the login screen through its static reference; a failure there is printed and
        // this screen still finishes.
        View view = NormalSignUpActivity.this.getCurrentFocus();
        //hide the keyboard
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) NormalSignUpActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        try {
            if (sessionmanager.isLoggedIn()) {
                LoginActivity.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    /**
     * Reads this package's versionName from PackageManager into appVersionName, which the home
     * screens receive as app_version.
     */
    private void getAppVersionName() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionName = info.versionName;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Dispatches on the request code: 101 is the gallery, CAMERS_PICKER the camera,
        // FIREBASE_OTP_REQUEST_CODE FirebaseUI phone sign-in, and KEY_REGISTER and KEY_EMAIL the
        // in-app verifier.
        switch (requestCode) {

            case 101:
                try {
                    // A cancelled pick gives a null intent. The resulting exception is caught
                    // below, so the photo and paths stay unchanged.
                    if(sessionmanager.getAppConfig().getData().getRegister().isUserImage_enable()) {

                        selectedImage = imageReturnedIntent.getData();
                        imagePath = getPath(selectedImage);
                        // The original file path is compressed for upload, while the preview below
                        // is decoded separately from the same image.
                        imagePathCompressed = new ImageCompressMode(NormalSignUpActivity.this).compressImage(imagePath);
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c =
                                getContentResolver().query(selectedImage, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);

                        c.close();
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // This first decode reads only the image size and allocates no pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath, options);

                        // halve the sample size until the preview is near 300px
                        int inSampleSize = 1;
                        // Doubling stops when one more halving would take either side under 300.
                        // For example, 4000x3000 passes at 1, 2 and 4 and becomes 8, then 4000/8/2
                        // = 250 fails, so the preview decodes at 500x375.
                        while ((options.outWidth / inSampleSize / 2) >= 300
                                && (options.outHeight / inSampleSize / 2) >= 300) {
                            inSampleSize *= 2;
                        }
                        options.inSampleSize = inSampleSize;
                        options.inJustDecodeBounds = false;
                        previewBitmap = BitmapFactory.decodeFile(picturePath, options);
                        driver_image.setImageBitmap(previewBitmap);
                    }

                } catch (Exception e) {
                }
                break;

            case CAMERS_PICKER:
                // A cancelled camera leaves no photo to read.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // imageUri is the row cameraTask created before launching, so the full photo
                    // is read from it rather than from the returned intent.
                    thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagePath = getRealPathFromURI(imageUri);
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // EXIF orientation decides the rotation. Only the 90, 180 and 270 values rotate;
                // undefined, normal and mirrored values leave the bitmap as is.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);


                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        thumbnail = rotateImage(thumbnail, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        thumbnail = rotateImage(thumbnail, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        thumbnail = rotateImage(thumbnail, 270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                }

                // The rotated bitmap feeds only the preview. Compression starts again from the
                // file at imagePath, not from this bitmap.
                driver_image.setImageBitmap(thumbnail);
                imagePathCompressed = new ImageCompressMode(NormalSignUpActivity.this).compressImage(imagePath);
                break;

            case FIREBASE_OTP_REQUEST_CODE:
                IdpResponse response = IdpResponse.fromResultIntent(imageReturnedIntent);
                // Only a successful result is inspected. A non-empty number on the signed-in user
                // fills phone_txt. Otherwise a null response shows the sign-in-failed toast, the
                // two checked error codes each show their own message, and other codes show
                // nothing.
                if (resultCode == RESULT_OK) {
                    // Successfully signed in
                    if (!FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().isEmpty()) {
                        String verified_phone = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                        phone_txt.setText(verified_phone);
                    } else {
                        if (response == null) {
                            Toast.makeText(NormalSignUpActivity.this,
                                    getResources().getString(R.string.signinfailed_string),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.getErrorCode() == 10) {
                            Toast.makeText(NormalSignUpActivity.this,
                                    getResources().getString(R.string.nonetwork_string),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.getErrorCode() == 20) {
                            Toast.makeText(NormalSignUpActivity.this,
                                    getResources().getString(R.string.unkown_error_string),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                }


                break;

            case KEY_REGISTER:
                // The verifier returns the number and the country id. A null result intent throws
                // here and is caught, leaving both values unchanged.
                try{
                    /*Set Number*/
                    phone_txt.setText(""+imageReturnedIntent.getExtras().getString("phone_number"));
                    country_id = imageReturnedIntent.getExtras().getInt("country_id");
                }catch(Exception e){
                }

                break;

            case KEY_EMAIL:
                try{
                    // Reads the verified address from the phone_number extra, the same key the
                    // phone verifier's result uses.
                    email_edttt.setText(""+imageReturnedIntent.getExtras().getString("phone_number"));
                }catch(Exception e){
                    e.printStackTrace();
                }


                break;


            default:
                break;

        }


    }


    /**
     * Returns a new bitmap. createBitmap sizes the result to the rotated bounds, so width and
     * height swap for 90 and 270 degrees. The filter flag smooths the resampling.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Encodes the allow-other-smoker checkbox as "1" when checked and "0" otherwise; the result is
     * sent as allow_other_smoker.
     */
    protected String getPrefrenceSmoker() {
        String allow_other_smoker = "0";
        CheckBox smokerCheckBox = findViewById(R.id.smoker_ckbx);
        if (smokerCheckBox.isChecked()) {
            allow_other_smoker = "1";
        }
        return allow_other_smoker;

    }

    /**
     * Without camera permission, it asks for it under RC_CAMERA_PERM and returns. With it, it
     * inserts an empty MediaStore image row, keeps its URI in imageUri and tells the camera to
     * write there, so onActivityResult reads the photo from that row. The annotation lets
     * EasyPermissions call this again after a grant for RC_CAMERA_PERM.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() throws Exception {
        // Always check for permissions before attempting to use the camera.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

            try {
                values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                imageUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, CAMERS_PICKER);
            } catch (Exception e) {

            }

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result that grants the camera retries the camera task; a denial asks no more.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than reading grantResults. Any request code that
        // reaches here therefore reopens the camera once the permission is held.
        try {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                cameraTask();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Queries all columns for the URI and returns the file-path column of the first row, so
     * ExifInterface and the compressor get a real path for the camera photo. The cursor is closed
     * before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Same lookup for gallery picks, done through managedQuery. The activity manages that cursor,
     * so it is not closed here. getColumnIndexOrThrow throws when the provider lacks the column,
     * and the gallery branch's catch absorbs it.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);

    }


    /**
     * Starts FirebaseUI sign-in limited to the phone provider. The result returns under
     * FIREBASE_OTP_REQUEST_CODE, where a verified number fills phone_txt.
     */
    private void callFirebaseOtpMethod() {
        startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(
                Arrays.asList(new AuthUI.IdpConfig.Builder("phone").build()))
                .build(), FIREBASE_OTP_REQUEST_CODE);

    }


}
