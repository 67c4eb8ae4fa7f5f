package com.drarovel.demotaxiapp.utils;

import android.text.InputFilter;

/** Small helpers shared by the screens. */
public final class AppUtils {

    /** Lets digits through and drops every other character typed or pasted. */
    public static final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                digits.append(source.charAt(i));
            }
        }
        return digits.length() == end - start ? null : digits;
    };

    private AppUtils() {
    }

    /** The key is kept as given: it is not decoded here. */
    public static String decodeMapKey(String key) {
        return key;
    }
}
