/*
 * Runs ChildListActivity in Robolectric against the local rider backend. A new rider gets two
 * children and a checkout, the screen must list both, one child is deleted, and tapping the
 * remaining row must finish with that child's id. The final backend query checks that the deletion
 * reached the server and not just the list.
 */
package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.RiderServer;

@RunWith(RobolectricTestRunner.class)
public class ChildListActivityTest {

    /**
     * Reads the text of the view with the given id inside the given row; throws if the row or the
     * view is absent.
     */
    private static String text(PlaceHolderView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aChildIsDeletedThenAnotherIsChosenAndReturned() throws Exception {
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "Mia");
        RiderServer server = Backend.start();
        server.addChild(token, "Tom", "+351911111111", "9");
        String ivo = server.addChild(token, "Ivo", "+351922222222", "12");
        String checkout = Backend.checkout(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildListActivity.class).putExtra("CHECKOUT_ID", checkout);
        ChildListActivity activity = Robolectric.buildActivity(ChildListActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        // The list is filled asynchronously from the backend, so the test pumps the main looper
        // until both rows appear.
        Backend.await(() -> list.getChildCount() == 2);
        // Expects Tom, the child added first, in row 0.
        assertEquals("+351911111111", text(list, 0, R.id.phone));
        assertEquals("9", text(list, 0, R.id.age));

        // Deletes the first row, Tom's.
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // Waiting for exactly one row, named Ivo, confirms that Tom's row is the one removed.
        Backend.await(() -> list.getChildCount() == 1 && text(list, 0, R.id.name).equals("Ivo"));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();

        // Tapping a row must finish the screen with RESULT_OK and the tapped child's id as the
        // child_id extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ivo, shadowOf(activity).getResultIntent().getStringExtra("child_id"));
        // Splitting the raw reply on "id" gives one more piece than there are matches, so 1 means
        // exactly one child remains for this checkout.
        assertEquals(1, Backend.post("user/child/list", token, "checkout_id", checkout).split("\"id\"").length - 1);
    }
}
