/*
 * Holds the auto-cancel reply's message and a data block pairing the booking id with its status
 * after the call, both as strings.
 */
package com.drarovel.demotaxiapp.models;

/** Reply of user/booking/autocancel: the booking's new status. */
public class ModelAutoCancel {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String booking_id;
        private String booking_status;

        public String getBooking_id() {
            return booking_id;
        }

        public String getBooking_status() {
            return booking_status;
        }
    }
}
