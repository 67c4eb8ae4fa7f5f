package com.drarovel.demotaxiapp.customization.CCAvenue.utility;

/** Helpers for the CC Avenue request. */
public final class ServiceUtility {
    private ServiceUtility() {
    }

    /** The value itself, or "" for null. */
    public static Object chkNull(Object pData) {
        return pData == null ? "" : pData;
    }
}
