package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the trip history: only opened here, it shows its title. */
public class TripHistoryActivity extends BaseActivity {
}
