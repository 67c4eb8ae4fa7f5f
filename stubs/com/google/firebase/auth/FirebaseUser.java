package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase phone sign-in (a sign-in service that cannot be reached here): no
 * user is ever signed in.
 */
public abstract class FirebaseUser {
    public abstract String getPhoneNumber();
}
