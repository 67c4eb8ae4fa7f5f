/*
 * Mirrors the receipt reply: one optional block per receipt row, plus the bottom button.
 * HolderRideFareInfo reads the ride info block, and HolderRateDriver reads a driver's data and the
 * vehicle rating block. The visibility flags in the driver and vehicle blocks say whether their
 * row applies. Values are filled only from the parsed reply, so field names must match its keys.
 */
package com.drarovel.demotaxiapp.models;

import java.util.List;

/** Reply of user/receipt: the rows of a finished ride and its bottom button. */
public class ModelFare {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private HolderRideInfoBean holder_ride_info;
        private HolderDriverFavouriteBean holder_driver_favourite;
        private HolderDriverRatingBean holder_driver_rating;
        private HolderDriverVehicleRatingBean holder_driver_vehicle_rating;
        private HolderBottomButtonBean holder_bottom_button;

        public HolderRideInfoBean getHolder_ride_info() {
            return holder_ride_info;
        }

        public HolderDriverFavouriteBean getHolder_driver_favourite() {
            return holder_driver_favourite;
        }

        public HolderDriverRatingBean getHolder_driver_rating() {
            return holder_driver_rating;
        }

        public HolderDriverVehicleRatingBean getHolder_driver_vehicle_rating() {
            return holder_driver_vehicle_rating;
        }

        public HolderBottomButtonBean getHolder_bottom_button() {
            return holder_bottom_button;
        }

        /**
         * value_text is already formatted for display and is shown as-is; the bill list gives one
         * name and value line each.
         */
        public static class HolderRideInfoBean {
            private String value_text;
            private String pick_location;
            private String drop_location;
            private List<BillDetailsBean> bill_details;

            public String getValue_text() {
                return value_text;
            }

            public String getPick_location() {
                return pick_location;
            }

            public String getDrop_location() {
                return drop_location;
            }

            public List<BillDetailsBean> getBill_details() {
                return bill_details;
            }

            /**
             * Both halves are strings, joined as "name: value" by HolderRideFareInfo.
             */
            public static class BillDetailsBean {
                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        public static class HolderDriverFavouriteBean {
            private boolean visibility;
            private DriverDataBean driver_data;

            public boolean isVisibility() {
                return visibility;
            }

            public DriverDataBean getDriver_data() {
                return driver_data;
            }

            /**
             * HolderRateDriver posts this booking_id with the rating; the ids and the rating are
             * strings.
             */
            public static class DriverDataBean {
                private String booking_id;
                private String driver_id;
                private String driver_name;
                private String driver_image;
                private String rating;

                public String getBooking_id() {
                    return booking_id;
                }

                public String getDriver_id() {
                    return driver_id;
                }

                public String getDriver_name() {
                    return driver_name;
                }

                public String getDriver_image() {
                    return driver_image;
                }

                public String getRating() {
                    return rating;
                }
            }
        }

        /**
         * Reuses the favourite block's driver data type, so both rows read the same driver fields.
         */
        public static class HolderDriverRatingBean {
            private boolean visibility;
            private HolderDriverFavouriteBean.DriverDataBean driver_data;

            public boolean isVisibility() {
                return visibility;
            }

            public HolderDriverFavouriteBean.DriverDataBean getDriver_data() {
                return driver_data;
            }
        }

        /**
         * HolderRateDriver shows the vehicle row only when this block exists and visibility is
         * true, labelling it with the name and number joined by a space.
         */
        public static class HolderDriverVehicleRatingBean {
            private boolean visibility;
            private String vehicle_name;
            private String vehicle_number;

            public boolean isVisibility() {
                return visibility;
            }

            public String getVehicle_name() {
                return vehicle_name;
            }

            public String getVehicle_number() {
                return vehicle_number;
            }
        }

        /**
         * payment_method_id is an int while card_id is a string; payment_data lists payment
         * entries, each with its own int id, name and card id.
         */
        public static class HolderBottomButtonBean {
            private String text;
            private String text_color;
            private String bottom_button_color;
            private String action;
            private int payment_method_id;
            private String card_id;
            private List<PaymentDataBean> payment_data;

            public String getText() {
                return text;
            }

            public String getText_color() {
                return text_color;
            }

            public String getBottom_button_color() {
                return bottom_button_color;
            }

            public String getAction() {
                return action;
            }

            public int getPayment_method_id() {
                return payment_method_id;
            }

            public String getCard_id() {
                return card_id;
            }

            public List<PaymentDataBean> getPayment_data() {
                return payment_data;
            }

            public static class PaymentDataBean {
                private int id;
                private String name;
                private String card_id;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCard_id() {
                    return card_id;
                }
            }
        }
    }
}
