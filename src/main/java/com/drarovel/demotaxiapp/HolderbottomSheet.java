/*
 * Shows one seat choice in a bottom-sheet list and reports a tap on it, as its list position, to
 * the listener given at construction.
 */
package com.drarovel.demotaxiapp;

import android.content.Context;
import android.widget.TextView;

import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

@Layout(R.layout.pool_seat_layout)
public class HolderbottomSheet {

    Context context;
    String seat_name;

    /**
     * Row index injected by placer; it is what the listener receives on a tap.
     */
    @Position
    int position;

    @View(R.id.seat_txt)
    TextView seat_txt;

    OnSeatClickListner onSeatClickListner;

    public HolderbottomSheet(Context context, String seat_name, OnSeatClickListner onSeatClickListner) {
        this.context = context;
        this.seat_name = seat_name;
        this.onSeatClickListner = onSeatClickListner;
    }

    @Resolve
    public void onResolve()
    {
        seat_txt.setText(seat_name);
    }

    @Click(R.id.seat_txt)
    public void onClick()
    {
        // The seat's position is passed rather than its name, so the caller maps it back to its
        // own list.
        onSeatClickListner.onClickSeat(position);
    }


    /**
     * Callback through which the sheet's owner learns which seat row was tapped.
     */
    public static interface OnSeatClickListner
    {
        public void onClickSeat(int position);
    }

}
