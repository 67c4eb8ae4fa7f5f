package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarovel.demotaxiapp.activities.CardListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JccPaymentGatewayTest {
    private static final String SUCCESS = "https://payments.example/api/jcc/success?reference=7";
    private static final String OTHER = "https://payments.example/api/jcc/declined";

    private final List<String> bookingsPosted = new ArrayList<>();

    @Subscribe
    public void onEvent(CustomMessageModelEB event) {
        bookingsPosted.add(event.getBookingid());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private JccPaymentGateway page(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JccPaymentGateway.class).putExtra("data", "<html><form></form></html>")
                .putExtra("TOP_UP_AMOUNT", "20").putExtra("flag", flag).putExtra("BOOKING_ID", "7");
        return Robolectric.buildActivity(JccPaymentGateway.class, intent).setup().get();
    }

    private static void navigate(JccPaymentGateway activity, String url) {
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void withFlagTwoTheSuccessPagePostsTheBookingAndCloses() {
        JccPaymentGateway activity = page("2");
        assertEquals("<html><form></form></html>", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadData().data);

        navigate(activity, SUCCESS);

        assertEquals(List.of("7"), bookingsPosted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOutcomeOfEachFlag() {
        JccPaymentGateway saved = page("1");
        navigate(saved, SUCCESS);
        Intent cards = shadowOf(saved).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("20", cards.getStringExtra("TOP_UP_AMOUNT"));

        JccPaymentGateway failing = page("1");
        navigate(failing, OTHER);
        assertFalse(failing.isFinishing());
        assertNull(shadowOf(failing).getNextStartedActivity());

        JccPaymentGateway added = page("3");
        navigate(added, SUCCESS);
        assertTrue(added.isFinishing());
        assertTrue(bookingsPosted.isEmpty());

        JccPaymentGateway declined = page("2");
        navigate(declined, OTHER);
        assertEquals(List.of("7"), bookingsPosted);
        assertTrue(declined.isFinishing());
    }
}
