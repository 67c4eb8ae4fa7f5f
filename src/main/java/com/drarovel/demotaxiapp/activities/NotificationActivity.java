package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the promotions: only opened here, it shows its title. */
public class NotificationActivity extends BaseActivity {
}
