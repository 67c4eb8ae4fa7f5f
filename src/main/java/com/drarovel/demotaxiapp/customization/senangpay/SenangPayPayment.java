package com.drarovel.demotaxiapp.customization.senangpay;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the SenangPay payment gateway (a billing service): it answers unpaid. */
public class SenangPayPayment extends UnpaidPaymentStandIn {
}
