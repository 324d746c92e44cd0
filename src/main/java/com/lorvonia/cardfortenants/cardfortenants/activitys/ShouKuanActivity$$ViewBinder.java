/*
 * Binds the activity's views by id into the target's fields and attaches debouncing click
 * listeners to seven of them, which hand the clicked view to target.onClick so one method can
 * branch on its id. bind runs once the layout is set, because each findRequiredView fails when its
 * id is absent from source, and the description string names the field or method in that failure.
 * unbind later clears the same sixteen fields that bind filled.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class ShouKuanActivity$$ViewBinder<T extends ShouKuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable view, so the instance stored in the field is the same
    // one that gets the listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The view is passed on so that onClick can tell the seven clickable views apart by id.
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one expression, with no listener.
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    // Tapping the title text and tapping the arrow beside it reach the same onClick, where both
    // toggle the filter panel.
    view = finder.findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep' and method 'onClick'");
    target.tvSecondStep = finder.castView(view, R.id.tv_second_step, "field 'tvSecondStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerList = finder.castView(finder.findRequiredView(source, R.id.recycler_List, "field 'recyclerList'"), R.id.recycler_List, "field 'recyclerList'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.superrefreshlayout = finder.castView(finder.findRequiredView(source, R.id.superrefreshlayout, "field 'superrefreshlayout'"), R.id.superrefreshlayout, "field 'superrefreshlayout'");
    target.activityShouKuan = finder.castView(finder.findRequiredView(source, R.id.activity_shou_kuan, "field 'activityShouKuan'"), R.id.activity_shou_kuan, "field 'activityShouKuan'");
    view = finder.findRequiredView(source, R.id.img_shoukuan_title_right, "field 'imgShoukuanTitleRight' and method 'onClick'");
    target.imgShoukuanTitleRight = finder.castView(view, R.id.img_shoukuan_title_right, "field 'imgShoukuanTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reTitle = finder.castView(finder.findRequiredView(source, R.id.re_title, "field 'reTitle'"), R.id.re_title, "field 'reTitle'");
    target.imgLittle = finder.castView(finder.findRequiredView(source, R.id.img_little, "field 'imgLittle'"), R.id.img_little, "field 'imgLittle'");
    // The next four views are the filter tabs; each click sets the list type and reloads page 1 in
    // onClick.
    view = finder.findRequiredView(source, R.id.tx_whole, "field 'txWhole' and method 'onClick'");
    target.txWhole = finder.castView(view, R.id.tx_whole, "field 'txWhole'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_charge_suc, "field 'txChargeSuc' and method 'onClick'");
    target.txChargeSuc = finder.castView(view, R.id.tx_charge_suc, "field 'txChargeSuc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_chexiao_suc, "field 'txChexiaoSuc' and method 'onClick'");
    target.txChexiaoSuc = finder.castView(view, R.id.tx_chexiao_suc, "field 'txChexiaoSuc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_chexiao_fail, "field 'txChexiaoFail' and method 'onClick'");
    target.txChexiaoFail = finder.castView(view, R.id.tx_chexiao_fail, "field 'txChexiaoFail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linTitleContent = finder.castView(finder.findRequiredView(source, R.id.lin_title_content, "field 'linTitleContent'"), R.id.lin_title_content, "field 'linTitleContent'");
    target.reSpinnerContent = finder.castView(finder.findRequiredView(source, R.id.re_spinner_content, "field 'reSpinnerContent'"), R.id.re_spinner_content, "field 'reSpinnerContent'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding the views; the click listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.recyclerList = null;
    target.emptyLayout = null;
    target.superrefreshlayout = null;
    target.activityShouKuan = null;
    target.imgShoukuanTitleRight = null;
    target.reTitle = null;
    target.imgLittle = null;
    target.txWhole = null;
    target.txChargeSuc = null;
    target.txChexiaoSuc = null;
    target.txChexiaoFail = null;
    target.linTitleContent = null;
    target.reSpinnerContent = null;
  }
}
