/*
 * Binds NormalSignUpActivity's view fields under ButterKnife's ViewBinder contract. bind looks up
 * each id in the source with findRequiredView, which throws, naming the field description, when
 * the view is absent. It then casts the view to the field's declared type with castView and
 * assigns it to the target. unbind sets the same fields back to null. The fields must stay
 * non-private for this direct assignment, and any field added to the activity needs a matching
 * pair of lines in bind and a line in unbind.
 */
package com.drarovel.demotaxiapp.activities;

import android.view.View;

import com.drarovel.demotaxiapp.R;

import butterknife.ButterKnife;

/**
 * Assigns each view field of NormalSignUpActivity from activity_normal_sign_up, in the style of
 * FacebookSignUpActivity$$ViewBinder; the ids are named after the fields.
 */
public class NormalSignUpActivity$$ViewBinder<T extends com.drarovel.demotaxiapp.activities.NormalSignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair of lines follows the same pattern and is independent of the others, so the order
   * only decides which missing view is reported first. Binding stops at that first missing one.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. It only carries the found view from
    // findRequiredView to castView.
    View view;
    // The quoted description is what the thrown error names when this id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.your_first_name_edit, "field 'your_first_name_edit'");
    // castView infers its target type from the field being assigned, so a layout view of another
    // class fails here with the field's description rather than later.
    target.your_first_name_edit = finder.castView(view, R.id.your_first_name_edit, "field 'your_first_name_edit'");
    view = finder.findRequiredView(source, R.id.edt_pass_signup, "field 'edt_pass_signup'");
    target.edt_pass_signup = finder.castView(view, R.id.edt_pass_signup, "field 'edt_pass_signup'");
    view = finder.findRequiredView(source, R.id.edt_conf_pass_signup, "field 'edt_conf_pass_signup'");
    target.edt_conf_pass_signup = finder.castView(view, R.id.edt_conf_pass_signup, "field 'edt_conf_pass_signup'");
    view = finder.findRequiredView(source, R.id.your_last_name_edit, "field 'your_last_name_edit'");
    target.your_last_name_edit = finder.castView(view, R.id.your_last_name_edit, "field 'your_last_name_edit'");
    view = finder.findRequiredView(source, R.id.email_edttt, "field 'email_edttt'");
    target.email_edttt = finder.castView(view, R.id.email_edttt, "field 'email_edttt'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = finder.castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.edt_referral_code, "field 'edt_referral_code'");
    target.edt_referral_code = finder.castView(view, R.id.edt_referral_code, "field 'edt_referral_code'");
    view = finder.findRequiredView(source, R.id.edtCpFNumber, "field 'edtCpFNumber'");
    target.edtCpFNumber = finder.castView(view, R.id.edtCpFNumber, "field 'edtCpFNumber'");
    // Containers are bound in the same way as inputs; the cast type comes from the field's
    // declaration.
    view = finder.findRequiredView(source, R.id.llCpfNumber, "field 'llCpfNumber'");
    target.llCpfNumber = finder.castView(view, R.id.llCpfNumber, "field 'llCpfNumber'");
    view = finder.findRequiredView(source, R.id.terms_and_conition_checkbox, "field 'terms_and_conition_checkbox'");
    target.terms_and_conition_checkbox = finder.castView(view, R.id.terms_and_conition_checkbox, "field 'terms_and_conition_checkbox'");
    view = finder.findRequiredView(source, R.id.llRegister, "field 'llRegister'");
    target.llRegister = finder.castView(view, R.id.llRegister, "field 'llRegister'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.driver_image, "field 'driver_image'");
    target.driver_image = finder.castView(view, R.id.driver_image, "field 'driver_image'");
    view = finder.findRequiredView(source, R.id.phone_txt, "field 'phone_txt'");
    target.phone_txt = finder.castView(view, R.id.phone_txt, "field 'phone_txt'");
    // Gender and smoker choices live in two separate radio groups, each bound to its own field
    // next to its wrapping layout.
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    target.llShowGenderLayout = finder.castView(view, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    view = finder.findRequiredView(source, R.id.smokerRadioGroup, "field 'smokerRadioGroup'");
    target.smokerRadioGroup = finder.castView(view, R.id.smokerRadioGroup, "field 'smokerRadioGroup'");
    view = finder.findRequiredView(source, R.id.llShowSmokerLayout, "field 'llShowSmokerLayout'");
    target.llShowSmokerLayout = finder.castView(view, R.id.llShowSmokerLayout, "field 'llShowSmokerLayout'");
    view = finder.findRequiredView(source, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    target.tvSelectPhone = finder.castView(view, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    view = finder.findRequiredView(source, R.id.frameDriverImage, "field 'frameDriverImage'");
    target.frameDriverImage = finder.castView(view, R.id.frameDriverImage, "field 'frameDriverImage'");
    view = finder.findRequiredView(source, R.id.terms_and_condition_arrow, "field 'terms_and_condition_arrow'");
    target.terms_and_condition_arrow = finder.castView(view, R.id.terms_and_condition_arrow, "field 'terms_and_condition_arrow'");
    view = finder.findRequiredView(source, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    target.llPhoneVerifyLayout = finder.castView(view, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
  }

  /**
   * Clears every field bound above, in the same order, so the activity holds no views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.your_first_name_edit = null;
    target.edt_pass_signup = null;
    target.edt_conf_pass_signup = null;
    target.your_last_name_edit = null;
    target.email_edttt = null;
    target.edt_enter_phone = null;
    target.edt_referral_code = null;
    target.edtCpFNumber = null;
    target.llCpfNumber = null;
    target.terms_and_conition_checkbox = null;
    target.llRegister = null;
    target.back = null;
    target.driver_image = null;
    target.phone_txt = null;
    target.radioGroup = null;
    target.llShowGenderLayout = null;
    target.smokerRadioGroup = null;
    target.llShowSmokerLayout = null;
    target.tvSelectPhone = null;
    target.frameDriverImage = null;
    target.terms_and_condition_arrow = null;
    target.llPhoneVerifyLayout = null;
  }
}
