/*
 * Generated ButterKnife binder for SettingActivity: bind looks up eight views in the source by id
 * and casts each into the matching field of the activity, then wires five of them to the
 * activity's single onClick method. unbind clears the same eight fields so the activity stops
 * holding the views.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class SettingActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming this description when the id is absent from the
    // layout, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.layout_pay_pwd, "field 'layoutPayPwd' and method 'onClick'");
    target.layoutPayPwd = finder.castView(view, R.id.layout_pay_pwd, "field 'layoutPayPwd'");
    // The debouncing listener forwards to target.onClick, which dispatches on the view id. A click
    // that arrives before the main thread has re-enabled the listener after the previous click is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_us, "field 'layoutAboutUs' and method 'onClick'");
    target.layoutAboutUs = finder.castView(view, R.id.layout_about_us, "field 'layoutAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clean_cache, "field 'btnCleanCache' and method 'onClick'");
    target.btnCleanCache = finder.castView(view, R.id.btn_clean_cache, "field 'btnCleanCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_app, "field 'btnExitApp' and method 'onClick'");
    target.btnExitApp = finder.castView(view, R.id.btn_exit_app, "field 'btnExitApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views are bound as fields only and get no click listener, unlike the five
    // clickable ones.
    view = finder.findRequiredView(source, R.id.activity_setting, "field 'activitySetting'");
    target.activitySetting = finder.castView(view, R.id.activity_setting, "field 'activitySetting'");
    view = finder.findRequiredView(source, R.id.re_title, "field 'reTitle'");
    target.reTitle = finder.castView(view, R.id.re_title, "field 'reTitle'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'");
    target.tvFirstStep = finder.castView(view, R.id.tv_first_step, "field 'tvFirstStep'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is reset to null here, so a view added to bind needs a matching line
    // in this list.
    target.layoutPayPwd = null;
    target.layoutAboutUs = null;
    target.btnCleanCache = null;
    target.btnExitApp = null;
    target.activitySetting = null;
    target.reTitle = null;
    target.imgBack = null;
    target.tvFirstStep = null;
  }
}
