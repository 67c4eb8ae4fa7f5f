package com.drarovel.demotaxiapp.utils;

import com.google.gson.Gson;

/** One Gson for the whole app. */
public final class SingletonGson {
    private static final Gson GSON = new Gson();

    private SingletonGson() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
