package com.drarovel.demotaxiapp.models;

/** Reply of the JCC calls: the card page HTML in data. */
public class ModelJccPaymentGateway {
    private String result;
    private String message;
    private String data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
