/*
 * Binds one favourite-driver row of a PlaceHolderView list. The placer library inflates the
 * annotated layout, injects the annotated views and then calls the @Resolve method, which fills
 * them from the driver record. A tap on the book area passes the driver's id up to the host
 * screen, but only when that screen is a CheckOutFavDriver. The holder is also the callback of its
 * own ApiManagerNew: request progress toggles the row's progress bar, a finished fetch removes the
 * row from its list, and an empty result shows a Snackbar on the given root view.
 */
package com.drarovel.demotaxiapp;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import de.hdodenhof.circleimageview.CircleImageView;

@Layout(R.layout.fav_driver_layout)
public class Holder_Checkout_FavDriver implements ApiManagerNew.APIFETCHER {

    private  final String TAG = "HolderFavouriteDriver";
    private Context context;
    /**
     * Driver record for this row; setData reads it and so does the click handler.
     */
    private ModelFavouriteCheckOut.DataBean mData;
    private SessionManager sessionManager;
    /**
     * List that holds this row; onFetchComplete removes this holder from it.
     */
    private PlaceHolderView placeHolderView;
    /**
     * Built with this holder as its callback, so its progress and results arrive in the three
     * overrides below.
     */
    private ApiManagerNew apiManagerNew;
    /**
     * Anchor view for the Snackbar in onFetchResultZero.
     */
    android.view.View root_view;
    String checkout_id;
    /**
     * Host screen, checked for its type at click time.
     */
    Activity activity;


    @View(R.id.driver_image)
    CircleImageView driverImage;

    @View(R.id.driver_name)
    TextView driverName;

    @View(R.id.driver_phone)
    TextView driverPhone;


    @View(R.id.ratingBar)
    RatingBar ratingBar;

    @View(R.id.progressBar)
    ProgressBar progressBar;

    @View(R.id.ll_book)
    LinearLayout ll_book;

    public Holder_Checkout_FavDriver(Context context, ModelFavouriteCheckOut.DataBean mData, SessionManager sessionManager, android.view.View root_view, PlaceHolderView placeHolderView, String checkout_id, Activity activity) {
        this.context = context;
        this.mData = mData;
        this.sessionManager = sessionManager;
        this.root_view = root_view;
        this.placeHolderView = placeHolderView;
        apiManagerNew = new ApiManagerNew(this,context);
        this.checkout_id = checkout_id;
        this.activity = activity;
    }

    @Resolve
    private void setData() {
        try
        {
            // Concatenating with "" turns a missing name or phone into the text "null" rather than
            // an empty field.
            driverName.setText(""+mData.getFullName());
            driverPhone.setText(""+mData.getPhoneNumber());
            // A missing image path reaches Glide as the string "null".
            Glide.with(context).load(""+mData.getProfile_image()).into(driverImage);
            // The rating is parsed last: "" + a null rating gives "null", which throws, and then
            // only the rating is left unset for this row.
            ratingBar.setRating(Float.parseFloat(""+mData.getRating()));
        }
        catch (Exception ex)
        {
            // Failures are only logged, and fields set before the failing step keep their values.
            DrarovelLog.logE(TAG,""+ex.getMessage());
        }
    }


    @Override
    public void onAPIRunningState(int state, String tag_Name) {
        // 0 marks a request that has started
        if(state == 0)
        {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
        else
        {
            progressBar.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onFetchComplete(Object model, String tag_name) {
        // Removes this row after any completed fetch, whatever tag_name says.
        placeHolderView.removeView(this);
    }

    @Override
    public void onFetchResultZero(String state, String tag_name) {
        // The state text itself is the message shown to the user.
        Snackbar.make(root_view,""+state,Snackbar.LENGTH_SHORT).show();
    }


    @Click(R.id.ll_book)
    public void onClick()
    {
        // Turned into text, so a missing id is sent as "null".
        String driver_id = ""+mData.getDriver_id();
        // Any other host activity ignores the tap.
        if(activity instanceof CheckOutFavDriver)
        {
            ((CheckOutFavDriver) activity).getDriverId(driver_id);
        }
    }

}
