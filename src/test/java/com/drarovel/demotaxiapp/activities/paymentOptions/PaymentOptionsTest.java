package com.drarovel.demotaxiapp.activities.paymentOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.AddMoneyToWalletActivity;
import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.google.gson.JsonParser;
import com.sam.placer.PlaceHolderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    private String token;

    @After
    public void declineCardsAgain() throws Exception {
        Backend.start().letCardGatewayPay(false);
    }

    private ActivityController<PaymentOptions> openForACheckout() throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Ivo");
        String reply = Backend.post("user/delivery/checkout", token, "area", "1", "pickup_latitude", "38.72", "pickup_longitude", "-9.14",
                "pick_up_locaion", "Rossio", "booking_type", "1", "total_drop_location", "1", "vehicle_type", "2", "delivery_type_id", "1",
                "drop_location", "[{\"stop\":\"0\",\"drop_latitude\":38.75,\"drop_longitude\":-9.15,\"drop_location\":\"Alvalade\",\"status\":\"1\"}]",
                "package_array", "[{\"id\":1,\"categoryId\":1,\"name\":\"Document\",\"type\":\"ENVELOPE\",\"quantity\":2,\"unitId\":1}]");
        String checkoutId = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOptions.class)
                .putExtra("CHECKOUT_ID", checkoutId).putExtra("chnage_payment", "1").putExtra("SEGMENT_TYPE", "2");
        ActivityController<PaymentOptions> controller = Robolectric.buildActivity(PaymentOptions.class, intent).setup();
        Backend.await(() -> controller.get().place_holder.getChildCount() == 3);
        return controller;
    }

    @Test
    public void theCheckoutsOptionsAreListedAndTheChosenOneIsReturned() throws Exception {
        PaymentOptions activity = openForACheckout().get();
        assertEquals(View.VISIBLE, activity.cardAddpayment.getVisibility());
        assertEquals(View.VISIBLE, activity.walletAddmoney.getVisibility());
        TextView wallet = activity.place_holder.getChildAt(1).findViewById(R.id.tv_payment_name);
        assertEquals("WALLET", wallet.getText().toString());

        wallet.performClick();
        Backend.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("PAYMENT_OPTION_ID"));
    }

    @Test
    public void moneyAddedToTheWalletWithASavedCardReloadsTheOptions() throws Exception {
        PaymentOptions activity = openForACheckout().get();
        Backend.start().addCard(token, "4111111111111111", "VISA", "12", "2030");
        Backend.start().letCardGatewayPay(true);

        activity.walletAddmoney.performClick();
        Intent addMoney = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddMoneyToWalletActivity.class.getName(), addMoney.getComponent().getClassName());
        AddMoneyToWalletActivity wallet = Robolectric.buildActivity(AddMoneyToWalletActivity.class, addMoney).setup().get();
        wallet.findViewById(R.id.btn_add_money).performClick();
        assertEquals(wallet.getString(R.string.enter_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) wallet.findViewById(R.id.edt_amount)).setText("15");
        wallet.findViewById(R.id.btn_add_money).performClick();
        Intent topUp = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals("15", topUp.getStringExtra("TOP_UP_AMOUNT"));
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, topUp).setup().get();
        PlaceHolderView list = cards.findViewById(R.id.placeholder);
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(cards::isFinishing);
        shadowOf(wallet).receiveResult(topUp, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(wallet.isFinishing());
        activity.place_holder.removeAllViews();
        shadowOf(activity).receiveResult(addMoney, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());

        Backend.await(() -> activity.place_holder.getChildCount() == 3);
        assertEquals(15.0, Backend.start().walletOf(token), 0.001);
    }

    @Test
    public void addingACardOpensTheCardPageWithFlagThree() throws Exception {
        PaymentOptions activity = openForACheckout().get();

        activity.cardAddpayment.performClick();
        Intent page = Backend.nextStarted(activity);

        assertEquals(JccPaymentGateway.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("flag"));
        assertTrue(page.getStringExtra("data").contains("<form"));
    }
}
