/*
 * Binds back, reDiandeng and img_shou_dian onto ScanActivity's fields and throws if any of their
 * ids is missing from the layout. Clicks on re_diandeng go through a debouncing listener to the
 * activity's onClick. unbind clears the same three fields.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class ScanActivity$$ViewBinder<T extends ScanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.back = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.re_diandeng, "field 'reDiandeng' and method 'onClick'");
    target.reDiandeng = finder.castView(view, R.id.re_diandeng, "field 'reDiandeng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is dropped because the target's onClick takes no argument.
        target.onClick();
      }
    });
    target.img_shou_dian = finder.castView(finder.findRequiredView(source, R.id.img_shou_dian, "field 'img_shou_dian'"), R.id.img_shou_dian, "field 'img_shou_dian'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.reDiandeng = null;
    target.img_shou_dian = null;
  }
}
