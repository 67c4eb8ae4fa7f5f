/*
 * Lists the rider's favourite drivers for one checkout and hands the chosen driver back to the
 * caller. onCreate posts the CHECKOUT_ID extra as checkout_id under the tag FAVOURITE_DRIVERS.
 * onFetchComplete parses the reply with the shared Gson instance into ModelFavouriteCheckOut and
 * adds one Holder_Checkout_FavDriver row per driver, passing each the session, root view, list,
 * checkout id and this activity. getDriverId sets RESULT_OK with the id as driver_id and closes
 * the screen. A reply with no result only shows its message in a toast.
 */
package com.drarovel.demotaxiapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;

/** The rider's favourite drivers for the checkout CHECKOUT_ID: the one booked is returned as driver_id. */
public class CheckOutFavDriver extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Created in onCreate before the request, since the request and every row built later take it.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        setContentView(R.layout.activity_list);
        HashMap<String, String> map = new HashMap<>();
        // The "" + prefix turns a missing extra into the text null, so the map never holds a null
        // value.
        map.put("checkout_id", "" + getIntent().getStringExtra("CHECKOUT_ID"));
        new ApiManagerNew(this, this)._post("FAVOURITE_DRIVERS",
                "https://taxi-backend.example/mainv21/public/api/user/checkout/favourite-drivers", map, sessionManager);
    }

    /**
     * Ends the screen with RESULT_OK, putting the given id into the result intent under driver_id.
     */
    public void getDriverId(String driverId) {
        setResult(RESULT_OK, new Intent().putExtra("driver_id", driverId));
        finish();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        PlaceHolderView placeholder = findViewById(R.id.placeholder);
        View root = findViewById(R.id.root);
        // The loop needs a data list in the reply: an empty list adds no rows, and no list at all
        // makes getData return null, which the loop cannot iterate.
        for (ModelFavouriteCheckOut.DataBean driver : SingletonGson.getInstance().fromJson("" + json, ModelFavouriteCheckOut.class).getData()) {
            placeholder.addView(new Holder_Checkout_FavDriver(this, driver, sessionManager, root, placeholder,
                    getIntent().getStringExtra("CHECKOUT_ID"), this));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
