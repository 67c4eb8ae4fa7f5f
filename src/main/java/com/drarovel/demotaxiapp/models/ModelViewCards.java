/*
 * Carries the parsed list of saved cards. Each DataBean gives one card's id, number, type and
 * expiry month and year, all as strings, through getters only; no setters are shown.
 */
package com.drarovel.demotaxiapp.models;

import java.util.List;

/** Reply of user/cards: the saved cards. */
public class ModelViewCards {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Expiry month and year are separate strings, so any date formatting or comparison is left to
     * the reader.
     */
    public static class DataBean {
        private String card_id;
        private String card_number;
        private String card_type;
        private String exp_month;
        private String exp_year;

        public String getCard_id() {
            return card_id;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getExp_month() {
            return exp_month;
        }

        public String getExp_year() {
            return exp_year;
        }
    }
}
