/*
 * Mirrors the configuration reply as nested beans with getters only. There are no setters or
 * constructors, so every value comes from the parsed response and each field name must match its
 * reply key exactly. Key styles are mixed and kept as they stand: snake_case for most, camelCase
 * for paymentOption and maxNumPhone, and both in userImage_enable. A boolean the reply leaves out
 * stays false, and an absent list or block stays null.
 */
package com.drarovel.demotaxiapp.models;

import java.util.List;

/** Reply of user/configuration: the rider app config kept by SessionManager. */
public class ModelConfiguration {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Groups sign-up rules, general switches, the country, segment, drawer, payment and language
     * lists, ride-later and ride settings, and the support contact.
     */
    public static class DataBean {
        private RegisterBean register;
        private GeneralConfigBean general_config;
        private List<CountriesBean> countries;
        private List<SegmentsBean> segments;
        private List<NavigationDrawerBean> navigation_drawer;
        private List<PaymentOptionBean> paymentOption;
        private RideLaterBean ride_later;
        private RideConfigBean ride_config;
        private List<LanguagesBean> languages;
        private CustomerSupportBean customer_support;

        public RegisterBean getRegister() {
            return register;
        }

        public GeneralConfigBean getGeneral_config() {
            return general_config;
        }

        public List<CountriesBean> getCountries() {
            return countries;
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public List<NavigationDrawerBean> getNavigation_drawer() {
            return navigation_drawer;
        }

        public List<PaymentOptionBean> getPaymentOption() {
            return paymentOption;
        }

        public RideLaterBean getRide_later() {
            return ride_later;
        }

        public RideConfigBean getRide_config() {
            return ride_config;
        }

        public List<LanguagesBean> getLanguages() {
            return languages;
        }

        public CustomerSupportBean getCustomer_support() {
            return customer_support;
        }

        /**
         * Sign-up switches, one boolean per key, each false unless the reply sets it.
         */
        public static class RegisterBean {
            private boolean email;
            private boolean phone;
            private boolean gender;
            private boolean smoker;
            private boolean user_phone_otp;
            private boolean user_email_otp;
            private boolean userImage_enable;

            public boolean isEmail() {
                return email;
            }

            public boolean isPhone() {
                return phone;
            }

            public boolean isGender() {
                return gender;
            }

            public boolean isSmoker() {
                return smoker;
            }

            public boolean isUser_phone_otp() {
                return user_phone_otp;
            }

            public boolean isUser_email_otp() {
                return user_email_otp;
            }

            public boolean isUserImage_enable() {
                return userImage_enable;
            }
        }

        public static class GeneralConfigBean {
            private boolean otp_from_firebase;
            private boolean user_cpf_number_enable;
            private boolean referral_code_mandatory_user_signup;
            private boolean security_question;
            private boolean user_document;

            public boolean isOtp_from_firebase() {
                return otp_from_firebase;
            }

            public boolean isUser_cpf_number_enable() {
                return user_cpf_number_enable;
            }

            public boolean isReferral_code_mandatory_user_signup() {
                return referral_code_mandatory_user_signup;
            }

            public boolean isSecurity_question() {
                return security_question;
            }

            public boolean isUser_document() {
                return user_document;
            }
        }

        /**
         * id is an int while the phone code, country code and maxNumPhone arrive as strings, so
         * any numeric check must parse them first.
         */
        public static class CountriesBean {
            private int id;
            private String name;
            private String phonecode;
            private String country_code;
            private String maxNumPhone;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhonecode() {
                return phonecode;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getMaxNumPhone() {
                return maxNumPhone;
            }
        }

        public static class SegmentsBean {
            /**
             * slag is a key name used as spelled; renaming the field would stop it from being
             * filled.
             */
            private String slag;
            private String name;

            public String getSlag() {
                return slag;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Drawer entries carry image and text_colour as strings, exactly as the server sends them.
         */
        public static class NavigationDrawerBean {
            private String name;
            private String image;
            private String slug;
            private String text_colour;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getSlug() {
                return slug;
            }

            public String getText_colour() {
                return text_colour;
            }
        }

        public static class PaymentOptionBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class RideLaterBean {
            /**
             * ride_later_hours is text, so callers must parse it before any time arithmetic.
             */
            private String ride_later_hours;

            public String getRide_later_hours() {
                return ride_later_hours;
            }
        }

        public static class RideConfigBean {
            private boolean multiple_rides;

            public boolean isMultiple_rides() {
                return multiple_rides;
            }
        }

        /**
         * The name and locale strings for each offered language.
         */
        public static class LanguagesBean {
            private String name;
            private String locale;

            public String getName() {
                return name;
            }

            public String getLocale() {
                return locale;
            }
        }

        public static class CustomerSupportBean {
            /**
             * mail is the only support contact held.
             */
            private String mail;

            public String getMail() {
                return mail;
            }
        }
    }
}
