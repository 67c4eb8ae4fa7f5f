/*
 * Shows the receipt for one booking and runs its payment step. It posts the booking id to the
 * receipt endpoint, parses the JSON reply into a ModelFare, and fills the placeholder list and the
 * bottom button from it. The button's server-sent action string decides what a tap does: open a
 * payment bottom sheet, finish, show a wait message, open a payment list that posts MAKE_PAYMENT,
 * or request a JCC gateway session. Each request's reply comes back through onFetchComplete or
 * onFetchResultZero, matched on the tag passed to _post, so every tag must have a case there.
 * Notifications of type 4 or 24 and CustomMessageModelEB events reload the receipt, and a
 * successful result from a gateway screen with request code 100 posts the payment.
 */
package com.drarovel.demotaxiapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.demotaxiapp.CustomMessageModelEB;
import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.categoryWiseView.HolderCar_Catogery;
import com.drarovel.demotaxiapp.baseClass.BaseClassFragmentActivity;
import com.drarovel.demotaxiapp.customization.CCAvenue.CcVenueModel;
import com.drarovel.demotaxiapp.customization.CCAvenue.WebViewActivity;
import com.drarovel.demotaxiapp.customization.CCAvenue.utility.ServiceUtility;
import com.drarovel.demotaxiapp.customization.Paypal.PaypalPaymentActivity;
import com.drarovel.demotaxiapp.customization.SSL_Commerz.SslCommerzPaymentGateway;
import com.drarovel.demotaxiapp.customization.mpesa.MainMpesa;
import com.drarovel.demotaxiapp.customization.payU.PayUPayment;
import com.drarovel.demotaxiapp.customization.paytm.PaytmPayment;
import com.drarovel.demotaxiapp.customization.raorpay.RazorPayPaymentGateWay;
import com.drarovel.demotaxiapp.customization.senangpay.SenangPayPayment;
import com.drarovel.demotaxiapp.events.EventNotification;
import com.drarovel.demotaxiapp.holders.HolderAddDriverAsFavourite;
import com.drarovel.demotaxiapp.holders.HolderBottomList;
import com.drarovel.demotaxiapp.holders.HolderPaymentMethods;
import com.drarovel.demotaxiapp.holders.HolderRateDriver;
import com.drarovel.demotaxiapp.holders.HolderRideFareInfo;
import com.drarovel.demotaxiapp.holders.ModelMakePayment;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.drarovel.demotaxiapp.models.ModelJccPaymentGateway;
import com.drarovel.demotaxiapp.models.ModelNotificationType;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.DrarovelLog;
import com.drarovel.demotaxiapp.utils.Constants;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.drarovel.demotaxiapp.utils.SingletonGson;
import com.google.android.material.snackbar.Snackbar;
import com.sam.placer.PlaceHolderView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the ApiManagerNew callbacks for the network replies and PaymentSelectionListener for
 * picks made in the HolderBottomList sheet.
 */
public class FareActivity extends BaseClassFragmentActivity implements ApiManagerNew.APIFETCHER, HolderPaymentMethods.PaymentSelectionListener {

