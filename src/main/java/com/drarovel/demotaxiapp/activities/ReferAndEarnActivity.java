package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of refer and earn: only opened here, it shows its title. */
public class ReferAndEarnActivity extends BaseActivity {
}
