/*
 * The constructor only stores its arguments. Once the views are bound, setData shows the driver's
 * name and image, and a tap on the add text posts the driver and booking ids. The reply arrives
 * through the ApiManagerNew callbacks, which report to the rider in a snackbar on root.
 */
package com.drarovel.demotaxiapp.holders;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

/** The driver of the ride, who can be added to the rider's favourite drivers. */
@Layout(R.layout.holder_add_favourite_driver)
public class HolderAddDriverAsFavourite implements ApiManagerNew.APIFETCHER {
    private final Context context;
    private final ModelFare.DataBean.HolderDriverFavouriteBean.DriverDataBean driver;
    private final SessionManager sessionManager;
    /**
     * View the snackbars attach to, supplied by the screen that shows this row.
     */
    private final android.view.View root;

    @View(R.id.driver_image)
    CircleImageView driverImage;
    @View(R.id.driver_name)
    TextView driverName;
    @View(R.id.tv_add_favourite)
    TextView tvAddFavourite;

    public HolderAddDriverAsFavourite(Context context, ModelFare.DataBean.HolderDriverFavouriteBean.DriverDataBean driver,
                                      SessionManager sessionManager, android.view.View root) {
        this.context = context;
        this.driver = driver;
        this.sessionManager = sessionManager;
        this.root = root;
    }

    @Resolve
    private void setData() {
        driverName.setText(driver.getDriver_name());
        // "" + turns a null image into the text "null" rather than passing null to Glide.
        Glide.with(context).load("" + driver.getDriver_image()).into(driverImage);
    }

    @Click(R.id.tv_add_favourite)
    private void onAddFavourite() {
        HashMap<String, String> map = new HashMap<>();
        // Ids are sent as text, and "" + turns null into "null".
        map.put("driver_id", "" + driver.getDriver_id());
        map.put("booking_id", "" + driver.getBooking_id());
        new ApiManagerNew(this, context)._post("ADD_FAVOURITE_DRIVER",
                "https://taxi-api.example/mainv21/public/api/user/favourite-driver/add", map, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // Hiding the add text after success stops a second request for the same driver.
        tvAddFavourite.setVisibility(android.view.View.GONE);
        Snackbar.make(root, "" + SingletonGson.getInstance().fromJson("" + json, ModelMakePayment.class).getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // On failure the add text stays visible, so the rider can try again.
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }
}
