package com.drarovel.demotaxiapp;

/** EventBus message: the booking whose payment page has finished. */
public class CustomMessageModelEB {
    private String bookingid;

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }
}
