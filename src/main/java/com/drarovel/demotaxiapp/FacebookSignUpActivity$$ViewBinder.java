/*
 * Binds the sixteen view fields of FacebookSignUpActivity to views in a layout through the
 * ButterKnife ViewBinder contract, and releases them again. bind must run after the layout is in
 * place so every id can be found; unbind then nulls the same sixteen fields so the activity no
 * longer holds the views.
 */
package com.drarovel.demotaxiapp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound T lets one binder serve FacebookSignUpActivity or any subclass; it assigns the
 * activity's package-private fields directly.
 */
public class FacebookSignUpActivity$$ViewBinder<T extends com.drarovel.demotaxiapp.FacebookSignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one id under source and then casts it to the field's declared
   * type. findRequiredView is the required-view lookup, so an id absent from the layout fails the
   * bind instead of leaving a null field. The quoted field text is only used to name the field in
   * that failure, and a view whose class does not match the field type also fails at castView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.google_image, "field 'googleImage'");
    target.googleImage = finder.castView(view, R.id.google_image, "field 'googleImage'");
    view = finder.findRequiredView(source, R.id.social_name_txt, "field 'socialNameTxt'");
    target.socialNameTxt = finder.castView(view, R.id.social_name_txt, "field 'socialNameTxt'");
    view = finder.findRequiredView(source, R.id.social_email_txt, "field 'socialEmailTxt'");
    target.socialEmailTxt = finder.castView(view, R.id.social_email_txt, "field 'socialEmailTxt'");
    view = finder.findRequiredView(source, R.id.phone_edt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phone_edt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.smoker_radio_group, "field 'smoker_radio_group'");
    target.smoker_radio_group = finder.castView(view, R.id.smoker_radio_group, "field 'smoker_radio_group'");
    view = finder.findRequiredView(source, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    target.llShowGenderLayout = finder.castView(view, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    view = finder.findRequiredView(source, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    target.llSmokerLayout = finder.castView(view, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    view = finder.findRequiredView(source, R.id.ll_smokerAllow, "field 'll_smokerAllow'");
    target.ll_smokerAllow = finder.castView(view, R.id.ll_smokerAllow, "field 'll_smokerAllow'");
    view = finder.findRequiredView(source, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    target.llPhoneVerifyLayout = finder.castView(view, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    view = finder.findRequiredView(source, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    target.tvSelectPhone = finder.castView(view, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = finder.castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.phone_textview, "field 'phone_textview'");
    target.phone_textview = finder.castView(view, R.id.phone_textview, "field 'phone_textview'");
  }

  /**
   * Clears exactly the fields bind set, in the same order. A field added to bind must be added
   * here too, or the activity keeps that view alive.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.googleImage = null;
    target.socialNameTxt = null;
    target.socialEmailTxt = null;
    target.phoneEdt = null;
    target.llRegister = null;
    target.root = null;
    target.radioGroup = null;
    target.smoker_radio_group = null;
    target.llShowGenderLayout = null;
    target.llSmokerLayout = null;
    target.ll_smokerAllow = null;
    target.llPhoneVerifyLayout = null;
    target.tvSelectPhone = null;
    target.edt_enter_phone = null;
    target.phone_textview = null;
  }
}
