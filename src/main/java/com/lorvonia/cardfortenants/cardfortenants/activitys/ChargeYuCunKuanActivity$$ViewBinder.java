/*
 * Generated ButterKnife binder that wires ChargeYuCunKuanActivity's view fields to its layout.
 * bind looks up each view by id, casts it to the field's type and stores it on the target. The
 * four clickable views also get a listener that forwards to target.onClick. unbind sets all eight
 * fields back to null so the activity stops holding on to its views.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class ChargeYuCunKuanActivity$$ViewBinder<T extends ChargeYuCunKuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable view, so the same lookup result both fills the field and receives
    // the listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, then calls the activity's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only and get no click handling; findRequiredView throws if
    // the id is missing from the layout.
    target.tv_first_step = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tv_first_step'"), R.id.tv_first_step, "field 'tv_first_step'");
    target.re_title = finder.castView(finder.findRequiredView(source, R.id.re_title, "field 're_title'"), R.id.re_title, "field 're_title'");
    view = finder.findRequiredView(source, R.id.re_content_title, "field 're_content_title' and method 'onClick'");
    target.re_content_title = finder.castView(view, R.id.re_content_title, "field 're_content_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_money, "field 'editMoney' and method 'onClick'");
    target.editMoney = finder.castView(view, R.id.edit_money, "field 'editMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.vorcher, "field 'vorcher' and method 'onClick'");
    target.vorcher = finder.castView(view, R.id.vorcher, "field 'vorcher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.keyboardView = finder.castView(finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'"), R.id.keyboardView, "field 'keyboardView'");
    target.activityChargeYuCunKuan = finder.castView(finder.findRequiredView(source, R.id.activity_charge_yu_cun_kuan, "field 'activityChargeYuCunKuan'"), R.id.activity_charge_yu_cun_kuan, "field 'activityChargeYuCunKuan'");
  }

  @Override
  public void unbind(T target) {
    // Matches bind field for field; every field bind set is cleared here.
    target.imgBack = null;
    target.tv_first_step = null;
    target.re_title = null;
    target.re_content_title = null;
    target.editMoney = null;
    target.vorcher = null;
    target.keyboardView = null;
    target.activityChargeYuCunKuan = null;
  }
}
