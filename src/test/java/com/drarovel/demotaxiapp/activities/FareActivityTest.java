/*
 * Exercises FareActivity, the ride receipt screen, against the test backend. openReceipt signs a
 * rider in, saves any given cards and creates a booking with a status and a payment method. It
 * then opens the screen and waits until the bottom button and the receipt rows are shown. Each
 * call replaces token, controller and activity, so the helpers always act on the newest screen.
 * The tests cover paying from the button's method list, each button action, rating and favouriting
 * the driver after payment, and reloading on a payment-page event.
 */
package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.CustomMessageModelEB;
import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.events.EventNotification;
import com.sam.placer.PlaceHolderView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FareActivityTest {

    private String token;
    private ActivityController<FareActivity> controller;
    private FareActivity activity;

    /** The receipt of a ride of the given status and payment method, with the rider's saved cards, once shown. */
    private String openReceipt(String status, String paymentMethod, String... cardNumbers) throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Rita");
        for (String number : cardNumbers) {
            Backend.start().addCard(token, number, "VISA", "12", "2030");
        }
        String booking = Backend.start().addBooking(token, status, paymentMethod, "Rui Lopes", "Sedan", 38.72, -9.14, 38.75, -9.15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FareActivity.class).putExtra("BOOKING_ID", booking);
        controller = Robolectric.buildActivity(FareActivity.class, intent).setup();
        activity = controller.get();
        // Status "1005" is expected to show a pay button labelled with the fare, and any other
        // status a waiting label.
        awaitButton(status.equals("1005") ? "Pay EUR " : "Waiting");
        return booking;
    }

    private void awaitButton(String prefix) {
        // Waits on both the button label and a non-empty receipt list, because the tests read rows
        // by index straight after.
        Backend.await(() -> activity.finaliseButton.getText().toString().startsWith(prefix) && rows().getChildCount() > 0);
    }

    private PlaceHolderView rows() {
        return activity.findViewById(R.id.placeholder);
    }

    /**
     * Looks for the snackbar in the whole window's decor view. It returns the text once one is
     * shown.
     */
    private String snackbar() {
        Backend.await(() -> activity.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void theReceiptIsPaidThroughMakePaymentAndComesBackPaid() throws Exception {
        openReceipt("1005", "CASH");
        assertEquals(View.VISIBLE, activity.llPaymentPending.getVisibility());
        assertTrue(((TextView) rows().getChildAt(0).findViewById(R.id.tv_fare)).getText().toString().startsWith("EUR "));

        activity.finaliseButton.performClick();
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        // The button opens a plain list dialog of methods. CASH is the first item, and tapping it
        // pays the booking.
        assertEquals("CASH", methods.getListView().getAdapter().getItem(0));
        methods.getListView().performItemClick(null, 0, 0);
        awaitButton("Done");

        assertEquals(View.GONE, activity.llPaymentPending.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Paid EUR "));
        activity.finaliseButton.performClick();
        // Idling the main looper runs the work the Done tap posted. After that the screen is
        // finishing and no snackbar was raised.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().findViewById(R.id.snackbar_text) == null);
    }

    @Test
    public void aDeclinedCardPaymentShowsTheDeclineAndLeavesTheRideUnpaid() throws Exception {
        String booking = openReceipt("1005", "CARD", "4111111111111111");

        activity.finaliseButton.performClick();
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        // With one saved card, the third item in the list is that card, masked to its last four
        // digits. Choosing it charges the card.
        assertEquals("CARD **** **** **** 1111", methods.getListView().getAdapter().getItem(2));
        methods.getListView().performItemClick(null, 2, 2);

        assertEquals("The card gateway declined the payment.", snackbar());
        assertTrue(Backend.post("user/receipt", token, "booking_id", booking).contains("Pending"));
    }

    @Test
    public void eachBottomButtonActionDoesItsOwnThing() throws Exception {
        openReceipt("1002", "CASH");
        activity.finaliseButton.performClick();
        // For status 1002 the button does not pay; it shows the wait message from the string
        // resources.
        assertEquals(activity.getString(R.string.please_wait_let_driver_input_his_fare), snackbar());

        openReceipt("1005", "ONLINE");
        activity.finaliseButton.performClick();
        shadowOf(activity.getMainLooper()).idle();
        // ONLINE opens a bottom sheet fragment, found as the first fragment once the looper has
        // run. Its list is expected to hold two methods, the second being WALLET, which only shows
        // a toast.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        PlaceHolderView methods = sheet.requireView().findViewById(R.id.placeholder);
        Backend.await(() -> methods.getChildCount() == 2);
        methods.getChildAt(1).findViewById(R.id.tv_payment_name).performClick();
        assertEquals("Open This Payment Method WALLET", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getWindow().getDecorView().findViewById(R.id.snackbar_text) == null);

        String booking = openReceipt("1005", "JCC", "4111111111111111");
        activity.finaliseButton.performClick();
        // JCC opens the gateway's fare page with flag 2, carrying the booking id and HTML that
        // mentions the fare.
        Intent page = Backend.nextStarted(activity);
        assertEquals(JccPaymentGateway.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("flag"));
        assertTrue(page.getStringExtra("data").contains("Pay EUR "));
        assertEquals(booking, page.getStringExtra("BOOKING_ID"));
    }

    @Test
    public void oncePaidTheDriverIsRatedAndAddedAsFavouriteThenTheTaxiHomeOpens() throws Exception {
        String booking = openReceipt("1005", "WALLET");
        // The wallet is topped up and the booking paid directly on the backend. The screen learns
        // of it only through the posted EventNotification, after which the button reads Done.
        Backend.post("user/wallet/addMoney", token, "amount", "50");
        Backend.post("user/booking/make-payment", token, "booking_id", booking, "payment_method_id", "2");
        EventBus.getDefault().post(new EventNotification("{\"type\":4}"));
        awaitButton("Done");

        // After payment, row 1 holds the favourite action and row 2 the rating form.
        View favourite = rows().getChildAt(1);
        favourite.findViewById(R.id.tv_add_favourite).performClick();
        assertEquals("Rui Lopes added to your favourite drivers.", snackbar());
        View rating = rows().getChildAt(2);
        assertTrue(((TextView) rating.findViewById(R.id.tv_vehicle)).getText().toString().startsWith("Sedan AA-"));
        rating.findViewById(R.id.tv_submit_rating).performClick();
        // Submitting with no stars only shows the please-rate snackbar. A rating of 4 then opens
        // MainActivity with Flag 2 and is stored as 4.0.
        assertEquals(activity.getString(R.string.please_rate_driver), snackbar());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.tv_submit_rating).performClick();
        Intent home = Backend.nextStarted(activity);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("Flag"));
        assertTrue(activity.isFinishing());
        assertTrue(Backend.post("user/receipt", token, "booking_id", booking).contains("\"rating\":\"4.0\""));
    }

    @Test
    public void aPaymentPageEventReloadsTheReceiptOfItsBooking() throws Exception {
        String booking = openReceipt("1005", "CASH");
        Backend.post("user/booking/make-payment", token, "booking_id", booking, "payment_method_id", "1");

        CustomMessageModelEB paid = new CustomMessageModelEB();
        paid.setBookingid(booking);
        // The event carries this booking's id. Receiving it makes the screen load the receipt
        // again, which is now paid.
        EventBus.getDefault().post(paid);

        awaitButton("Done");
        controller.destroy();
        // Destroying the activity must unregister it from EventBus, so later events no longer
        // reach it.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
