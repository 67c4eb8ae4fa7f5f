/*
 * Holds a checkout reply's result flag, message and one booking summary: its id, pick-up and drop
 * locations, packages, vehicle name and estimated bill. Both the outer class and DataBean
 * implement Serializable, so the whole reply can be put into an Intent extra; a nested type that
 * was not Serializable would make that fail.
 */
package com.drarovel.demotaxiapp.models.delivery.response;

import java.io.Serializable;

/** Reply of user/delivery/checkout, handed to CheckOutActivity. */
public class ModelResponseCheckOut implements Serializable {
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

    public static class DataBean implements Serializable {
        private String id;
        private String pick_up_location;
        private String drop_location;
        /**
         * Packages arrive as one string rather than a list, so splitting them into single packages
         * is up to the reader.
         */
        private String packages;
        private String vehicle_name;
        private String estimate_bill;

        public String getId() {
            return id;
        }

        public String getPick_up_location() {
            return pick_up_location;
        }

        public String getDrop_location() {
            return drop_location;
        }

        public String getPackages() {
            return packages;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        /**
         * The estimate is text, so it must be parsed before any arithmetic.
         */
        public String getEstimate_bill() {
            return estimate_bill;
        }
    }
}
