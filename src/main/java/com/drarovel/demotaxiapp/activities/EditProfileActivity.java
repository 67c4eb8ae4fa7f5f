package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the rider's profile: only opened here, it shows its title. */
public class EditProfileActivity extends BaseActivity {
}
