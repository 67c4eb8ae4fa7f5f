/*
 * The bottom sheet creates one per payment method; setData shows its name, and a tap calls the
 * listener with the row's position and then dismisses the sheet.
 */
package com.drarovel.demotaxiapp.holders;

import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.ModelFare;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

/** One payment method in the bottom sheet; choosing it reports its position and closes the sheet. */
@Layout(R.layout.payment_option_item)
public class HolderPaymentMethods {

    /** Implemented by the screen that opens the sheet. */
    public interface PaymentSelectionListener {
        /**
         * Receives the row's position in the sheet, which matches the index in the payment list
         * the sheet was given.
         */
        void onPaymentSelectedPosition(int paymentOpenPosition);
    }

    private final ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean payment;
    private final PaymentSelectionListener listener;
    private final HolderBottomList sheet;

    @View(R.id.tv_payment_name)
    TextView tvPaymentName;

    /**
     * Filled in by the placeholder library with the row's position.
     */
    @Position
    int position;

    public HolderPaymentMethods(ModelFare.DataBean.HolderBottomButtonBean.PaymentDataBean payment, PaymentSelectionListener listener, HolderBottomList sheet) {
        this.payment = payment;
        this.listener = listener;
        this.sheet = sheet;
    }

    @Resolve
    private void setData() {
        tvPaymentName.setText(payment.getName());
    }

    @Click(R.id.tv_payment_name)
    private void onChoose() {
        // The listener runs before the dismissal, while the sheet is still showing.
        listener.onPaymentSelectedPosition(position);
        sheet.dismiss();
    }
}
