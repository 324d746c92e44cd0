/*
 * Binds seven views from the pay-for layout onto PayForActivity's fields and sends clicks on two
 * of them to its onClick. unbind sets the same seven fields back to null. bind looks up each id
 * through the finder, which throws if a required view is missing, then casts it to the field's
 * type. img_back and tv_second_step are each looked up once, stored in their field, and given a
 * listener.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class PayForActivity$$ViewBinder<T extends PayForActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // A debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // back or save reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that take no click handler are looked up and cast in one expression, since no listener
    // needs the view afterwards.
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    view = finder.findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep' and method 'onClick'");
    target.tvSecondStep = finder.castView(view, R.id.tv_second_step, "field 'tvSecondStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgScan = finder.castView(finder.findRequiredView(source, R.id.img_scan, "field 'imgScan'"), R.id.img_scan, "field 'imgScan'");
    target.lin_img_content = finder.castView(finder.findRequiredView(source, R.id.lin_img_content, "field 'lin_img_content'"), R.id.lin_img_content, "field 'lin_img_content'");
    target.activityPayFor = finder.castView(finder.findRequiredView(source, R.id.activity_pay_for, "field 'activityPayFor'"), R.id.activity_pay_for, "field 'activityPayFor'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners attached in bind stay on the views
    // themselves.
    target.imgBack = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.imgScan = null;
    target.lin_img_content = null;
    target.activityPayFor = null;
    target.tvUserName = null;
  }
}
