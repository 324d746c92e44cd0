/*
 * Binds the SaoYiSaoActivity layout's views into the activity's fields by resource id, and clears
 * them again. bind looks up each required view in the source, casts it to the field's type and
 * assigns it. It also attaches a debounced click handler to the back image. unbind nulls the same
 * seven fields.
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
import com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView.KeyBoardScanView;

public class SaoYiSaoActivity$$ViewBinder<T extends SaoYiSaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted field description when the id is
    // absent, so every id bound here must exist in the inflated layout.
    target.editAmount = finder.castView((View) finder.findRequiredView(source, R.id.edit_money, "field 'editAmount'"), R.id.edit_money, "field 'editAmount'");
    target.virtualKeyboardView = finder.castView((View) finder.findRequiredView(source, R.id.virtualKeyboardView, "field 'virtualKeyboardView'"), R.id.virtualKeyboardView, "field 'virtualKeyboardView'");
    target.activitySaoYiSao = finder.castView((View) finder.findRequiredView(source, R.id.activity_sao_yi_sao, "field 'activitySaoYiSao'"), R.id.activity_sao_yi_sao, "field 'activitySaoYiSao'");
    // The back image is looked up once and used for both the field and the listener, which
    // forwards clicks to the activity's onClick.
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tvFirstStep = finder.castView((View) finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    target.tx_jmmoney = finder.castView((View) finder.findRequiredView(source, R.id.tx_jmmoney, "field 'tx_jmmoney'"), R.id.tx_jmmoney, "field 'tx_jmmoney'");
    target.lin_jmmoney = finder.castView((View) finder.findRequiredView(source, R.id.lin_jmmoney, "field 'lin_jmmoney'"), R.id.lin_jmmoney, "field 'lin_jmmoney'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order; the back image keeps its click
   * listener.
   */
  @Override public void unbind(T target) {
    target.editAmount = null;
    target.virtualKeyboardView = null;
    target.activitySaoYiSao = null;
    target.imgBack = null;
    target.tvFirstStep = null;
    target.tx_jmmoney = null;
    target.lin_jmmoney = null;
  }
}
