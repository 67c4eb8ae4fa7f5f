/*
 * Holds the result and message text of the make-payment reply, filled only from the parsed
 * response.
 */
package com.drarovel.demotaxiapp.holders;

/** Reply of user/booking/make-payment. */
public class ModelMakePayment {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
