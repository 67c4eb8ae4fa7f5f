package com.google.android.gms.tasks;

/**
 * Plain stand-in for the fused location provider (part of Google Play services, a host service):
 * the last location comes from Android's LocationManager.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
