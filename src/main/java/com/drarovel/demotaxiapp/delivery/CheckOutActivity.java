package com.drarovel.demotaxiapp.delivery;

import android.os.Bundle;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponseCheckOut;

/** Shows the delivery checkout handed in as CHECK_OUT_RESPONSE. */
public class CheckOutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        ModelResponseCheckOut.DataBean checkout = ((ModelResponseCheckOut) getIntent().getSerializableExtra("CHECK_OUT_RESPONSE")).getData();
        ((TextView) findViewById(R.id.tv_pickup)).setText(checkout.getPick_up_location());
        ((TextView) findViewById(R.id.tv_drops)).setText(checkout.getDrop_location());
        ((TextView) findViewById(R.id.tv_packages)).setText(checkout.getPackages());
        ((TextView) findViewById(R.id.tv_vehicle)).setText(checkout.getVehicle_name());
        ((TextView) findViewById(R.id.tv_estimate)).setText(checkout.getEstimate_bill());
    }
}
