/*
 * Shows one payment option's name in a list row and, when the row is tapped, posts that choice to
 * the server for either an existing booking or a checkout. ApiManagerNew reports back through the
 * three APIFETCHER callbacks on this holder. A completed post hands the option's id and name back
 * to the activity as its result and closes it, while a zero result only shows the server message.
 * The constructor arguments are kept unchanged and read at tap and callback time, so they must
 * describe the screen that opened the list.
 */
package com.drarovel.demotaxiapp.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.ModelPaymentOptions;
import com.drarovel.demotaxiapp.utils.ApiManagerNew;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import java.util.HashMap;

/**
 * One payment option. Choosing it posts the choice for the booking (when "from" is "2") or for the
 * checkout, then returns the option to the caller of the options screen.
 */
@Layout(R.layout.payment_option_item)
public class HolderPaymentOption implements ApiManagerNew.APIFETCHER {

    /**
     * Passed through untouched: the ids go into the request body, while navigation and
     * paymentOptionId are echoed back in the result intent.
     */
    private final String segmentType, bookingId, from, navigation, creditCardId, paymentOptionId, checkOutId;
    private final Activity activity;
    private final Context context;
    private final ModelPaymentOptions.DataBean option;

    @View(R.id.tv_payment_name)
    TextView tvPaymentName;

    public HolderPaymentOption(String segmentType, String bookingId, String from, Activity activity, String navigation, Context context,
                               String creditCardId, String paymentOptionId, String checkOutId, ModelPaymentOptions.DataBean option) {
        this.segmentType = segmentType;
        this.bookingId = bookingId;
        this.from = from;
        this.activity = activity;
        this.navigation = navigation;
        this.context = context;
        this.creditCardId = creditCardId;
        this.paymentOptionId = paymentOptionId;
        this.checkOutId = checkOutId;
        this.option = option;
    }

    @Resolve
    private void setData() {
        tvPaymentName.setText(option.getName());
    }

    @Click(R.id.tv_payment_name)
    private void onChoose() {
        // Builds the form body; each value is turned into text with "" +, so an int id such as 3
        // is sent as "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("payment_method_id", "" + option.getId());
        map.put("card_id", "" + creditCardId);
        map.put("segment_type", "" + segmentType);
        ApiManagerNew apiManagerNew = new ApiManagerNew(this, context);
        // Only a from value of exactly "2" targets the booking's change-payment call with
        // booking_id; any other value, null included, goes to the checkout call with checkout_id.
        // The tag passed along names which call finished.
        if ("2".equals(from)) {
            map.put("booking_id", "" + bookingId);
            apiManagerNew._post("CHANGE_PAYMENT", "https://bravoapp.example/mainv21/public/api/user/booking/change-payment", map, new SessionManager(context));
        } else {
            map.put("checkout_id", "" + checkOutId);
            apiManagerNew._post("CHECKOUT_PAYMENT", "https://bravoapp.example/mainv21/public/api/user/checkout/payment-option", map, new SessionManager(context));
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object json, String tag) {
        // The reply body is not read. Success alone sets RESULT_OK with the chosen id and name,
        // the navigation value and the option in use before, then finishes the screen so the
        // caller receives them.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("PAYMENT_OPTION_ID", "" + option.getId())
                .putExtra("PAYMENT_OPTION_NAME", option.getName()).putExtra("NAVIGATION", navigation)
                .putExtra("PREVIOUS_PAYMENT_OPTION_ID", paymentOptionId));
        activity.finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The screen stays open, so another option can be tried.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
