/*
 * Binds ToCardActivity's layout to the activity: bind looks up the required gif and back-button
 * views, casts them into the target's fields and routes back-button clicks to target.onClick,
 * while unbind clears both fields.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvonia.cardfortenants.cardfortenants.R;

public class ToCardActivity$$ViewBinder<T extends ToCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gif_view, "field 'gifView'");
    target.gifView = finder.castView(view, R.id.gif_view, "field 'gifView'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one tap on the back button
    // gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gifView = null;
    target.imgBack = null;
  }
}
