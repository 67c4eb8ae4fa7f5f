package com.drarovel.demotaxiapp.baseClass;

/** Base of the screens that host fragments; the same language handling as BaseActivity. */
public class BaseClassFragmentActivity extends BaseActivity {
}
