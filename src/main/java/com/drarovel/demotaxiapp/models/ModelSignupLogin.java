/*
 * Holds the sign-up reply's message and, under data, the access token string; data is null when
 * the reply has none.
 */
package com.drarovel.demotaxiapp.models;

/** Reply of sign-up: the access token. */
public class ModelSignupLogin {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
