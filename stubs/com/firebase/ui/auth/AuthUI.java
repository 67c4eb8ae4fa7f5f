package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Plain stand-in for Firebase phone sign-in (a sign-in service that cannot be reached here): no
 * user is ever signed in.
 */
public final class AuthUI {
    public static final String PHONE_VERIFICATION_PROVIDER = "phone";

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class SignInIntentBuilder {
        /**
         * The providers are ignored in this stub, unlike FirebaseUI, whose sign-in screen offers
         * the listed providers.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent("com.firebase.ui.auth.SIGN_IN");
        }
    }

    public static final class IdpConfig {
        private IdpConfig() {
        }

        public static final class Builder {
            public Builder(String providerId) {
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
