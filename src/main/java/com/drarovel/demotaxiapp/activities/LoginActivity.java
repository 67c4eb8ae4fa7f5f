package com.drarovel.demotaxiapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** Where a signed-out rider starts: leads to sign-up, which finishes this screen when done. */
public class LoginActivity extends BaseActivity {
    /** The open login screen, finished by the sign-up screens. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        findViewById(R.id.btn_sign_up).setOnClickListener(view ->
                startActivity(new Intent(this, NormalSignUpActivity.class)));
    }
}
