/*
 * Binds SuppleValueActivity's back button and animated image to its fields when the activity
 * binds, and sends back-button clicks to the activity's onClick. Unbind clears both fields so the
 * views are no longer held.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvonia.cardfortenants.cardfortenants.R;

public class SuppleValueActivity$$ViewBinder<T extends com.lorvonia.cardfortenants.cardfortenants.activity_card.SuppleValueActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null if img_back is missing from the layout.
        // The description string names the field and method for that error.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        // The debouncing listener forwards the click to target.onClick, where the view id decides
        // what happens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.gifView = finder.castView(finder.findRequiredView(source, R.id.gif_view, "field 'gifView'"), R.id.gif_view, "field 'gifView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields here lets the released layout be collected while the activity lives
        // on.
        target.imgBack = null;
        target.gifView = null;
    }
}
