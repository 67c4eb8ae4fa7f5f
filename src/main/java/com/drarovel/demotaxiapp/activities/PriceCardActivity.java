package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the price card: only opened here, it shows its title. */
public class PriceCardActivity extends BaseActivity {
}
