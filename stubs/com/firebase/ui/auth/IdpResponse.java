package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Plain stand-in for Firebase phone sign-in (a sign-in service that cannot be reached here): no
 * user is ever signed in.
 */
public final class IdpResponse {
    private IdpResponse() {
    }

    /** No sign-in ever completes here, so there is no response to read. */
    public static IdpResponse fromResultIntent(Intent data) {
        return null;
    }

    public int getErrorCode() {
        return 0;
    }
}
