/*
 * Binds the views of the payment result screen by id into the target's fields and makes the close
 * icon call target.onClick through a debouncing listener. bind runs once the layout is set, since
 * each findRequiredView fails for an absent id, and unbind nulls the same seven fields.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class SuccessActivity$$ViewBinder<T extends SuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    // Quick repeat taps are dropped by the debouncing listener, so the screen finishes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onClick takes no view, since only this one view is wired to it.
        target.onClick();
      }
    });
    target.textYue = finder.castView(finder.findRequiredView(source, R.id.text_yue, "field 'textYue'"), R.id.text_yue, "field 'textYue'");
    target.textPayNo = finder.castView(finder.findRequiredView(source, R.id.text_pay_no, "field 'textPayNo'"), R.id.text_pay_no, "field 'textPayNo'");
    target.textCardNo = finder.castView(finder.findRequiredView(source, R.id.text_card_no, "field 'textCardNo'"), R.id.text_card_no, "field 'textCardNo'");
    target.textPayType = finder.castView(finder.findRequiredView(source, R.id.text_pay_type, "field 'textPayType'"), R.id.text_pay_type, "field 'textPayType'");
    target.textPayTime = finder.castView(finder.findRequiredView(source, R.id.text_pay_time, "field 'textPayTime'"), R.id.text_pay_time, "field 'textPayTime'");
    target.activity_succ = finder.castView(finder.findRequiredView(source, R.id.activity_succ, "field 'activity_succ'"), R.id.activity_succ, "field 'activity_succ'");
  }

  /**
   * Clears every field bind set; the listener stays on the close icon.
   */
  @Override public void unbind(T target) {
    target.imgClose = null;
    target.textYue = null;
    target.textPayNo = null;
    target.textCardNo = null;
    target.textPayType = null;
    target.textPayTime = null;
    target.activity_succ = null;
  }
}
