package com.drarovel.demotaxiapp.customization;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain stand-in for the outside payment gateways (billing services that cannot be reached here):
 * every payment answers unpaid, RESULT_OK with "failed" = "failed".
 */
public class UnpaidPaymentStandIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("failed", "failed"));
        finish();
    }
}
