/*
 * Holds the open bookings from the active-ride reply, each with its id and status kept as strings.
 */
package com.drarovel.demotaxiapp.models;

import java.util.List;

/** Reply of user/booking/active: the rider's open bookings. */
public class ModelActiveRide {
    /**
     * Stays null when the reply carries no data list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String booking_status;

        public String getId() {
            return id;
        }

        public String getBooking_status() {
            return booking_status;
        }
    }
}
