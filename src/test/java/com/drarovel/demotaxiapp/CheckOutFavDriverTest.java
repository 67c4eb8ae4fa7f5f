package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckOutFavDriverTest {

    @Test
    public void aFavouriteDriverAddedAfterARideIsListedAndChosen() throws Exception {
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "Mia");
        String booking = Backend.start().addBooking(token, "1005", "CASH", "Nuno Reis", 38.72, -9.14, 38.75, -9.15);
        assertTrue(Backend.post("user/favourite-driver/add", token, "booking_id", booking, "driver_id", "x").contains("\"result\":\"1\""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutFavDriver.class).putExtra("CHECKOUT_ID", "5");
        CheckOutFavDriver activity = Robolectric.buildActivity(CheckOutFavDriver.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        Backend.await(() -> list.getChildCount() == 1);

        assertEquals("Nuno Reis", ((TextView) list.getChildAt(0).findViewById(R.id.driver_name)).getText().toString());
        assertEquals(5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01);
        list.getChildAt(0).findViewById(R.id.ll_book).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("driver_id").startsWith("D"));
    }
}
