/*
 * Holds the payment-option list with two flags for the credit and wallet buttons; a flag the reply
 * leaves out reads false.
 */
package com.drarovel.demotaxiapp.models;

import java.util.List;

/** Reply of user/payment-option: the options and which add buttons to show. */
public class ModelPaymentOptions {
    private boolean credit_button;
    private boolean wallet_button;
    private List<DataBean> data;

    public boolean isCredit_button() {
        return credit_button;
    }

    public boolean isWallet_button() {
        return wallet_button;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        /**
         * HolderPaymentOption sends this int as payment_method_id and returns it as text in
         * PAYMENT_OPTION_ID.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
