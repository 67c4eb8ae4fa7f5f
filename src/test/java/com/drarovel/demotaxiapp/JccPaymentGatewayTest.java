/*
 * Drives JccPaymentGateway against the test backend for saving a card, adding a card and paying a
 * fare. Before each test the class subscribes to EventBus, signs a rider in and creates a booking.
 * page fetches the backend's form HTML and opens the gateway with it. submit hands the form's
 * action address to the WebView client as if the rider had sent the form. Booking ids from posted
 * CustomMessageModelEB events are collected to check which pages announce a payment, and the
 * backend's card gateway is switched between paying and declining.
 */
package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarovel.demotaxiapp.activities.CardListActivity;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JccPaymentGatewayTest {

    /**
     * Holds, in order, the booking id of each CustomMessageModelEB posted while this object is
     * registered. A page that announces a payment adds one entry.
     */
    private final List<String> bookingsPosted = new ArrayList<>();
    private String token;
    private String booking;

    @Subscribe
    public void onEvent(CustomMessageModelEB event) {
        bookingsPosted.add(event.getBookingid());
    }

    @Before
    public void listen() throws Exception {
        EventBus.getDefault().register(this);
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Leo");
        booking = Backend.start().addBooking(token, "1005", "JCC", "Rui Lopes", "Sedan", 38.72, -9.14, 38.75, -9.15);
    }

    @After
    public void stopListening() throws Exception {
        EventBus.getDefault().unregister(this);
        // Sets the backend's card gateway back to declining, so an approving test does not carry
        // over into the next one.
        Backend.start().letCardGatewayPay(false);
    }

    /** The gateway showing the page the backend serves: the card list's (flag 1), the fare's (2) or the options' (3). */
    private JccPaymentGateway page(String flag) throws Exception {
        // Only flag 2 fetches the booking's fare page. Flags 1 and 3 both get the card-save page
        // for 1 EUR, so the two differ only in the flag extra and in how the gateway reacts.
        String html = JsonParser.parseString(flag.equals("2") ? Backend.post("user/jcc", token, "booking_id", booking)
                : Backend.post("user/jcc/save/card", token, "amount", "1", "currency", "EUR")).getAsJsonObject().get("data").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JccPaymentGateway.class).putExtra("data", html)
                .putExtra("TOP_UP_AMOUNT", "20").putExtra("flag", flag).putExtra("BOOKING_ID", booking);
        JccPaymentGateway activity = Robolectric.buildActivity(JccPaymentGateway.class, intent).setup().get();
        // Confirms that the activity loaded the HTML exactly as served, so submit reads the same
        // form.
        assertEquals(html, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadData().data);
        return activity;
    }

    /** The rider sends the page's form: the page navigates to the form's address. */
    private static void submit(JccPaymentGateway activity) {
        WebView webView = activity.findViewById(R.id.webview);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(shadowOf(webView).getLastLoadData().data);
        assertTrue(action.find());
        // Appends a reference query to the form's action. The client must return true, which means
        // it takes over the navigation instead of letting the WebView load the address.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, action.group(1) + "?reference=x"));
    }

    private String receipt() throws Exception {
        return Backend.post("user/receipt", token, "booking_id", booking);
    }

    @Test
    public void whenTheGatewayPaysTheCardIsSavedAndTheRidePaid() throws Exception {
        Backend.start().letCardGatewayPay(true);

        JccPaymentGateway saved = page("1");
        submit(saved);
        assertEquals("Card Add Succesfully", ShadowToast.getTextOfLatestToast());
        Intent cards = shadowOf(saved).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("20", cards.getStringExtra("TOP_UP_AMOUNT"));
        assertTrue(Backend.post("user/cards", token).contains("\"card_type\":\"VISA\""));

        JccPaymentGateway added = page("3");
        submit(added);
        // A card added from the options page closes the gateway without announcing any booking.
        assertTrue(added.isFinishing());
        assertTrue(bookingsPosted.isEmpty());

        JccPaymentGateway paid = page("2");
        submit(paid);
        // Only the fare page posts the booking id, and only once; the backend then records the JCC
        // payment.
        assertEquals(List.of(booking), bookingsPosted);
        assertTrue(paid.isFinishing());
        assertTrue(receipt().contains("Paid by JCC"));
    }

    @Test
    public void whenTheGatewayDeclinesNothingIsSavedOrPaid() throws Exception {
        JccPaymentGateway saving = page("1");
        submit(saving);
        assertEquals("Something went wrong please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(saving.isFinishing());
        assertNull(shadowOf(saving).getNextStartedActivity());
        assertTrue(Backend.post("user/cards", token).contains("\"data\":[]"));

        JccPaymentGateway paying = page("2");
        WebView webView = paying.findViewById(R.id.webview);
        // The bank's check on the way to the gateway's answer decides nothing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://bank.example/3ds?step=1"));
        assertFalse(paying.isFinishing());
        assertTrue(bookingsPosted.isEmpty());
        submit(paying);
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        // Even a declined fare payment posts the booking id and closes the page, while the receipt
        // stays pending.
        assertEquals(List.of(booking), bookingsPosted);
        assertTrue(paying.isFinishing());
        assertTrue(receipt().contains("Pending"));
    }
}
