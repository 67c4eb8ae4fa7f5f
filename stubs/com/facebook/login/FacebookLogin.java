package com.facebook.login;

/**
 * Plain stand-in for Facebook Login (a sign-in service that cannot be reached here): no Facebook
 * account can sign in, so every login is refused, unless a test's own call to useProfile hands it
 * the profile to answer with.
 */
public final class FacebookLogin {

    /** What a Facebook login hands to the app. */
    public static final class Profile {
        public final String id, email, firstName, lastName, imageUrl;

        public Profile(String id, String email, String firstName, String lastName, String imageUrl) {
            this.id = id;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.imageUrl = imageUrl;
        }
    }

    public interface Callback {
        void onSuccess(Profile profile);

        void onError(String message);
    }

    private static Profile profile;

    private FacebookLogin() {
    }

    /** For a test only: the profile that the next logins answer with; null refuses them again. */
    public static void useProfile(Profile given) {
        profile = given;
    }

    public static void logIn(Callback callback) {
        if (profile == null) {
            callback.onError("No Facebook account can sign in here.");
        } else {
            callback.onSuccess(profile);
        }
    }
}
