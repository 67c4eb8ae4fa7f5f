package com.drarovel.demotaxiapp.utils;

/** What a Facebook login handed over, read by the Facebook sign-up screen. */
public final class FacebookConfig {
    public static String facebook_ID;
    public static String facebook_Mail;
    public static String facebook_firstname;
    public static String facebook_Lastname;
    public static String facebook_Image;

    private FacebookConfig() {
    }
}
