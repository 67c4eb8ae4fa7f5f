/*
 * Drives PaymentOptions the way a rider would, against the Backend test server. The screens it
 * opens are built by hand from the intents they were started with, and their results are handed
 * back through receiveResult, so a chain such as options, wallet and card list is replayed one
 * step at a time. The field token carries the signed-in session from the helper into each test's
 * later server calls, and the @After method turns card payments off again after every test.
 */
package com.drarovel.demotaxiapp.activities.paymentOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.activities.AddMoneyToWalletActivity;
import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.drarovel.demotaxiapp.activities.TrackingActivity;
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

    /**
     * Set by openForACheckout or by the test itself; later Backend calls in the same test use it
     * to act as that rider.
     */
    private String token;

    @After
    public void declineCardsAgain() throws Exception {
        // Runs after each test, so a card gateway that one test allowed to pay is declined again
        // for the next.
        Backend.start().letCardGatewayPay(false);
    }

    /**
     * Signs in, creates a checkout on the server and opens the options for it; it returns only
     * once the list holds three rows, and it also leaves token set.
     */
    private ActivityController<PaymentOptions> openForACheckout() throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Ivo");
        String checkoutId = Backend.checkout(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOptions.class)
                .putExtra("CHECKOUT_ID", checkoutId).putExtra("chnage_payment", "1").putExtra("SEGMENT_TYPE", "2");
        ActivityController<PaymentOptions> controller = Robolectric.buildActivity(PaymentOptions.class, intent).setup();
        // The options load asynchronously, so their row count is polled instead of read right
        // after setup.
        Backend.await(() -> controller.get().place_holder.getChildCount() == 3);
        return controller;
    }

    @Test
    public void fromTrackingTheBookingsPaymentIsChanged() throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Ivo");
        String booking = Backend.start().addBooking(token, "1003", "CASH", "Rui Lopes", "Sedan", 38.72, -9.14, 38.75, -9.15);
        Intent tracking = new Intent(RuntimeEnvironment.getApplication(), TrackingActivity.class).putExtra("BOOKING_ID", booking);
        TrackingActivity screen = Robolectric.buildActivity(TrackingActivity.class, tracking).setup().get();

        screen.findViewById(R.id.btn_change_payment).performClick();
        PaymentOptions activity = Robolectric.buildActivity(PaymentOptions.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Backend.await(() -> activity.place_holder.getChildCount() == 3);
        // The second row is the option whose id "2" the result and the receipt are expected to
        // carry.
        activity.place_holder.getChildAt(1).findViewById(R.id.tv_payment_name).performClick();
        Backend.await(activity::isFinishing);

        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("PAYMENT_OPTION_ID"));
        // The receipt shows payment method 2, so the change reached the server and not only the
        // screen's result.
        assertTrue(Backend.post("user/receipt", token, "booking_id", booking).contains("\"payment_method_id\":2"));
    }

    @Test
    public void moneyAddedToTheWalletWithASavedCardReloadsTheOptions() throws Exception {
        PaymentOptions activity = openForACheckout().get();
        // The card is saved and the gateway allowed to pay before the card list opens, so the list
        // shows exactly one row that can pay.
        Backend.start().addCard(token, "4111111111111111", "VISA", "12", "2030");
        Backend.start().letCardGatewayPay(true);

        activity.walletAddmoney.performClick();
        Intent addMoney = Backend.startedForResult(activity);
        assertEquals(AddMoneyToWalletActivity.class.getName(), addMoney.getComponent().getClassName());
        AddMoneyToWalletActivity wallet = Robolectric.buildActivity(AddMoneyToWalletActivity.class, addMoney).setup().get();
        // Clicking with the amount still empty must only show the enter-amount toast; the amount
        // is set after that.
        wallet.findViewById(R.id.btn_add_money).performClick();
        assertEquals(wallet.getString(R.string.enter_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) wallet.findViewById(R.id.edt_amount)).setText("15");
        wallet.findViewById(R.id.btn_add_money).performClick();
        Intent topUp = Backend.startedForResult(wallet);
        assertEquals("15", topUp.getStringExtra("TOP_UP_AMOUNT"));
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, topUp).setup().get();
        PlaceHolderView list = cards.findViewById(R.id.placeholder);
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(cards::isFinishing);
        // Robolectric starts no screens by itself, so the card list's result is passed to the
        // wallet screen, and the wallet's result to the options, by hand.
        shadowOf(wallet).receiveResult(topUp, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(wallet.isFinishing());
        // Emptying the rows first makes the wait below prove the options were loaded again, not
        // left showing the first three.
        activity.place_holder.removeAllViews();
        shadowOf(activity).receiveResult(addMoney, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());

        Backend.await(() -> activity.place_holder.getChildCount() == 3);
        // The 15 typed into the amount field has reached the rider's wallet on the server.
        assertEquals(15.0, Backend.start().walletOf(token), 0.001);
    }

    @Test
    public void addingACardOpensTheCardPageWithFlagThree() throws Exception {
        PaymentOptions activity = openForACheckout().get();
        Backend.refusedWithItsDialogClosed(activity.cardAddpayment, token);

        activity.cardAddpayment.performClick();
        // The card page is started plainly, not for a result, so it is read with nextStarted.
        Intent page = Backend.nextStarted(activity);

        assertEquals(JccPaymentGateway.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("flag"));
        assertTrue(page.getStringExtra("data").contains("<form"));
    }
}
