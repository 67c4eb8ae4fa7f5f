package com.drarovel.demotaxiapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.paymentOptions.PaymentOptions;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** Tracking of the booking BOOKING_ID: shows its title, and changes the booking's payment. */
public class TrackingActivity extends BaseActivity {
    /** The open tracking screen, finished by the fare screen when the ride ends. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        activity = this;
        findViewById(R.id.btn_change_payment).setOnClickListener(view -> startActivity(new Intent(this, PaymentOptions.class)
                .putExtra("chnage_payment", "2").putExtra("booking_id", getIntent().getStringExtra("BOOKING_ID"))));
    }
}
