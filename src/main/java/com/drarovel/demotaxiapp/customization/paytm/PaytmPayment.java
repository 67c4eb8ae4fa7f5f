package com.drarovel.demotaxiapp.customization.paytm;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the Paytm payment gateway (a billing service): it answers unpaid. */
public class PaytmPayment extends UnpaidPaymentStandIn {
}
