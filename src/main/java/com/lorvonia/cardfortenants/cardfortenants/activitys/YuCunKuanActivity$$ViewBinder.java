/*
 * Binds the deposit-account screen's views to its activity fields and wires both of its buttons to
 * one shared handler. bind looks up each required view in the given source, casts it into the
 * matching field and attaches click listeners, while unbind clears the same nine fields. The two
 * methods must cover the same fields, so a view added to one needs adding to the other.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh.SuperRefreshLayout;

public class YuCunKuanActivity$$ViewBinder<T extends YuCunKuanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the text passed here names
    // the field and method in that error message.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap on back or
    // charge reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'btn_charge' and method 'onClick'");
    target.btn_charge = finder.castView(view, R.id.btn_charge, "field 'btn_charge'");
    // Both the back and the charge button call the same target.onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    target.txMoney = finder.castView(finder.findRequiredView(source, R.id.tx_money, "field 'txMoney'"), R.id.tx_money, "field 'txMoney'");
    target.reZhanghuZonge = finder.castView(finder.findRequiredView(source, R.id.re_zhanghu_zonge, "field 'reZhanghuZonge'"), R.id.re_zhanghu_zonge, "field 'reZhanghuZonge'");
    target.recyclerList = finder.castView(finder.findRequiredView(source, R.id.recycler_List, "field 'recyclerList'"), R.id.recycler_List, "field 'recyclerList'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.superrefreshlayout = finder.castView(finder.findRequiredView(source, R.id.superrefreshlayout, "field 'superrefreshlayout'"), R.id.superrefreshlayout, "field 'superrefreshlayout'");
    target.activityYuCunKuan = finder.castView(finder.findRequiredView(source, R.id.activity_yu_cun_kuan, "field 'activityYuCunKuan'"), R.id.activity_yu_cun_kuan, "field 'activityYuCunKuan'");
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.btn_charge = null;
    target.txMoney = null;
    target.reZhanghuZonge = null;
    target.recyclerList = null;
    target.emptyLayout = null;
    target.superrefreshlayout = null;
    target.activityYuCunKuan = null;
    target.tvFirstStep = null;
  }
}
