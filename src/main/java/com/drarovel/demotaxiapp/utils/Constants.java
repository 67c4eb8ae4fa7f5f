package com.drarovel.demotaxiapp.utils;

/** State shared between screens. */
public final class Constants {
    /** True while the fare screen is in front or paused behind another. */
    public static boolean IS_FARE_ACTIVITY_OPEN = false;
    /** 1 while the booking loader waits for a driver, 0 otherwise. */
    public static int rideLoaderActivity = 0;

    private Constants() {
    }
}
