/*
 * Wires LoginActivity's views to its fields and its click handler. bind looks up each required
 * view by id in source, casts it to the field's type and stores it on target. For the
 * show-password toggle, the login button and the forgot-password link, it also installs a
 * debouncing listener that forwards the click to target.onClick. unbind clears the same seven
 * fields that bind sets.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class LoginActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each setOnClickListener must follow its own
    // findRequiredView before the variable is reassigned for the next id.
    View view;
    // The description string is what the finder reports if the id is not found in source; a
    // missing view fails here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.edit_login_uname, "field 'editLoginUname'");
    target.editLoginUname = finder.castView(view, R.id.edit_login_uname, "field 'editLoginUname'");
    view = finder.findRequiredView(source, R.id.edit_login_upwd, "field 'editLoginUpwd'");
    target.editLoginUpwd = finder.castView(view, R.id.edit_login_upwd, "field 'editLoginUpwd'");
    view = finder.findRequiredView(source, R.id.tv_show_pwd, "field 'tvShowPwd' and method 'onClick'");
    target.tvShowPwd = finder.castView(view, R.id.tv_show_pwd, "field 'tvShowPwd'");
    // The wrapper hands the clicked view to target.onClick, which tells the three clickable views
    // apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_toLogin, "field 'btnToLogin' and method 'onClick'");
    target.btnToLogin = finder.castView(view, R.id.btn_toLogin, "field 'btnToLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login, "field 'activityLogin'");
    target.activityLogin = finder.castView(view, R.id.activity_login, "field 'activityLogin'");
    view = finder.findRequiredView(source, R.id.tx_show_error, "field 'tx_show_error'");
    target.tx_show_error = finder.castView(view, R.id.tx_show_error, "field 'tx_show_error'");
    view = finder.findRequiredView(source, R.id.text_lossPwd, "field 'text_lossPwd' and method 'onClick'");
    target.text_lossPwd = finder.castView(view, R.id.text_lossPwd, "field 'text_lossPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the listeners attached in bind remain on the views themselves.
    target.editLoginUname = null;
    target.editLoginUpwd = null;
    target.tvShowPwd = null;
    target.btnToLogin = null;
    target.activityLogin = null;
    target.tx_show_error = null;
    target.text_lossPwd = null;
  }
}
