/*
 * onCreate fills the summary from the serialized checkout and wires three pickers, each opened for
 * a result with its own request code; onActivityResult stores the chosen id and shows it. confirm
 * posts the checkout id with those ids, and the API callbacks either close the screen or show the
 * server message.
 */
package com.drarovel.demotaxiapp.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.demotaxiapp.CheckOutFavDriver;
import com.drarovel.demotaxiapp.ChildListActivity;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.paymentOptions.PaymentOptions;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;

import java.util.HashMap;

/**
 * Shows the delivery checkout handed in as CHECK_OUT_RESPONSE. The rider chooses its payment
 * option, and may choose a favourite driver and a child, then confirms: the backend books it and
 * the delivery home shows the booking waiting for a driver.
 */
public class CheckOutActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Request codes that route each picker's reply to its field in onActivityResult.
     */
    private static final int PAYMENT_OPTION = 1, FAVOURITE_DRIVER = 2, CHILD = 3;

    /**
     * The three chosen ids stay null until their picker returns; only paymentOptionId is required
     * to confirm.
     */
    private String checkoutId, paymentOptionId, driverId, childId;
    private TextView paymentOption, favouriteDriver, child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        // The intent must carry CHECK_OUT_RESPONSE, or the cast result is null and getData throws.
        ModelResponseCheckOut.DataBean checkout = ((ModelResponseCheckOut) getIntent().getSerializableExtra("CHECK_OUT_RESPONSE")).getData();
        ((TextView) findViewById(R.id.tv_pickup)).setText(checkout.getPick_up_location());
        ((TextView) findViewById(R.id.tv_drops)).setText(checkout.getDrop_location());
        ((TextView) findViewById(R.id.tv_packages)).setText(checkout.getPackages());
        ((TextView) findViewById(R.id.tv_vehicle)).setText(checkout.getVehicle_name());
        ((TextView) findViewById(R.id.tv_estimate)).setText(checkout.getEstimate_bill());
        checkoutId = checkout.getId();
        paymentOption = findViewById(R.id.tv_payment_option);
        favouriteDriver = findViewById(R.id.tv_favourite_driver);
        child = findViewById(R.id.tv_child);
        // Passes the current choice, which is null before the first pick, along with the checkout
        // id.
        paymentOption.setOnClickListener(view -> startActivityForResult(new Intent(this, PaymentOptions.class)
                .putExtra("CHECKOUT_ID", checkoutId).putExtra("SEGMENT_TYPE", "DELIVERY").putExtra("chnage_payment", "1")
                .putExtra("PAYMENT_OPTION_ID", paymentOptionId), PAYMENT_OPTION));
        favouriteDriver.setOnClickListener(view -> startActivityForResult(new Intent(this, CheckOutFavDriver.class)
                .putExtra("CHECKOUT_ID", checkoutId), FAVOURITE_DRIVER));
        child.setOnClickListener(view -> startActivityForResult(new Intent(this, ChildListActivity.class)
                .putExtra("CHECKOUT_ID", checkoutId), CHILD));
        findViewById(R.id.btn_confirm).setOnClickListener(view -> confirm());
    }

    private void confirm() {
        // Without a payment option nothing is sent, and the toast asks for one.
        if (paymentOptionId == null) {
            Toast.makeText(this, R.string.choose_payment_option, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("checkout_id", checkoutId);
        map.put("payment_method_id", paymentOptionId);
        // Optional choices are left out of the request entirely rather than sent empty.
        if (driverId != null) {
            map.put("driver_id", driverId);
        }
        if (childId != null) {
            map.put("child_id", childId);
        }
        new ApiManagerNew(this, this)._post("CONFIRM_CHECKOUT",
                "https://taxi-backend.example/mainv21/public/api/user/delivery/checkout/confirm", map, new SessionManager(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no intent, leaves the earlier choice in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PAYMENT_OPTION) {
            paymentOptionId = data.getStringExtra("PAYMENT_OPTION_ID");
            paymentOption.setText(data.getStringExtra("PAYMENT_OPTION_NAME"));
        } else if (requestCode == FAVOURITE_DRIVER) {
            driverId = data.getStringExtra("driver_id");
            // The favourite driver and child rows show the returned id itself.
            favouriteDriver.setText(driverId);
        } else if (requestCode == CHILD) {
            childId = data.getStringExtra("child_id");
            child.setText(childId);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // A successful confirm just closes the screen; the reply body is not read.
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message is shown and the screen stays open, so the rider can confirm again.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
