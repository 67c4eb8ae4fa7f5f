package com.drarovel.demotaxiapp.activities.docpackage;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the rider's documents: only opened here, it shows its title. */
public class DocumentActivity extends BaseActivity {
}
