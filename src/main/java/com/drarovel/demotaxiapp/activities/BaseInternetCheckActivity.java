/*
 * Base class for the sign-up screens that keeps the activity itself in mContext, for subclasses to
 * use as a Context.
 */
package com.drarovel.demotaxiapp.activities;

import android.content.Context;
import android.os.Bundle;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/** Base of the sign-up screens, giving them mContext. */
public class BaseInternetCheckActivity extends BaseActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext is already set for anything that runs during
        // the base class's creation.
        mContext = this;
        super.onCreate(savedInstanceState);
    }
}
