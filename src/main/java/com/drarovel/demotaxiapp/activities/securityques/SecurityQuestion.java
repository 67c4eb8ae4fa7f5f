package com.drarovel.demotaxiapp.activities.securityques;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** The screen of the security questions: only opened here, it shows its title. */
public class SecurityQuestion extends BaseActivity {
}
