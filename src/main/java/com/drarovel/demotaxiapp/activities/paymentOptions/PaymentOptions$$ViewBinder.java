/*
 * Finds each of the five views in the source by id, casts it to the target field's type and stores
 * it; unbind sets the same fields back to null.
 */
package com.drarovel.demotaxiapp.activities.paymentOptions;

import android.view.View;

import com.drarovel.demotaxiapp.R;

import butterknife.ButterKnife;

/**
 * Assigns each view field of PaymentOptions from activity_paymen_toptions, in the style of
 * FacebookSignUpActivity$$ViewBinder.
 */
public class PaymentOptions$$ViewBinder<T extends com.drarovel.demotaxiapp.activities.paymentOptions.PaymentOptions> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when the layout lacks the id, so every id
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.place_holder, "field 'place_holder'");
    target.place_holder = finder.castView(view, R.id.place_holder, "field 'place_holder'");
    view = finder.findRequiredView(source, R.id.cardAddpayment, "field 'cardAddpayment'");
    target.cardAddpayment = finder.castView(view, R.id.cardAddpayment, "field 'cardAddpayment'");
    view = finder.findRequiredView(source, R.id.walletAddmoney, "field 'walletAddmoney'");
    target.walletAddmoney = finder.castView(view, R.id.walletAddmoney, "field 'walletAddmoney'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.llBack, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.swiperefreshLayout, "field 'swiperefreshLayout'");
    target.swiperefreshLayout = finder.castView(view, R.id.swiperefreshLayout, "field 'swiperefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be collected while the target lives on.
    target.place_holder = null;
    target.cardAddpayment = null;
    target.walletAddmoney = null;
    target.llBack = null;
    target.swiperefreshLayout = null;
  }
}
