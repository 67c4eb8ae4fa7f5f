/*
 * Entry screen for a signed-out rider. One button opens the normal sign-up, and the other runs a
 * Facebook login. On success, the profile's id, email, names and image URL are copied into the
 * static FacebookConfig fields, and FacebookSignUpActivity is opened to read them. On error, the
 * message is shown in a toast.
 */
package com.drarovel.demotaxiapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drarovel.demotaxiapp.FacebookSignUpActivity;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.utils.FacebookConfig;
import com.facebook.login.FacebookLogin;

/**
 * Where a signed-out rider starts: leads to sign-up, or through a Facebook login to the Facebook
 * sign-up, which finish this screen when done.
 */
public class LoginActivity extends BaseActivity {
    /** The open login screen, finished by the sign-up screens. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Overwritten on every creation, so the static field points at the newest instance. It
        // keeps that reference after the screen is destroyed until the next onCreate replaces it.
        activity = this;
        findViewById(R.id.btn_sign_up).setOnClickListener(view ->
                startActivity(new Intent(this, NormalSignUpActivity.class)));
        findViewById(R.id.btn_facebook).setOnClickListener(view -> FacebookLogin.logIn(new FacebookLogin.Callback() {
            @Override
            public void onSuccess(FacebookLogin.Profile profile) {
                // All five fields must be filled before FacebookSignUpActivity starts, because the
                // profile reaches it through these shared statics rather than intent extras.
                FacebookConfig.facebook_ID = profile.id;
                FacebookConfig.facebook_Mail = profile.email;
                FacebookConfig.facebook_firstname = profile.firstName;
                FacebookConfig.facebook_Lastname = profile.lastName;
                FacebookConfig.facebook_Image = profile.imageUrl;
                startActivity(new Intent(LoginActivity.this, FacebookSignUpActivity.class));
            }

            @Override
            public void onError(String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
