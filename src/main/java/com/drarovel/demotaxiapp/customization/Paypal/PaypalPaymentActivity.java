package com.drarovel.demotaxiapp.customization.Paypal;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the PayPal payment gateway (a billing service): it answers unpaid. */
public class PaypalPaymentActivity extends UnpaidPaymentStandIn {
}
