package com.drarovel.demotaxiapp.models;

/** Reply of a wallet or card call: result and message. */
public class ModelAddMoney {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
