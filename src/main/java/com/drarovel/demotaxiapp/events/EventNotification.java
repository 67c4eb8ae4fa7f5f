package com.drarovel.demotaxiapp.events;

/** EventBus message carrying a pushed notification's JSON. */
public class EventNotification {
    public String NotificationDATA;

    public EventNotification(String notificationData) {
        NotificationDATA = notificationData;
    }
}
