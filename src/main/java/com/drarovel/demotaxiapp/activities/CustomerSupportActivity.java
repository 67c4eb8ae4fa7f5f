package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of customer support: only opened here, it shows its title. */
public class CustomerSupportActivity extends BaseActivity {
}
