package com.drarovel.demotaxiapp.customization.mpesa;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the M-PESA payment gateway (a billing service): it answers unpaid. */
public class MainMpesa extends UnpaidPaymentStandIn {
}
