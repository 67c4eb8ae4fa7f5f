package com.drarovel.demotaxiapp.activities;

import android.app.Activity;
import android.os.Bundle;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** Tracking of the booking BOOKING_ID: only opened here, it shows its title. */
public class TrackingActivity extends BaseActivity {
    /** The open tracking screen, finished by the fare screen when the ride ends. */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }
}
