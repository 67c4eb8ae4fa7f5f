package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the terms and conditions: only opened here, it shows its title. */
public class TermsAndConditionActivity extends BaseActivity {
}
