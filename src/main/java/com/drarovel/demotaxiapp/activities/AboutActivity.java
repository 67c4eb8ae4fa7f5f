package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the about and privacy pages: only opened here, it shows its title. */
public class AboutActivity extends BaseActivity {
}
