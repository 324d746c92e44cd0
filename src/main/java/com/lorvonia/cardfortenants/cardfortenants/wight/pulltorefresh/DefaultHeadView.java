/*
 * A base class for pull-to-refresh headers. It is a FrameLayout that adds the one child built by
 * createHeaderView, and the refresh layout then drives it through setPullState, onPull and reset.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class DefaultHeadView extends FrameLayout {

    protected Context context;

    public DefaultHeadView(Context context) {
        this(context, null);
    }

    public DefaultHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This is set before createHeaderView runs, because subclasses inflate their view with it.
        // That call happens inside the superclass constructor, before any subclass field
        // initialisers run.
        this.context = context;
        addView(createHeaderView());
    }

    protected abstract View createHeaderView();

    protected abstract void setPullState(int state);

    protected void onPull(float percent) {

    }

    protected void reset() {

    }
}
