/*
 * Binds the recharge screen's layout views to the activity's fields and routes their taps to its
 * single onClick method, using ButterKnife's view-binder contract. bind runs once after the layout
 * is set: it finds each view by id, casts it to the field's declared type and stores it on the
 * target. The nine views that take taps get a listener forwarding to target.onClick, which tells
 * them apart by view id. unbind clears every field bound here, so the activity no longer holds
 * those views.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView.VirtualKeyboardView;

/**
 * Called by ButterKnife.bind with the activity as both target and view source. The generic bound
 * lets it assign the activity's package-private fields directly.
 */
public class OffLineRechargeActivity$$ViewBinder<T extends OffLineRechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from the inflated layout. The
   * description string names the field, and the method where there is one, so the failure points
   * to the member that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Tap-enabled views keep the found view in the local variable so one lookup serves both the
    // field cast and the listener registration.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener is ButterKnife's click wrapper that drops a second click arriving
    // before the first has been handled. All nine wrappers forward to the same onClick, so adding
    // a tappable view needs a case there too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Plain View fields such as the step connector lines skip castView, because no narrower type
    // is needed.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    target.lineFirstGo = finder.findRequiredView(source, R.id.line_first_go, "field 'lineFirstGo'");
    target.tvSecondStep = finder.castView(finder.findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep'"), R.id.tv_second_step, "field 'tvSecondStep'");
    target.lineSecondGo = finder.findRequiredView(source, R.id.line_second_go, "field 'lineSecondGo'");
    target.tvThirdStep = finder.castView(finder.findRequiredView(source, R.id.tv_third_step, "field 'tvThirdStep'"), R.id.tv_third_step, "field 'tvThirdStep'");
    view = finder.findRequiredView(source, R.id.img_minus_num, "field 'imgMinusNum' and method 'onClick'");
    target.imgMinusNum = finder.castView(view, R.id.img_minus_num, "field 'imgMinusNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add_num, "field 'imgAddNum' and method 'onClick'");
    target.imgAddNum = finder.castView(view, R.id.img_add_num, "field 'imgAddNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fifty, "field 'tvFifty' and method 'onClick'");
    target.tvFifty = finder.castView(view, R.id.tv_fifty, "field 'tvFifty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hundred, "field 'tvHundred' and method 'onClick'");
    target.tvHundred = finder.castView(view, R.id.tv_hundred, "field 'tvHundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_two_hundred, "field 'tvTwoHundred' and method 'onClick'");
    target.tvTwoHundred = finder.castView(view, R.id.tv_two_hundred, "field 'tvTwoHundred'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Neither the pay-type label nor the card layout gets a listener here: they are bound for
    // display only.
    target.payType = finder.castView(finder.findRequiredView(source, R.id.pay_type, "field 'payType'"), R.id.pay_type, "field 'payType'");
    target.layoutCard = finder.castView(finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard'"), R.id.layout_card, "field 'layoutCard'");
    view = finder.findRequiredView(source, R.id.btn_toPay, "field 'btnToPay' and method 'onClick'");
    target.btnToPay = finder.castView(view, R.id.btn_toPay, "field 'btnToPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.card_recharge_layout, "field 'cardRechargeLayout' and method 'onClick'");
    target.cardRechargeLayout = finder.castView(view, R.id.card_recharge_layout, "field 'cardRechargeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityOffLineRecharge = finder.castView(finder.findRequiredView(source, R.id.activity_off_line_recharge, "field 'activityOffLineRecharge'"), R.id.activity_off_line_recharge, "field 'activityOffLineRecharge'");
    // The amount field is both bound and clickable. Its click is what opens the custom keypad in
    // the activity.
    view = finder.findRequiredView(source, R.id.edit_count, "field 'editCount' and method 'onClick'");
    target.editCount = finder.castView(view, R.id.edit_count, "field 'editCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lineEdit = finder.findRequiredView(source, R.id.line_edit, "field 'lineEdit'");
    // The keypad view is bound without a listener; the activity wires its grid and back area
    // itself in initKeyboard.
    target.keyboardView = finder.castView(finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'"), R.id.keyboardView, "field 'keyboardView'");
  }

  /**
   * Nulls each of the twenty fields assigned in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.line = null;
    target.tvFirstStep = null;
    target.lineFirstGo = null;
    target.tvSecondStep = null;
    target.lineSecondGo = null;
    target.tvThirdStep = null;
    target.imgMinusNum = null;
    target.imgAddNum = null;
    target.tvFifty = null;
    target.tvHundred = null;
    target.tvTwoHundred = null;
    target.payType = null;
    target.layoutCard = null;
    target.btnToPay = null;
    target.cardRechargeLayout = null;
    target.activityOffLineRecharge = null;
    target.editCount = null;
    target.lineEdit = null;
    target.keyboardView = null;
  }
}
