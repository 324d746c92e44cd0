/*
 * Connects the message list screen's views to its fields. bind looks up each id in the source and
 * casts the view into the matching field on the target. For the back button, the editor toggle,
 * the select-all text and the delete text, it also adds a debounced click listener that passes the
 * clicked view to the target's onClick. unbind sets the same twelve fields back to null, so the
 * target no longer holds the views.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.EmptyRecyclerView;
import com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh.SuperRefreshLayout;

public class MessageActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the id is not in the layout, so
    // every id here must exist. The found view is kept in view and reused for both the field and
    // its listener.
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in one expression. castView throws,
    // naming the field, when the view's type does not match the field.
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    target.recyclerList = finder.castView(finder.findRequiredView(source, R.id.recycler_List, "field 'recyclerList'"), R.id.recycler_List, "field 'recyclerList'");
    target.ivEmpty = finder.castView(finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'"), R.id.iv_empty, "field 'ivEmpty'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.re_editor, "field 'reEditor' and method 'onClick'");
    target.reEditor = finder.castView(view, R.id.re_editor, "field 'reEditor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.superrefreshlayout = finder.castView(finder.findRequiredView(source, R.id.superrefreshlayout, "field 'superrefreshlayout'"), R.id.superrefreshlayout, "field 'superrefreshlayout'");
    target.activityMessage = finder.castView(finder.findRequiredView(source, R.id.activity_message, "field 'activityMessage'"), R.id.activity_message, "field 'activityMessage'");
    target.linPopup = finder.castView(finder.findRequiredView(source, R.id.lin_popup, "field 'linPopup'"), R.id.lin_popup, "field 'linPopup'");
    target.reTitle = finder.castView(finder.findRequiredView(source, R.id.re_title, "field 'reTitle'"), R.id.re_title, "field 'reTitle'");
    // The click is forwarded to onClick like the others, but MessageActivity.onClick has no case
    // for tx_whole_checked, so a tap changes nothing there.
    view = finder.findRequiredView(source, R.id.tx_whole_checked, "field 'txWholeChecked' and method 'onClick'");
    target.txWholeChecked = finder.castView(view, R.id.tx_whole_checked, "field 'txWholeChecked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tx_delete_msg, "field 'txDeleteMsg' and method 'onClick'");
    target.txDeleteMsg = finder.castView(view, R.id.tx_delete_msg, "field 'txDeleteMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the target's view fields are null and must not be used until bind runs again.
    target.imgBack = null;
    target.tvFirstStep = null;
    target.recyclerList = null;
    target.ivEmpty = null;
    target.emptyLayout = null;
    target.reEditor = null;
    target.superrefreshlayout = null;
    target.activityMessage = null;
    target.linPopup = null;
    target.reTitle = null;
    target.txWholeChecked = null;
    target.txDeleteMsg = null;
  }
}
