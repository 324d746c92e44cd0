/*
 * Binds CheckCardActivity's annotated view fields and click handlers to the views of an inflated
 * layout, and clears them again. bind looks up each view by its resource id through the supplied
 * Finder, casts it to the field's declared type and stores it on the target activity. Two views
 * also get click listeners that forward to the activity's onClick overloads. unbind must run only
 * after bind; it drops the stored references but leaves the listeners on the views.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

/**
 * The type bound T lets the same binder serve CheckCardActivity or any subclass, since all it
 * touches are fields and methods that CheckCardActivity declares.
 */
public class CheckCardActivity$$ViewBinder<T extends CheckCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, so a layout lacking any of these ids
    // breaks at bind time; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.lin_content, "field 'lin_content'");
    target.lin_content = finder.castView(view, R.id.lin_content, "field 'lin_content'");
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.recycler_List, "field 'recyclerList'");
    target.recyclerList = finder.castView(view, R.id.recycler_List, "field 'recyclerList'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptylayout'");
    target.emptylayout = finder.castView(view, R.id.empty_layout, "field 'emptylayout'");
    view = finder.findRequiredView(source, R.id.relayout_content, "field 'relayout_content'");
    target.relayout_content = finder.castView(view, R.id.relayout_content, "field 'relayout_content'");
    // The description names both the field and the click method because this view gets a listener
    // as well as a field assignment.
    view = finder.findRequiredView(source, R.id.vorcher, "field 'vorcher' and method 'onClick'");
    target.vorcher = finder.castView(view, R.id.vorcher, "field 'vorcher'");
    // The debouncing listener drops rapid repeat taps before forwarding, and the activity's
    // onClick(View) switches on the view id to tell which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.text_card_no, "field 'text_card_no'");
    target.text_card_no = finder.castView(view, R.id.text_card_no, "field 'text_card_no'");
    view = finder.findRequiredView(source, R.id.yue, "field 'yue'");
    target.yue = finder.castView(view, R.id.yue, "field 'yue'");
    view = finder.findRequiredView(source, R.id.tx_bank, "field 'tx_bank'");
    target.tx_bank = finder.castView(view, R.id.tx_bank, "field 'tx_bank'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // Unlike vorcher, the back image calls the no-argument onClick overload, so its handler never
    // sees the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.check_title, "field 'checkTitle'");
    target.checkTitle = finder.castView(view, R.id.check_title, "field 'checkTitle'");
    view = finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'");
    target.tvFirstStep = finder.castView(view, R.id.tv_first_step, "field 'tvFirstStep'");
    view = finder.findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep'");
    target.tvSecondStep = finder.castView(view, R.id.tv_second_step, "field 'tvSecondStep'");
    view = finder.findRequiredView(source, R.id.tv_third_step, "field 'tvThird_step'");
    target.tvThird_step = finder.castView(view, R.id.tv_third_step, "field 'tvThird_step'");
    // These two fields are declared as plain View, so the found view is stored directly without a
    // cast.
    target.line_first_go = finder.findRequiredView(source, R.id.line_first_go, "field 'line_first_go'");
    target.line_second_go = finder.findRequiredView(source, R.id.line_second_go, "field 'line_second_go'");
    view = finder.findRequiredView(source, R.id.content_whole, "field 'content_whole'");
    target.content_whole = finder.castView(view, R.id.content_whole, "field 'content_whole'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the activity stops referencing the layout's views
    // after unbinding.
    target.lin_content = null;
    target.gifView = null;
    target.recyclerList = null;
    target.emptylayout = null;
    target.relayout_content = null;
    target.vorcher = null;
    target.text_card_no = null;
    target.yue = null;
    target.tx_bank = null;
    target.imgBack = null;
    target.checkTitle = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.tvThird_step = null;
    target.line_first_go = null;
    target.line_second_go = null;
    target.content_whole = null;
  }
}
