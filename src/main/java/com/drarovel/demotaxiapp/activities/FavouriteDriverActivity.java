package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the favourite drivers: only opened here, it shows its title. */
public class FavouriteDriverActivity extends BaseActivity {
}
