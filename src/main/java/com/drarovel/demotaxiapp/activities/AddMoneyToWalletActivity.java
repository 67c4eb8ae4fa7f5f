package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.ModelAddMoney;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;

import java.util.HashMap;

/** Adds the typed amount to the wallet; opened from the payment options it returns "ok" = "Done". */
public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_to_wallet);
        EditText amount = findViewById(R.id.edt_amount);
        findViewById(R.id.btn_add_money).setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("amount", amount.getText().toString().trim());
            new ApiManagerNew(this, this)._post("ADD_MONEY_IN_WALLET",
                    "https://taxi-backend.example/mainv21/public/api/user/wallet/addMoney", map, new SessionManager(this));
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        Toast.makeText(this, "" + SingletonGson.getInstance().fromJson("" + json, ModelAddMoney.class).getMessage(), Toast.LENGTH_SHORT).show();
        if ("Payment".equals(getIntent().getStringExtra("activity"))) {
            setResult(RESULT_OK, new Intent().putExtra("ok", "Done"));
        }
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
