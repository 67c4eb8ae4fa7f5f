package com.drarovel.demotaxiapp.customization.payU;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the PayU payment gateway (a billing service): it answers unpaid. */
public class PayUPayment extends UnpaidPaymentStandIn {
}
