/*
 * Holds the result flag and the carriers offered for a delivery. Each DataBean ties a carrier id
 * and name to a delivery type id and an estimate given as text.
 */
package com.drarovel.demotaxiapp.models.delivery.response;

import java.util.List;

/** Reply of user/delivery/vehicleType: the carriers for the packages. */
public class ModelResponseCarrier {
    /**
     * A string, like the "1" that ApiManagerNew compares the result field against.
     */
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int delivery_type_id;
        private String name;
        private String estimate;

        public int getId() {
            return id;
        }

        public int getDelivery_type_id() {
            return delivery_type_id;
        }

        public String getName() {
            return name;
        }

        public String getEstimate() {
            return estimate;
        }
    }
}
