/*
 * Connects the message detail screen's seven views to its fields. bind looks up and casts each id,
 * and gives the back button a debounced listener that calls the target's no-argument onClick.
 * unbind nulls the same seven fields.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class MessageDetailActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activitys.MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's onClick takes no argument, so the clicked view v is not passed on.
        target.onClick();
      }
    });
    target.tvFirstStep = finder.castView(finder.findRequiredView(source, R.id.tv_first_step, "field 'tvFirstStep'"), R.id.tv_first_step, "field 'tvFirstStep'");
    // tvSecondStep is bound here, but MessageDetailActivity never writes to it.
    target.tvSecondStep = finder.castView(finder.findRequiredView(source, R.id.tv_second_step, "field 'tvSecondStep'"), R.id.tv_second_step, "field 'tvSecondStep'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.m_tv_title, "field 'mTvTitle'"), R.id.m_tv_title, "field 'mTvTitle'");
    target.mTvTime = finder.castView(finder.findRequiredView(source, R.id.m_tv_time, "field 'mTvTime'"), R.id.m_tv_time, "field 'mTvTime'");
    target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.m_tv_content, "field 'mTvContent'"), R.id.m_tv_content, "field 'mTvContent'");
    target.activityMessageDetail = finder.castView(finder.findRequiredView(source, R.id.activity_message_detail, "field 'activityMessageDetail'"), R.id.activity_message_detail, "field 'activityMessageDetail'");
  }

  @Override
  public void unbind(T target) {
    target.imgBack = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.activityMessageDetail = null;
  }
}
