package com.drarovel.demotaxiapp.models;

/** Reply of the JCC calls: the card page HTML in data. */
public class ModelJccPaymentGateway {
    private String data;

    public String getData() {
        return data;
    }
}
