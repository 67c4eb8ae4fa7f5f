package com.drarovel.demotaxiapp.activities;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the wallet: only opened here, it shows its title. */
public class WalletActivity extends BaseActivity {
}
