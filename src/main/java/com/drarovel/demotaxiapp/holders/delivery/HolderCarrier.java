/*
 * Shows one carrier's name and estimate and, on tap, makes that tile the list's only selected one
 * before passing the carrier to the listener. Selection lives in each tile view's selected state,
 * not in a field. So the tap walks the list view itself to clear the other tiles.
 */
package com.drarovel.demotaxiapp.holders.delivery;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponseCarrier;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

/** Tile of one carrier; tapping it marks it, alone of the list, chosen and tells the listener. */
@Layout(R.layout.holder_carrier)
public class HolderCarrier {

    /** Implemented by the screen that lists the carriers. */
    public interface HolderCarrierListeners {
        /**
         * Called after the tapped tile is marked, with that tile's carrier.
         */
        void selectedCarrier(ModelResponseCarrier.DataBean dataBean);
    }

    private final Context context;
    private final ModelResponseCarrier.DataBean carrier;
    private final HolderCarrierListeners listener;
    private final PlaceHolderView placeHolderView;
    private final FragmentManager fragmentManager;

    @View(R.id.ll_carrier)
    LinearLayout llCarrier;
    @View(R.id.tv_carrier_name)
    TextView tvCarrierName;
    @View(R.id.tv_carrier_estimate)
    TextView tvCarrierEstimate;

    public HolderCarrier(Context context, ModelResponseCarrier.DataBean carrier, HolderCarrierListeners listener,
                         PlaceHolderView placeHolderView, FragmentManager fragmentManager) {
        this.context = context;
        this.carrier = carrier;
        this.listener = listener;
        this.placeHolderView = placeHolderView;
        this.fragmentManager = fragmentManager;
    }

    @Resolve
    private void setData() {
        tvCarrierName.setText(carrier.getName());
        tvCarrierEstimate.setText(carrier.getEstimate());
    }

    @Click(R.id.ll_carrier)
    private void onChoose() {
        // Clears the selected state of ll_carrier in every child the list currently has, and each
        // child must contain that view. Selecting afterwards means the tapped tile ends up
        // selected even though the loop also cleared it.
        for (int i = 0; i < placeHolderView.getChildCount(); i++) {
            placeHolderView.getChildAt(i).findViewById(R.id.ll_carrier).setSelected(false);
        }
        llCarrier.setSelected(true);
        listener.selectedCarrier(carrier);
    }
}
