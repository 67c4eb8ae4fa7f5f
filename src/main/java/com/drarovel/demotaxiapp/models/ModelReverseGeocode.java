package com.drarovel.demotaxiapp.models;

/** Reply of user/location: the address of a point. */
public class ModelReverseGeocode {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
