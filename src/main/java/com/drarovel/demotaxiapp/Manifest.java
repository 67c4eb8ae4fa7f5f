/*
 * Holds two custom permission names as string constants.
 */
package com.drarovel.demotaxiapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bravo.user.permission.C2D_MESSAGE";

    public static final String MAPS_RECEIVE = "com.bravo.user.MAPS_RECEIVE";
  }
}
