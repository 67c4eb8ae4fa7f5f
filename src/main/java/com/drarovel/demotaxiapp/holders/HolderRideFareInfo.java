/*
 * Fills the receipt's fare row with the preformatted total, the pick and drop addresses, and one
 * plain text line per bill item built in code.
 */
package com.drarovel.demotaxiapp.holders;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

/** The receipt's ride and fare: the total, both addresses and one line per bill item. */
@Layout(R.layout.holder_ride_fare_info)
public class HolderRideFareInfo {
    private final Context context;
    private final ModelFare.DataBean.HolderRideInfoBean rideInfo;

    @View(R.id.tv_fare)
    TextView tvFare;
    @View(R.id.tv_pick)
    TextView tvPick;
    @View(R.id.tv_drop)
    TextView tvDrop;
    @View(R.id.ll_bill_details)
    LinearLayout llBillDetails;

    public HolderRideFareInfo(Context context, ModelFare.DataBean.HolderRideInfoBean rideInfo) {
        this.context = context;
        this.rideInfo = rideInfo;
    }

    @Resolve
    private void setData() {
        tvFare.setText(rideInfo.getValue_text());
        tvPick.setText(rideInfo.getPick_location());
        tvDrop.setText(rideInfo.getDrop_location());
        // Clearing first keeps a rebind from stacking a second copy of the bill lines.
        llBillDetails.removeAllViews();
        for (ModelFare.DataBean.HolderRideInfoBean.BillDetailsBean bill : rideInfo.getBill_details()) {
            TextView line = new TextView(context);
            // An item named Base with value 5.00 shows as "Base: 5.00"; lines follow the list's
            // order.
            line.setText(bill.getName() + ": " + bill.getValue());
            llBillDetails.addView(line);
        }
    }
}
