/*
 * Binds the password field and two clickable views of the initial-password screen. It routes the
 * toggle and the submit button to the activity's onClick(View), and unbind clears the three
 * fields.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class AlertPwdActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.AlertPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.editLoginUpwd = finder.castView(finder.<View>findRequiredView(source, R.id.edit_login_upwd, "field 'editLoginUpwd'"), R.id.edit_login_upwd, "field 'editLoginUpwd'");
    // Both clickable views forward the clicked view, so the activity tells them apart by id.
    view = finder.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'onClick'");
    target.tvShowPwd = finder.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_toLogin, "field 'btnToLogin' and method 'onClick'");
    // castView casts to the field's declared type, so the layout view must be a Button to fit
    // btnToLogin.
    target.btnToLogin = finder.castView(view, R.id.btn_toLogin, "field 'btnToLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.editLoginUpwd = null;
    target.tvShowPwd = null;
    target.btnToLogin = null;
  }
}
