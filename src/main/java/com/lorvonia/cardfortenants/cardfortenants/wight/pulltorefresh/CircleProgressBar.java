/*
 * An ImageView subclass with no behaviour of its own: each of its three constructors passes its
 * arguments straight to the matching ImageView constructor.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleProgressBar extends ImageView {

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
