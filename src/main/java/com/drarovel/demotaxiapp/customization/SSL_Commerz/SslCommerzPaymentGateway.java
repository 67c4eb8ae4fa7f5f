package com.drarovel.demotaxiapp.customization.SSL_Commerz;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the SSLCommerz payment gateway (a billing service): it answers unpaid. */
public class SslCommerzPaymentGateway extends UnpaidPaymentStandIn {
}
