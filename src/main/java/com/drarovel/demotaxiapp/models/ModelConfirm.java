package com.drarovel.demotaxiapp.models;

/** Reply of a booking confirmation; the delivery screen only declares it. */
public class ModelConfirm {
}
