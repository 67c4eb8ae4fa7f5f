package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Plain stand-in for Google Maps (a host service with a native renderer that cannot run here):
 * it keeps the camera and the polylines and draws nothing.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
