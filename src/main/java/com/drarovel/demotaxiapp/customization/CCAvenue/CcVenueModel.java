/*
 * Holds the result, the return and cancel URLs and the RSA key of the config reply as strings,
 * with getters only; nothing here assigns them.
 */
package com.drarovel.demotaxiapp.customization.CCAvenue;

/** Reply of the CC Avenue config call. */
public class CcVenueModel {
    private String result;
    private String return_url;
    private String cancel_url;
    private String rsakey;

    public String getResult() {
        return result;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getCancel_url() {
        return cancel_url;
    }

    public String getRsakey() {
        return rsakey;
    }
}
