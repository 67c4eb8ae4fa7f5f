package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase phone sign-in (a sign-in service that cannot be reached here): no
 * user is ever signed in.
 */
public final class FirebaseAuth {
    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
