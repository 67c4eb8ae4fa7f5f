/*
 * The sheet is built with the payment list and a listener; onCreateView adds one
 * HolderPaymentMethods row per payment, in list order, and passes itself so a chosen row can close
 * it.
 */
package com.drarovel.demotaxiapp.holders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sam.placer.PlaceHolderView;

import java.util.List;

/** Bottom sheet listing the payment methods of the receipt by name. */
public class HolderBottomList extends BottomSheetDialogFragment {
    /**
     * Its order fixes the positions the rows report, so position n is payments.get(n).
     */
    private final List<ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean> payments;
    private final HolderPaymentMethods.PaymentSelectionListener listener;

    public HolderBottomList(List<ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean> payments,
                            HolderPaymentMethods.PaymentSelectionListener listener) {
        this.payments = payments;
        this.listener = listener;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment attaches the returned view.
        android.view.View view = inflater.inflate(R.layout.holder_bottom_list, container, false);
        PlaceHolderView placeholder = view.findViewById(R.id.placeholder);
        // An empty list opens an empty sheet.
        for (ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean payment : payments) {
            // Every row shares the same listener.
            placeholder.addView(new HolderPaymentMethods(payment, listener, this));
        }
        return view;
    }
}
