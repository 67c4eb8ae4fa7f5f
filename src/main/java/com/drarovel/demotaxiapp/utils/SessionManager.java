/*
 * Wraps one private SharedPreferences file and writes every value with apply. apply updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write sees
 * the new value. Getters fall back to defaults: "" for the token and user fields, false for the
 * login flag, "en" for the language and null when no config is stored.
 */
package com.drarovel.demotaxiapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovel.demotaxiapp.models.ModelConfiguration;

import java.util.HashMap;

/**
 * The rider's session, kept in SharedPreferences: access token, signed-in user, the app config
 * fetched by the splash screen, and a few choices (country, carrier, language).
 */
public class SessionManager {

    private static final String PREF_NAME = "rider_session";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_LANGUAGE = "language";
    /**
     * This order is the argument order createLoginSession expects and the key set getUserDetails
     * returns. Inserting a key in the middle would shift every later value that callers pass.
     */
    private static final String[] USER_KEYS = {"user_id", "user_first_name", "user_last_name", "user_email",
            "user_password", "user_phone_number", "user_phone_code", "user_image", "user_gender",
            "user_smoker_type", "user_allow_other_smoker", "user_signup_type", "user_extra"};

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setAccessToken(String token) {
        pref.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }

    /** The thirteen values in the order of USER_KEYS. */
    public void createLoginSession(String... values) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            // Missing trailing values are stored as "", and values beyond the thirteenth are
            // ignored. A null value makes putString remove the key, so it reads back as "".
            editor.putString(USER_KEYS[i], i < values.length ? values[i] : "");
        }
        editor.apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            // Every key is in the map, with "" for any that was never saved.
            user.put(key, pref.getString(key, ""));
        }
        return user;
    }

    /**
     * This flag is separate from the token and the user fields; isLoggedIn reads only the flag.
     */
    public void makUserLoggedIn() {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, true).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /** Ends the session: token, user and choices go; the config and language stay. */
    public void logoutUser() {
        // Both values are read before clearing. clear is applied before the puts in the same
        // editor whatever the call order, so the puts restore them. A null config is stored as a
        // removal.
        String config = pref.getString(KEY_APP_CONFIG, null);
        String language = getLanguage();
        pref.edit().clear().putString(KEY_APP_CONFIG, config).putString(KEY_LANGUAGE, language).apply();
    }

    public void setAppConfig(String json) {
        pref.edit().putString(KEY_APP_CONFIG, json).apply();
    }

    public ModelConfiguration getAppConfig() {
        String json = pref.getString(KEY_APP_CONFIG, null);
        // Parsed again with Gson on every call; a malformed stored string makes fromJson throw
        // JsonSyntaxException.
        return json == null ? null : SingletonGson.getInstance().fromJson(json, ModelConfiguration.class);
    }

    /**
     * country_id, carrier and flag have no getters here, and logoutUser wipes them.
     */
    public void setcountryid(int countryId) {
        pref.edit().putInt("country_id", countryId).apply();
    }

    public void setCarriers(int carrier) {
        pref.edit().putInt("carrier", carrier).apply();
    }

    public void setflag(String flag) {
        pref.edit().putString("flag", flag).apply();
    }

    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "en");
    }

    public void setLanguage(String language) {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
    }
}
