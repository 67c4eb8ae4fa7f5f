package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the fused location provider (part of Google Play services, a host service):
 * the last location comes from Android's LocationManager.
 */
public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** The listener runs on the main thread after the caller's current work. */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
