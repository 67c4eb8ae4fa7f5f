/*
 * Gson target for the favourite-driver reply: a data list in which each entry carries one driver's
 * id, name, phone number, image and rating, all as strings.
 */
package com.drarovel.demotaxiapp;

import java.util.List;

/** Reply of the favourite drivers for a checkout. */
public class ModelFavouriteCheckOut {
    /**
     * Left null when the reply has no data key, since Gson leaves missing fields unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names must equal the reply's JSON keys, mixing snake_case and camelCase, because
         * Gson matches keys by field name. Renaming a field silently leaves it null.
         */
        private String driver_id;
        private String fullName;
        private String phoneNumber;
        private String profile_image;
        private String rating;

        public String getDriver_id() {
            return driver_id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getRating() {
            return rating;
        }
    }
}
