/*
 * Copies views from a layout source into the fields of a ForgetPwdActivity and clears them again.
 * bind looks up each required view by id, casts it to the field's type and assigns it. For the
 * commit button, the show-password label and the send-code area, it also adds a click listener
 * that forwards to the target's onClick. unbind sets all fifteen fields back to null.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description string naming the field, and the method too
   * when one is wired, so a missing id is reported by name rather than failing later with a bare
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.editSmsNum = finder.castView((View) finder.findRequiredView(source, R.id.edit_sms_num, "field 'editSmsNum'"), R.id.edit_sms_num, "field 'editSmsNum'");
    target.tvSendSms = finder.castView((View) finder.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms'"), R.id.tv_send_sms, "field 'tvSendSms'");
    target.activityAlertLoginPwd = finder.castView((View) finder.findRequiredView(source, R.id.activity_alert_login_pwd, "field 'activityAlertLoginPwd'"), R.id.activity_alert_login_pwd, "field 'activityAlertLoginPwd'");
    View view;
    // The looked-up view is kept in the shared local so the same instance can be both assigned to
    // the field and given a listener, without a second lookup.
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.editLoginUpwd = finder.castView((View) finder.findRequiredView(source, R.id.edit_login_upwd, "field 'editLoginUpwd'"), R.id.edit_login_upwd, "field 'editLoginUpwd'");
    // The same pattern as the commit button is used here: one lookup, then field assignment, then
    // a click listener routed to the shared onClick.
    view = (View) finder.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'onClick'");
    target.tvShowPwd = finder.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.linUserInfo = finder.castView((View) finder.findRequiredView(source, R.id.lin_user_info, "field 'linUserInfo'"), R.id.lin_user_info, "field 'linUserInfo'");
    target.reCode = finder.castView((View) finder.findRequiredView(source, R.id.re_code, "field 'reCode'"), R.id.re_code, "field 'reCode'");
    target.liPhone = finder.castView((View) finder.findRequiredView(source, R.id.li_phone, "field 'liPhone'"), R.id.li_phone, "field 'liPhone'");
    target.editPhone = finder.castView((View) finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'"), R.id.edit_phone, "field 'editPhone'");
    target.edit_user_name = finder.castView((View) finder.findRequiredView(source, R.id.edit_user_name, "field 'edit_user_name'"), R.id.edit_user_name, "field 'edit_user_name'");
    target.edit_shanghu_no = finder.castView((View) finder.findRequiredView(source, R.id.edit_shanghu_no, "field 'edit_shanghu_no'"), R.id.edit_shanghu_no, "field 'edit_shanghu_no'");
    target.edit_next_phone = finder.castView((View) finder.findRequiredView(source, R.id.edit_next_phone, "field 'edit_next_phone'"), R.id.edit_next_phone, "field 'edit_next_phone'");
    target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    // The send-code area is the clickable view; tvSendSms, bound above, is only its label.
    view = (View) finder.findRequiredView(source, R.id.re_send_sms, "field 're_send_sms' and method 'onClick'");
    target.re_send_sms = finder.castView(view, R.id.re_send_sms, "field 're_send_sms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.editSmsNum = null;
    target.tvSendSms = null;
    target.activityAlertLoginPwd = null;
    target.btnCommit = null;
    target.editLoginUpwd = null;
    target.tvShowPwd = null;
    target.linUserInfo = null;
    target.reCode = null;
    target.liPhone = null;
    target.editPhone = null;
    target.edit_user_name = null;
    target.edit_shanghu_no = null;
    target.edit_next_phone = null;
    target.tv_title = null;
    target.re_send_sms = null;
  }
}
