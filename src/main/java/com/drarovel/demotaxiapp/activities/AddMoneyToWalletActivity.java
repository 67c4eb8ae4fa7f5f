package com.drarovel.demotaxiapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;

/**
 * Tops the wallet up by the typed amount through the saved cards (CardListActivity charges a card,
 * then credits the wallet); opened from the payment options it returns "ok" = "Done".
 */
public class AddMoneyToWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_to_wallet);
        EditText amount = findViewById(R.id.edt_amount);
        findViewById(R.id.btn_add_money).setOnClickListener(view -> {
            String typed = amount.getText().toString().trim();
            if (typed.isEmpty()) {
                Toast.makeText(this, R.string.enter_amount, Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(new Intent(this, CardListActivity.class).putExtra("TOP_UP_AMOUNT", typed), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ("Payment".equals(getIntent().getStringExtra("activity"))) {
            setResult(RESULT_OK, new Intent().putExtra("ok", "Done"));
        }
        finish();
    }
}
