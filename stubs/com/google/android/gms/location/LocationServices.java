package com.google.android.gms.location;

import android.app.Activity;

/**
 * Plain stand-in for the fused location provider (part of Google Play services, a host service):
 * the last location comes from Android's LocationManager.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
