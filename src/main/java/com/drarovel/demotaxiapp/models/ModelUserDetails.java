/*
 * Holds the signed-in rider's profile from the user-detail reply, filled only from the parsed
 * response with getters and no setters.
 */
package com.drarovel.demotaxiapp.models;

/** Reply of user/UserDetail: the signed-in rider. */
public class ModelUserDetails {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id is an int but country_id is a string, so comparing it with a country's int id needs a
         * conversion first.
         */
        private int id;
        private String first_name;
        private String last_name;
        private String email;
        private String password;
        /**
         * UserPhone, UserProfileImage and UserSignupType keep their capitalised key names;
         * renaming these fields would leave them unfilled.
         */
        private String UserPhone;
        private String phone_code;
        private String UserProfileImage;
        /**
         * Gender, smoker type, allow_other_smoker and sign-up type are int codes whose values are
         * not defined in this class.
         */
        private int user_gender;
        private int smoker_type;
        private int allow_other_smoker;
        private int UserSignupType;
        private String country_id;

        public int getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public String getUserProfileImage() {
            return UserProfileImage;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public int getSmoker_type() {
            return smoker_type;
        }

        public int getAllow_other_smoker() {
            return allow_other_smoker;
        }

        public int getUserSignupType() {
            return UserSignupType;
        }

        public String getCountry_id() {
            return country_id;
        }
    }
}
