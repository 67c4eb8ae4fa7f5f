package com.drarovel.demotaxiapp.customization.raorpay;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the RazorPay payment gateway (a billing service): it answers unpaid. */
public class RazorPayPaymentGateWay extends UnpaidPaymentStandIn {
}
