package com.drarovel.demotaxiapp.models;

/** Reply of user/location: the address of a point. */
public class ModelReverseGeocode {
    private DataBean data;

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
