package com.google.android.gms.maps;

/**
 * Plain stand-in for Google Maps (a host service with a native renderer that cannot run here):
 * it keeps the camera and the polylines and draws nothing.
 */
public final class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