    private String TAG = "FareActivity";
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.placeholder)
    PlaceHolderView placeholder;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.finaliseButton)
    TextView finaliseButton;
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    /**
     * Stays null until the first RECEIPT reply is parsed, and the button click does nothing while
     * it is null. The payment handlers read it directly, so they rely on a receipt having loaded.
     */
    private ModelFare modelFare = null;
    /**
     * Request body reused for every RECEIPT call. It is cleared before each call so no key from an
     * earlier request is carried over.
     */
    private HashMap<String, String> data = new HashMap<>();
    ProgressDialog progressDialog;
    CcVenueModel ccVenueModel;
    @Bind(R.id.ll_payment_pending)
    LinearLayout llPaymentPending;
    @Bind(R.id.tv_payment_status)
    TextView tvPaymentStatus;
    /**
     * Set by selectCCAvenueMethod from the first and second space-separated tokens of the ride
     * value text. For example, "X 250" gives split_one "X" and split_second "250".
     */
    String split_one;
    String split_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView, because the @Bind fields are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_fare);ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(FareActivity.this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Registration lets the two @Subscribe methods receive events. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Closes the tracking screen through its static reference. Any exception, such as when
        // that reference is null, is ignored so the receipt still loads.
        try {
            TrackingActivity.activity.finish();
        }
        catch (Exception ignored){

        }
        // First receipt load. Later loads come from pull-to-refresh, notifications and successful
        // payments.
        CallApi();
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                placeholder.removeAllViews();
                CallApi();
            } catch (Exception e) {
                DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
            }
        });
        // The click does nothing until a receipt has been parsed. After that, the action string
        // from holder_bottom_button picks the branch.
        finaliseButton.setOnClickListener(view -> {
            if (modelFare != null) {

                if (modelFare.getData().getHolder_bottom_button().getAction().equals("OPEN_PAYMENT_DIALOG")) {
                    showBottomDialog(modelFare.getData().getHolder_bottom_button().getPayment_data());
                } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("FINISH")) {
                    finish();
                } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("NO")) {
                    Snackbar.make(root, R.string.please_wait_let_driver_input_his_fare, Snackbar.LENGTH_SHORT).show();
                } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("SELECT_PAYMENT")) {
                    // SELECT_PAYMENT and MAKE_PAYMENT both open the same list built from the
                    // receipt's payment_data.
                    onSelectMethod();
                } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("MAKE_PAYMENT")) {
                    onSelectMethod();
                } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("JCC")) {

                    // The JCC request sends the booking id from the driver-favourite block and the
                    // card id from the bottom button. The reply is handled under the
                    // JCC_PAYMENT_GATEWAY tag.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("booking_id", "" + modelFare.getData().getHolder_driver_favourite().getDriver_data().getBooking_id());
                    hashMap.put("card_id", "" + modelFare.getData().getHolder_bottom_button().getCard_id());

                    try {
                        apiManagerNew._post("JCC_PAYMENT_GATEWAY", "https://taxi-api.example/mainv21/public/api/user/jcc", hashMap, sessionManager);
                        // The dialog is dismissed again by onAPIRunningState or by the
                        // JCC_PAYMENT_GATEWAY case.
                        progressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Snackbar.make(root, "Unable To define Function", Snackbar.LENGTH_SHORT).show();
                }


            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is true only between onResume and onPause, so other code can see whether
        // this screen is in front.
        Constants.IS_FARE_ACTIVITY_OPEN = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.IS_FARE_ACTIVITY_OPEN = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification e) {
        // The notification payload is JSON. Only types 4 and 24 act here, and both reload the
        // receipt; every other type is ignored.
        ModelNotificationType modelNotificationType = SingletonGson.getInstance().fromJson("" + e.NotificationDATA, ModelNotificationType.class);
        if (modelNotificationType.getType() == 4) {
            CallApi();
        }
        if (modelNotificationType.getType() == 24) {
             CallApi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomMessageModelEB e) {
        try {
            placeholder.removeAllViews();
            data.clear();
            data.put("booking_id", "" + e.getBookingid());
            apiManagerNew._post("RECEIPT", "https://taxi-api.example/mainv21/public/api/user/receipt", data, sessionManager);
        } catch (Exception ex) {
            Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }


    /**
     * Reads BOOKING_ID from the launching intent. If there are no extras at all, the
     * NullPointerException is caught and shown in a snackbar. If only the key is absent, the
     * string "null" is sent, because of the "" + concatenation.
     */
    private void CallApi() {
        try {
            placeholder.removeAllViews();
            data.clear();
            data.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
            apiManagerNew._post("RECEIPT",
                    "https://taxi-api.example/mainv21/public/api/user/receipt", data,
                    sessionManager);
        } catch (Exception e) {
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());

        }
    }

    /**
     * State 0 means a request has started; any other value means it has ended. Exceptions are
     * swallowed, for example when the dialog's window is already gone.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        try {
            if (state == 0) {
                progressDialog.show();
                swipeRefreshLayout.setRefreshing(true);
            } else {
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        try {
            switch (tag) {
                case "RECEIPT": {
                    // Holders are added in a fixed order: ride info, then the favourite card if
                    // visible, then the rating card if visible. The list must already be empty,
                    // which CallApi and onEvent ensure.
                    modelFare = SingletonGson.getInstance().fromJson("" + result, ModelFare.class);
                    placeholder.addView(new HolderRideFareInfo(FareActivity.this, modelFare.getData().getHolder_ride_info()));
                    if (modelFare.getData().getHolder_driver_favourite().isVisibility()) {
                        placeholder.addView(new HolderAddDriverAsFavourite(FareActivity.this, modelFare.getData().getHolder_driver_favourite().getDriver_data(), sessionManager, root));
                    }

                    if (modelFare.getData().getHolder_driver_rating().isVisibility()) {
                        // HolderRateDriver gets this activity twice, as context and as a second
                        // argument. This method shows the finalise button only when the rating
                        // card is absent.
                        placeholder.addView(new HolderRateDriver(FareActivity.this, FareActivity.this, modelFare.getData().getHolder_driver_rating().getDriver_data(), modelFare.getData().getHolder_driver_vehicle_rating(), root, sessionManager));
                    } else {
                        finaliseButton.setVisibility(View.VISIBLE);
                    }

                    finaliseButton.setText("" + modelFare.getData().getHolder_bottom_button().getText());
                    // Colours arrive as hex without a leading '#', so "FF0000" becomes "#FF0000".
                    // A malformed value makes parseColor throw, and the outer catch shows the
                    // message in a snackbar.
                    finaliseButton.setTextColor(Color.parseColor("#" + modelFare.getData().getHolder_bottom_button().getText_color()));
                    finaliseButton.setBackgroundColor(Color.parseColor("#" + modelFare.getData().getHolder_bottom_button().getBottom_button_color()));

                    // The payment-pending banner shows for the SELECT_PAYMENT, MAKE_PAYMENT and
                    // JCC actions, the three that still need payment. Any other action hides it.
                    if (modelFare.getData().getHolder_bottom_button().getAction().equals("SELECT_PAYMENT")) {
                        llPaymentPending.setVisibility(View.VISIBLE);
                        tvPaymentStatus.setText(R.string.payment_pending);
                    } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("MAKE_PAYMENT")) {
                        llPaymentPending.setVisibility(View.VISIBLE);
                        tvPaymentStatus.setText(R.string.payment_pending);
                    } else if (modelFare.getData().getHolder_bottom_button().getAction().equals("JCC")) {
                        llPaymentPending.setVisibility(View.VISIBLE);
                        tvPaymentStatus.setText(R.string.payment_pending);
                    } else {
                        llPaymentPending.setVisibility(View.GONE);
                    }


                }
                break;

                case "MAKE_PAYMENT": {
                    // Only a result of "1" shows the server message and reloads the receipt, so
                    // the button and banner reflect the new state. Any other result shows nothing
                    // here.
                    ModelMakePayment modelMakePayment = SingletonGson.getInstance().fromJson("" + result, ModelMakePayment.class);
                    if (modelMakePayment.getResult().equals("1")) {
                        Toast.makeText(FareActivity.this, "" + modelMakePayment.getMessage(), Toast.LENGTH_SHORT).show();
                        CallApi();
                    }
                }
                break;
                case "JCC_PAYMENT_GATEWAY": {

                    // Hands the gateway data and booking id to JccPaymentGateway with flag "2".
                    // This screen then finishes, so Back does not return to the unpaid receipt.
                    ModelJccPaymentGateway modelJccPaymentGateway = SingletonGson.getInstance().fromJson("" + result, ModelJccPaymentGateway.class);
                    progressDialog.dismiss();
                    Intent intent = new Intent(FareActivity.this, JccPaymentGateway.class);
                    intent.putExtra("data", ""+modelJccPaymentGateway.getData());
                    intent.putExtra("TOP_UP_AMOUNT", "amount");
                    intent.putExtra("flag", "2");
                    intent.putExtra("BOOKING_ID", ""+modelFare.getData().getHolder_driver_favourite().getDriver_data().getBooking_id());
                    startActivity(intent);
                    finish();
                }
                break;
                case "CCVENUE": {
                    // Kept for selectCCAvenueMethod, which reads its result, URLs and key.
                    ccVenueModel = SingletonGson.getInstance().fromJson("" + result, CcVenueModel.class);

                }
                break;
            }
        } catch (Exception e) {
            // Any parse or view error in a case ends up here and is shown as a snackbar.
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while parsing " + e.getMessage());
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        try {
            switch (tag) {
                case "MAKE_PAYMENT": {
                    Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
                }
                break;
                case "RECEIPT": {
                    Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
                }
                break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * The sheet gets this activity as its listener, so a pick arrives in onPaymentSelectedPosition
     * as an index into the same list.
     */
    private void showBottomDialog(List<ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean> paymentDataBeanList) {
        HolderBottomList bottomSheet = new HolderBottomList(paymentDataBeanList, this);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void onPaymentSelectedPosition(int paymentOpenPosition) {
        // The position indexes payment_data of the current receipt. A selection here only shows
        // the method name.
        Toast.makeText(this, "Open This Payment Method " + modelFare.getData().getHolder_bottom_button().getPayment_data().get(paymentOpenPosition).getName(), Toast.LENGTH_SHORT).show();
    }

    public void onSelectMethod() {
        // Payment method 4 gets no selection dialog
        if (modelFare.getData().getHolder_bottom_button().getPayment_method_id() != 4) {

            // Builds the list from payment_data names in list order. This keeps the dialog's which
            // index equal to the index into payment_data, which the click handler relies on.
            AlertDialog.Builder dialogList = new AlertDialog.Builder(FareActivity.this);
            dialogList.setTitle(R.string.payment);
            final ArrayAdapter<String> category_lsit = new ArrayAdapter<String>(FareActivity.this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < modelFare.getData().getHolder_bottom_button().getPayment_data().size(); i++) {
                category_lsit.add("" + modelFare.getData().getHolder_bottom_button().getPayment_data().get(i).getName());
            }
            dialogList.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            dialogList.setAdapter(category_lsit, (dialog, which) -> {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("booking_id", "" + modelFare.getData().getHolder_driver_favourite().getDriver_data().getBooking_id());
                    hashMap.put("card_id", "" + modelFare.getData().getHolder_bottom_button().getPayment_data().get(which).getCard_id());
                    // The post marks the payment as successful, with the chosen card and method
                    // ids. The reply goes to the MAKE_PAYMENT case, which reloads the receipt on
                    // result "1".
                    hashMap.put("success","1");
                    hashMap.put("payment_method_id", "" + modelFare.getData().getHolder_bottom_button().getPayment_data().get(which).getId());
                    apiManagerNew._post("MAKE_PAYMENT", "https://taxi-api.example/mainv21/public/api/user/booking/make-payment", hashMap, sessionManager);
                } catch (Exception e) {
                    DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                }
                dialog.dismiss();
            });
            dialogList.show();

        }

    }

    /**
     * Offers the payment options from the stored app config. The option name picks a gateway
     * screen started with request code 100, and any name not matched falls back to onSelectMethod.
     */
    public void onSelectMethodPaymentMethod() {

        AlertDialog.Builder dialogList = new AlertDialog.Builder(FareActivity.this);
        dialogList.setTitle(R.string.payment);
        final ArrayAdapter<String> category_lsit = new ArrayAdapter<String>(FareActivity.this, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
            category_lsit.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
        }
        dialogList.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogList.setAdapter(category_lsit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("RAZORPAY")) {
                        Intent intent = new Intent(FareActivity.this, RazorPayPaymentGateWay.class).
                                putExtra("price", "" + modelFare.getData().getHolder_ride_info().getValue_text()).putExtra("activity", "Fare");
                        startActivityForResult(intent, 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {
                        Intent intent = new Intent(FareActivity.this, MainMpesa.class).
                                putExtra("amount", "" + modelFare.getData().getHolder_ride_info().getValue_text()).
                                putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                        startActivityForResult(intent, 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("CC-AVENUE")) {
                        selectCCAvenueMethod();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYTM")) {
                        // With no space in the value text, split(" ")[1] throws
                        // ArrayIndexOutOfBoundsException. The catch only logs it, so no screen
                        // opens.
                        Intent intent = new Intent(FareActivity.this, PaytmPayment.class).putExtra("amount","" +modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[1]);
                        startActivityForResult(intent, 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PayU")) {
                        Intent intent = new Intent(FareActivity.this, PayUPayment.class).putExtra("amount", "" + modelFare.getData().getHolder_ride_info().getValue_text());
                        startActivityForResult(intent, 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("SENANGPAY")) {
                        Intent intent = new Intent(FareActivity.this, SenangPayPayment.class);
                        intent.putExtra("amount","" +modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[1]);
                        startActivityForResult(intent, 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYPAL")) {
                        Intent intent = new Intent(FareActivity.this, PaypalPaymentActivity.class);
                        intent.putExtra("amount", "" + modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[1]);
                        startActivityForResult(intent, 100);
                    }
                    else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("SSLCOMMERZE")) {
                        Intent intent = new Intent(FareActivity.this, SslCommerzPaymentGateway.class);
                        intent.putExtra("amount", "" + modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[1]);
                        startActivityForResult(intent, 100);

                    }
                    else {
                        onSelectMethod();
                    }

                    dialog.dismiss();
                } catch (Exception e) {
                    DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                }

                // On an exception the dismiss inside the try is skipped, so this second call still
                // closes the dialog.
                dialog.dismiss();
            }

        });
        dialogList.show();

    }


    /**
     * Returns to MainActivity with Flag "2". CLEAR_TOP with SINGLE_TOP removes the screens above
     * an existing MainActivity instead of stacking a new one.
     */
    public void onCompleteDriverRating() {
        startActivity(new Intent(FareActivity.this, MainActivity.class).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).
                putExtra("Flag", "2"));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100, used by the gateway screens in onSelectMethodPaymentMethod, is
        // handled. Other codes, including 101 from selectCCAvenueMethod, only reach super.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Success is signalled by the extra "success" holding "success"; the equals call
                // is on the literal, so a missing extra does not throw. The post sends an empty
                // card id and the receipt's payment_method_id, not the option picked in the
                // dialog.
                if ("success".equals(data.getStringExtra("success"))) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("booking_id", "" + modelFare.getData().getHolder_driver_favourite().getDriver_data().getBooking_id());
                    hashMap.put("card_id", "");
                    hashMap.put("payment_method_id", "" + modelFare.getData().getHolder_bottom_button().getPayment_method_id());
                    hashMap.put("success", "1");
                    try {
                        apiManagerNew._post("MAKE_PAYMENT", "https://taxi-api.example/mainv21/public/api/user/booking/make-payment", hashMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("failed".equals(data.getStringExtra("failed"))) {
                    // Shown only when the extra "failed" holds "failed". Any other RESULT_OK
                    // payload gets no feedback.
                    Toast.makeText(FareActivity.this, "Payment Fails", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the CC Avenue settings under the CCVENUE tag. onFetchComplete stores the reply in
     * ccVenueModel.
     */
    private void callApiForGetCCAvenueDetails() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", "65790");

        try {
            apiManagerNew._post("CCVENUE", "https://taxi-api.example/mainv21/public/api/ccavenue-config", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs ccVenueModel from an earlier CCVENUE reply whose result is "1". Otherwise a snackbar
     * is shown and nothing starts.
     */
    private void selectCCAvenueMethod() {
        if (ccVenueModel.getResult().equals("1")) {
            try {
                // If splitting fails, the exception is ignored and split_one and split_second keep
                // their previous values.
                split_one = modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[0];
                split_second = modelFare.getData().getHolder_ride_info().getValue_text().split(" ")[1];
            } catch (Exception e) {

            }
            String accessCode = ServiceUtility.chkNull("YOUR_CCAVENUE_ACCESS_CODE").toString().trim();
            String merchantId = ServiceUtility.chkNull("YOUR_CCAVENUE_MERCHANT_ID").toString().trim();
            // Currency comes from the static HolderCar_Catogery.newHolderModel, not from the
            // receipt.
            String currency = ServiceUtility.chkNull(HolderCar_Catogery.newHolderModel.getCurrency()).toString().trim();
            String amount = ServiceUtility.chkNull(split_second).toString().trim();

            // The web view opens only when the access code, merchant id, currency and amount are
            // all non-empty after trimming.
            if (!accessCode.equals("") && !merchantId.equals("") && !currency.equals("") && !amount.equals("")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("access_code", ServiceUtility.chkNull(accessCode).toString().trim());
                intent.putExtra("merchant_id", ServiceUtility.chkNull(merchantId).toString().trim());
                intent.putExtra("order_id", ServiceUtility.chkNull(65790).toString().trim());
                intent.putExtra("currency", ServiceUtility.chkNull(currency).toString().trim());
                intent.putExtra("amount", ServiceUtility.chkNull(amount).toString().trim());
                intent.putExtra("redirect_url", ServiceUtility.chkNull("" + ccVenueModel.getReturn_url()).toString().trim());
                intent.putExtra("cancel_url", ServiceUtility.chkNull("" + ccVenueModel.getCancel_url()).toString().trim());
                intent.putExtra("rsa_key_url", ServiceUtility.chkNull("" + ccVenueModel.getRsakey()).toString().trim());
                // Request code 101 keeps this result apart from the gateway results under code
                // 100.
                startActivityForResult(intent, 101);

            } else {
                Toast.makeText(this, "no value", Toast.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(root, "Unable To define Function", Snackbar.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onDestroy() {
        // Unregistering first stops event handlers from running on a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        try{
            // Resets the shared open-screen state and the session flag. Exceptions are ignored so
            // that super.onDestroy always runs.
            MainActivity.openTrackScreen =0;
            Constants.IS_FARE_ACTIVITY_OPEN = false;
            sessionManager.setflag("0");
        }
        catch (Exception e){
         }
        super.onDestroy();
    }
}
