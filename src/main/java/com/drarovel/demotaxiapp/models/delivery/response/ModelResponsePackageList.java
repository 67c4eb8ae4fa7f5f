/*
 * Holds the delivery home-screen reply: an area id and the packages offered there. Every nested
 * level implements Serializable, so the reply, its data and each package can be passed between
 * screens as extras.
 */
package com.drarovel.demotaxiapp.models.delivery.response;

import java.io.Serializable;
import java.util.List;

/** Reply of user/delivery/homescreen: the area and its packages. */
public class ModelResponsePackageList implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private List<PackagesBean> packages;

        public int getId() {
            return id;
        }

        public List<PackagesBean> getPackages() {
            return packages;
        }

        /**
         * One offered package. Its id, category_id, name, type and unit_id line up with the fields
         * of ModelSelectedPackage, which adds the quantity the rider picks.
         */
        public static class PackagesBean implements Serializable {
            private int id;
            private int category_id;
            private String name;
            private String type;
            private int unit_id;
            /**
             * The readable label of unit_id; ModelSelectedPackage has no field for it.
             */
            private String unit_name;

            public int getId() {
                return id;
            }

            public int getCategory_id() {
                return category_id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public int getUnit_id() {
                return unit_id;
            }

            public String getUnit_name() {
                return unit_name;
            }
        }
    }
}
