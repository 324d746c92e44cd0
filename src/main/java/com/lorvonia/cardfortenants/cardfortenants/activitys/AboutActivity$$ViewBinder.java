/*
 * Binds the about screen's four views into the activity's fields and routes clicks on the back
 * image to the activity's no-argument onClick. unbind clears the same four fields, so bind must
 * have run against an inflated layout first.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class AboutActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string is
    // what the library names in that error.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvFirstStep = finder.castView(finder.<View>findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    target.tvSecondStep = finder.castView(finder.<View>findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep'"), R.id.tv_second_step, "field 'tvSecondStep'");
    target.activityAbout = finder.castView(finder.<View>findRequiredView(source, R.id.activity_about, "field 'activityAbout'"), R.id.activity_about, "field 'activityAbout'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.activityAbout = null;
  }
}
