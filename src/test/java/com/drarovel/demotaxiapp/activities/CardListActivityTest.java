/*
 * Exercises CardListActivity in its two modes, chosen by whether the launching intent carries
 * TOP_UP_AMOUNT. open signs a rider in, saves two cards on the test backend and waits until both
 * rows are shown. It leaves token and server set for the assertions. Without the extra the list
 * manages cards: rows have delete buttons and no selection. With the extra, a row can be picked to
 * pay the top-up, and a button adds a new card through the card page.
 */
package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.JccPaymentGateway;
import com.drarovel.demotaxiapp.R;
import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.RiderServer;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    private String token;
    private RiderServer server;

    /**
     * The assertions expect the rows in the order the cards were added: index 0 is the MASTER card
     * and index 1 is the VISA card.
     */
    private CardListActivity open(Intent intent) throws Exception {
        token = Backend.signIn(RuntimeEnvironment.getApplication(), "Ana");
        server = Backend.start();
        server.addCard(token, "5500000000000004", "MASTER", "01", "2029");
        server.addCard(token, "4111111111111111", "VISA", "12", "2030");
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        Backend.await(() -> list.getChildCount() == 2);
        return activity;
    }

    private static View row(CardListActivity activity, int index, int id) {
        return ((PlaceHolderView) activity.findViewById(R.id.placeholder)).getChildAt(index).findViewById(id);
    }

    /**
     * Presses the positive button of the newest dialog, which both the delete step and the pay
     * step open for confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void inManageModeTheSavedCardsAreListedAndOneIsDeleted() throws Exception {
        CardListActivity activity = open(null);
        assertEquals(View.GONE, activity.findViewById(R.id.add_new).getVisibility());
        // Rows mask all but the last four digits and show the expiry as month/year. For example,
        // 4111111111111111 with 12 and 2030 becomes **** **** **** 1111 and 12/2030.
        assertEquals("**** **** **** 1111", ((TextView) row(activity, 1, R.id.card_number)).getText().toString());
        assertEquals("12/2030", ((TextView) row(activity, 1, R.id.card_hlder_name)).getText().toString());
        assertEquals(View.GONE, row(activity, 1, R.id.select_text).getVisibility());

        row(activity, 1, R.id.root).performClick();
        // No dialog has been shown earlier in this test, so null means the row tap in manage mode
        // opened none.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        row(activity, 1, R.id.delete_btn).performClick();
        confirm();
        Backend.await(activity::isFinishing);

        assertEquals("Card deleted.", ShadowToast.getTextOfLatestToast());
        // substring(12) gives "0004", the last four digits of the card that remains; the deleted
        // card's 1111 no longer appears.
        assertTrue(Backend.post("user/cards", token).contains("5500000000000004".substring(12)));
        assertTrue(!Backend.post("user/cards", token).contains("1111"));
    }

    @Test
    public void inTopUpModeADeclinedCardShowsTheDeclineAndTheWalletStaysEmpty() throws Exception {
        CardListActivity activity = open(new Intent().putExtra("TOP_UP_AMOUNT", "20"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_new).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 0, R.id.select_text).getVisibility());
        assertEquals(View.GONE, row(activity, 0, R.id.delete_btn).getVisibility());

        row(activity, 0, R.id.root).performClick();
        confirm();
        // The decline appears in a snackbar, so the wait lasts until its text view exists in the
        // window.
        Backend.await(() -> activity.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);

        assertEquals("The card gateway declined the payment.",
                ((TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
        // The wallet is checked on the server: 0 means the declined charge added nothing.
        assertEquals(0.0, server.walletOf(token), 0.001);
    }

    @Test
    public void addingACardOpensTheCardPageWithFlagOne() throws Exception {
        CardListActivity activity = open(new Intent().putExtra("TOP_UP_AMOUNT", "20"));
        Backend.refusedWithItsDialogClosed(activity.findViewById(R.id.add_new), token);

        activity.findViewById(R.id.add_new).performClick();
        Intent page = Backend.nextStarted(activity);

        assertEquals(JccPaymentGateway.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("flag"));
        assertEquals("20", page.getStringExtra("TOP_UP_AMOUNT"));
        assertTrue(page.getStringExtra("data").contains("<form"));
        assertTrue(activity.isFinishing());
    }
}
