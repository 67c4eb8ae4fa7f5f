/*
 * Shows the driver's name with a star bar and, when the receipt asks for it, the vehicle with a
 * second bar, then posts both ratings for the booking. setData decides the vehicle row once when
 * bound, and onSubmit refuses a zero driver rating. The APIFETCHER callbacks either hand control
 * back to FareActivity or show the server message on the root view.
 */
package com.drarovel.demotaxiapp.holders;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.FareActivity;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import java.util.HashMap;

/** Rates the driver and the vehicle of the ride; once posted, the fare screen is told. */
@Layout(R.layout.holder_rate_driver)
public class HolderRateDriver implements ApiManagerNew.APIFETCHER {
    private final Context context;
    private final FareActivity fareActivity;
    private final ModelFare.DataBean.HolderDriverFavouriteBean.DriverDataBean driver;
    private final ModelFare.DataBean.HolderDriverVehicleRatingBean vehicle;
    private final android.view.View root;
    private final SessionManager sessionManager;

    @View(R.id.driver_name)
    TextView driverName;
    @View(R.id.ratingBar)
    RatingBar ratingBar;
    @View(R.id.tv_vehicle)
    TextView tvVehicle;
    @View(R.id.vehicle_rating_bar)
    RatingBar vehicleRatingBar;

    public HolderRateDriver(Context context, FareActivity fareActivity, ModelFare.DataBean.HolderDriverFavouriteBean.DriverDataBean driver,
                            ModelFare.DataBean.HolderDriverVehicleRatingBean vehicle, android.view.View root, SessionManager sessionManager) {
        this.context = context;
        this.fareActivity = fareActivity;
        this.driver = driver;
        this.vehicle = vehicle;
        this.root = root;
        this.sessionManager = sessionManager;
    }

    @Resolve
    private void setData() {
        driverName.setText(driver.getDriver_name());
        // The vehicle row shows only when the receipt sent a vehicle block and flagged it visible;
        // a null block hides it.
        boolean rateVehicle = vehicle != null && vehicle.isVisibility();
        tvVehicle.setVisibility(rateVehicle ? android.view.View.VISIBLE : android.view.View.GONE);
        // Copies the label's visibility, so the bar and its label are always shown or hidden
        // together.
        vehicleRatingBar.setVisibility(tvVehicle.getVisibility());
        if (rateVehicle) {
            tvVehicle.setText(vehicle.getVehicle_name() + " " + vehicle.getVehicle_number());
        }
    }

    @Click(R.id.tv_submit_rating)
    private void onSubmit() {
        // A zero rating means the driver bar was left untouched, so nothing is sent.
        if (ratingBar.getRating() == 0) {
            Snackbar.make(root, R.string.please_rate_driver, Snackbar.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("booking_id", "" + driver.getBooking_id());
        // Ratings are floats, so four stars goes out as "4.0" and three and a half as "3.5". The
        // vehicle rating is sent even when its row is hidden, carrying whatever the hidden bar
        // holds.
        map.put("rating", "" + ratingBar.getRating());
        map.put("vehicle_rating", "" + vehicleRatingBar.getRating());
        new ApiManagerNew(this, context)._post("RATE_DRIVER", "https://taxi-api.example/mainv21/public/api/user/booking/rating", map, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // The reply is not read; FareActivity decides what follows a successful rating.
        fareActivity.onCompleteDriverRating();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }
}
