/*
 * Gson target for the children list reply: data holds one entry per child with id, name, phone
 * number and age, all kept as strings.
 */
package com.drarovel.demotaxiapp;

import java.util.List;

/** Reply of the children list: one row each. */
public class Model_Child_List {
    /**
     * Left null when the reply has no data key; the field names here have to match the JSON keys,
     * since Gson maps keys by field name.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String phoneNumber;
        private String age;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAge() {
            return age;
        }
    }
}
