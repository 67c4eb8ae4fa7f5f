package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Google Maps (a host service with a native renderer that cannot run here):
 * it keeps the camera and the polylines and draws nothing.
 */
public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private float maxZoom = 21;
    private OnCameraIdleListener cameraIdleListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        polylines.clear();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Moves at once, within the maximum zoom, then reports the camera idle as a map does. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.position.target, Math.min(update.position.zoom, maxZoom));
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options.getPoints());
        polylines.add(polyline);
        return polyline;
    }
}
