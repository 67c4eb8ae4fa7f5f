package com.drarovel.demotaxiapp.models;

/** The type of a pushed notification. */
public class ModelNotificationType {
    private int type;

    public int getType() {
        return type;
    }
}
