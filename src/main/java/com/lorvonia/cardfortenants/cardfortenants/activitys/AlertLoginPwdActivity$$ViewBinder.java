/*
 * Binds the twelve views of the change-login-password screen and attaches a debounced listener to
 * four of them: back image, send-SMS text, commit button and show-password toggle. All four
 * forward the clicked view to one onClick(View) on the activity, which tells them apart by id.
 * unbind clears every field that bind set.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class AlertLoginPwdActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.AlertLoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view holds the found view both for the field cast and for attaching the listener,
    // and it is reassigned for each clickable id.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passing the clicked view p0 lets the activity's single onClick switch on its id.
        target.onClick(p0);
      }
    });
    target.editSmsNum = finder.castView(finder.<View>findRequiredView(source, R.id.edit_sms_num, "field 'editSmsNum'"), R.id.edit_sms_num, "field 'editSmsNum'");
    // The send-SMS label is clickable and reports to the same onClick as the other three.
    view = finder.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onClick'");
    target.tvSendSms = finder.castView(view, R.id.tv_send_sms, "field 'tvSendSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_phone = finder.castView(finder.<View>findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
    target.lin_phone_title = finder.castView(finder.<View>findRequiredView(source, R.id.lin_phone_title, "field 'lin_phone_title'"), R.id.lin_phone_title, "field 'lin_phone_title'");
    target.activityAlertLoginPwd = finder.castView(finder.<View>findRequiredView(source, R.id.activity_alert_login_pwd, "field 'activityAlertLoginPwd'"), R.id.activity_alert_login_pwd, "field 'activityAlertLoginPwd'");
    // castView casts to the field's declared type, so the commit view must match the TextView
    // field in the activity.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The password input and its show-password toggle sit in the panel that the activity reveals
    // after the code is verified.
    target.editLoginUpwd = finder.castView(finder.<View>findRequiredView(source, R.id.edit_login_upwd, "field 'editLoginUpwd'"), R.id.edit_login_upwd, "field 'editLoginUpwd'");
    view = finder.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'onClick'");
    target.tvShowPwd = finder.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relayoutPhone and reCode are the two panels that the activity hides or shows when it moves
    // from the code step to the password step.
    target.relayoutPhone = finder.castView(finder.<View>findRequiredView(source, R.id.relayout_phone, "field 'relayoutPhone'"), R.id.relayout_phone, "field 'relayoutPhone'");
    target.reCode = finder.castView(finder.<View>findRequiredView(source, R.id.re_code, "field 'reCode'"), R.id.re_code, "field 'reCode'");
  }

  /**
   * Nulls all twelve fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.editSmsNum = null;
    target.tvSendSms = null;
    target.tv_title = null;
    target.tv_phone = null;
    target.lin_phone_title = null;
    target.activityAlertLoginPwd = null;
    target.btnCommit = null;
    target.editLoginUpwd = null;
    target.tvShowPwd = null;
    target.relayoutPhone = null;
    target.reCode = null;
  }
}
