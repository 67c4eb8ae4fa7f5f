/*
 * Checks that a seat row in a PlaceHolderView reports the position it holds when it is tapped, not
 * the one it had when added. Three rows share one listener. The third row is tapped, the first row
 * is removed, and the same row, now second, is tapped again.
 */
package com.drarovel.demotaxiapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sam.placer.PlaceHolderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolderbottomSheetTest {

    @Test
    public void aSeatClickReportsItsCurrentPositionToTheCallersListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceHolderView list = new PlaceHolderView(activity);
        activity.setContentView(list);
        List<Integer> clicked = new ArrayList<>();
        HolderbottomSheet first = new HolderbottomSheet(activity, "1 seat", clicked::add);
        list.addView(first);
        list.addView(new HolderbottomSheet(activity, "2 seats", clicked::add));
        list.addView(new HolderbottomSheet(activity, "3 seats", clicked::add));
        layout(list);
        assertEquals("3 seats", ((TextView) list.getChildAt(2).findViewById(R.id.seat_txt)).getText().toString());

        // Tapping the third row records 2. After the first row is removed and the list is laid out
        // again, the same row sits at index 1 and records 1.
        list.getChildAt(2).findViewById(R.id.seat_txt).performClick();
        list.removeView(first);
        layout(list);
        list.getChildAt(1).findViewById(R.id.seat_txt).performClick();

        assertEquals(List.of(2, 1), clicked);
    }

    /**
     * Measures and lays out the list at a fixed 480 by 800 size. It runs after every change to the
     * rows and before any row is read by index.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
