/*
 * Shows the payment options for a booking or a checkout and lets the user add a card or top up the
 * wallet. onResume, pull-to-refresh and a confirmed wallet top-up all call callingApi, which posts
 * the request tagged VIEW_PAYMENT_OPTIONS. ApiManagerNew then reports back by tag:
 * onAPIRunningState drives the refresh spinner, and onFetchComplete rebuilds the list with one
 * HolderPaymentOption per returned entry. Tapping the add-card view posts JCC_SAVE_CARD, whose
 * response opens JccPaymentGateway and closes this screen, while onFetchResultZero closes the
 * loading dialog on a zero result.
 */
package com.drarovel.demotaxiapp.activities.paymentOptions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.AddMoneyToWalletActivity;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.holders.HolderPaymentOption;
import com.drarovel.demotaxiapp.models.ModelJccPaymentGateway;
import com.drarovel.demotaxiapp.models.ModelPaymentOptions;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;

public class PaymentOptions extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener {
    ApiManagerNew apiManagerNew;
    PlaceHolderView place_holder;
    String from, booking_id, payment_option, NAVIGATION;
    CardView cardAddpayment, walletAddmoney;
    LinearLayout llBack;
    SessionManager sessionmanager;
    /**
     * These ids start as empty strings but are replaced by whatever the launching intent carries,
     * which is null for any extra it lacks; all four are then passed unchanged into every row
     * holder.
     */
    String CHECK_OUT_ID = "";
    String PAYMENT_OPTION_ID = "";
    String CREDIT_CARD_ID = "", SEGMENT_TYPE = "";
    private final String TAG = "PaymentOptions";
    private ProgressDialog progressDialog;
    SwipeRefreshLayout swiperefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymen_toptions);
        initialization();
        // The dialog is created after initialization, so nothing in initialization may show it; it
        // is shown only from onClick.
        progressDialog = new ProgressDialog(PaymentOptions.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
    }

    private void initialization() {
        ButterKnife.bind(this);
        sessionmanager = new SessionManager(PaymentOptions.this);
        apiManagerNew = new ApiManagerNew(PaymentOptions.this, this);

        NAVIGATION = getIntent().getStringExtra("NAVIGATION");
        try {
            CHECK_OUT_ID = getIntent().getStringExtra("CHECKOUT_ID");
            PAYMENT_OPTION_ID = getIntent().getStringExtra("PAYMENT_OPTION_ID");
            CREDIT_CARD_ID = getIntent().getStringExtra("CREDIT_CARD_ID");
            SEGMENT_TYPE = getIntent().getStringExtra("SEGMENT_TYPE");
        } catch (Exception e) {
        }
        cardAddpayment.setOnClickListener(this);
        walletAddmoney.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // The extra named "chnage_payment" selects the request key in callingApi: "2" means a
        // booking, any other value means a checkout.
        from = getIntent().getStringExtra("chnage_payment");
        booking_id = getIntent().getStringExtra("booking_id");
        payment_option = getIntent().getStringExtra("payment_method");
        // A pull gesture reloads the same list that onResume loads.
        swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callingApi();
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        callingApi();
    }

    /**
     * Only one id is sent: for example, with from "2" and booking_id "57" the body is
     * {booking_id=57}; otherwise it is {checkout_id=CHECK_OUT_ID}.
     */
    private void callingApi() {
        HashMap<String, String> map = new HashMap<>();
        if (from.equals("2")) {
            map.put("booking_id", booking_id);
        } else {
            map.put("checkout_id", CHECK_OUT_ID);
        }
        try {
            apiManagerNew._post("VIEW_PAYMENT_OPTIONS", "https://bravoapp.example/mainv21/public/api/user/payment-option", map, sessionmanager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int progress, String TAGAPI) {
        switch (TAGAPI) {
            case "VIEW_PAYMENT_OPTIONS":
                // 0 means the request has started
                if (progress == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFetchComplete(Object data, String TAGAPI) {
        switch (TAGAPI) {
            case "VIEW_PAYMENT_OPTIONS":
                try {
                    // Existing rows are removed before the new ones are added, so a refresh or
                    // reload replaces the list instead of appending to it.
                    place_holder.getViewAdapter().notifyDataSetChanged();
                    place_holder.removeAllViews();
                    ModelPaymentOptions model = SingletonGson.getInstance().fromJson("" + data, ModelPaymentOptions.class);
                    // The server's flags decide whether the add-card and top-up entry points are
                    // visible at all.
                    cardAddpayment.setVisibility(model.isCredit_button() ? View.VISIBLE : View.GONE);
                    walletAddmoney.setVisibility(model.isWallet_button() ? View.VISIBLE : View.GONE);
                    for (int position = 0; position < model.getData().size(); position++) {
                        // Each row gets the same screen context (segment, booking, navigation and
                        // card ids) plus its own entry from the response.
                        place_holder.addView(new HolderPaymentOption(SEGMENT_TYPE, booking_id, from, PaymentOptions.this, NAVIGATION, getApplicationContext(), CREDIT_CARD_ID, PAYMENT_OPTION_ID, CHECK_OUT_ID, model.getData().get(position)));
                    }
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
                break;
            case "JCC_SAVE_CARD":
                try {
                    ModelJccPaymentGateway gateway = SingletonGson.getInstance().fromJson("" + data, ModelJccPaymentGateway.class);
                    // The dialog opened in onClick is closed before the gateway screen starts.
                    progressDialog.dismiss();
                    Intent intent = new Intent(PaymentOptions.this, JccPaymentGateway.class);
                    intent.putExtra("data", "" + gateway.getData());
                    // This amount matches the "amount" of 1 posted with the save-card request.
                    intent.putExtra("TOP_UP_AMOUNT", "1");
                    intent.putExtra("flag", "3");
                    startActivity(intent);
                    // Finishing removes this screen, so leaving the gateway does not return here.
                    finish();
                } catch (Exception ex) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                }
                break;
            default:

                break;

        }
    }

    /**
     * The message and tag are ignored, so every zero result, including one for the option list,
     * only dismisses the dialog.
     */
    @Override
    public void onFetchResultZero(String message, String TAGAPI) {
        // A refused save-card request closes the loading dialog that its click opened.
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cardAddpayment:
                HashMap<String, String> map = new HashMap<>();
                // The save-card request always sends a fixed amount of 1 in EUR.
                map.put("amount", "1");
                map.put("currency", "EUR");
                try {
                    apiManagerNew._post("JCC_SAVE_CARD", "https://bravoapp.example/mainv21/public/api/user/jcc/save/card", map, sessionmanager);
                    // The dialog is shown only after _post returns without throwing; if it throws,
                    // the stack trace is printed and no dialog appears.
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.walletAddmoney:
                // Request code 991 is the one onActivityResult checks to decide whether to reload
                // the options.
                startActivityForResult(new Intent(PaymentOptions.this, AddMoneyToWalletActivity.class).putExtra("activity", "Payment"), 991);
                break;
            case R.id.llBack:
                finish();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is reloaded only when the top-up screen returns RESULT_OK with an "ok" extra
        // equal to "Done"; any other result leaves the current rows as they are.
        if (requestCode == 991 && resultCode == RESULT_OK && data.getStringExtra("ok").equals("Done")) {
            callingApi();
        }

    }
}
