package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Plain stand-in for Google Maps (a host service with a native renderer that cannot run here):
 * it keeps the camera and the polylines and draws nothing.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    /** Centres on the bounds; the zoom is left to the map's maximum. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), Float.MAX_VALUE));
    }
}
