package com.drarovel.demotaxiapp.customization.CCAvenue;

import com.drarovel.demotaxiapp.customization.UnpaidPaymentStandIn;

/** Plain stand-in for the CC Avenue payment gateway (a billing service): it answers unpaid. */
public class WebViewActivity extends UnpaidPaymentStandIn {
}
