package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.R;
import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    @Test
    public void withoutTopUpAmountTheAddButtonIsHiddenAndTheSavedCardsAreListed() throws Exception {
        String token = Backend.signIn(RuntimeEnvironment.getApplication(), "Ana");
        Backend.start().addCard(token, "4111111111111111", "VISA", "12", "2030");

        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        Backend.await(() -> list.getChildCount() == 1);

        assertEquals(View.GONE, activity.findViewById(R.id.add_new).getVisibility());
        assertEquals("**** **** **** 1111", ((TextView) list.getChildAt(0).findViewById(R.id.card_number)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.delete_btn).getVisibility());
    }
}
