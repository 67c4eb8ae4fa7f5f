/*
 * Reads the session's language code and makes it both the default locale and the resources' locale
 * before the activity is created.
 */
package com.drarovel.demotaxiapp.baseClass;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.demotaxiapp.utils.SessionManager;

import java.util.Locale;

/** Base of the app's screens: shows them in the language kept in the session. */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Locale locale = new Locale(new SessionManager(this).getLanguage());
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // super.onCreate runs last, so layouts inflated after it in subclasses pick up the new
        // locale.
        super.onCreate(savedInstanceState);
    }
}
