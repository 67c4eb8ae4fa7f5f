package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarovel.demotaxiapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    @Test
    public void withoutTopUpAmountTheAddButtonIsHiddenAndTheCardsAreAsked() {
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.add_new).getVisibility());
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshLayout)).isRefreshing());
    }
}
