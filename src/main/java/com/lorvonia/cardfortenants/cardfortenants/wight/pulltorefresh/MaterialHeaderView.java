/*
 * Builds a 40 dp spinner centred in a frame at least 50 dp tall. While the user pulls, the
 * spinner's rotation follows the pull fraction. In state 2 it switches to an endless linear spin,
 * which any other state clears.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

/** Head mode 1: a spinner that turns with the pull and spins while refreshing. */
public class MaterialHeaderView extends DefaultHeadView {

    private CircleProgressBar progressBar;

    public MaterialHeaderView(Context context) {
        super(context);
    }

    @Override
    protected View createHeaderView() {
        // progressBar is created here, so onPull and setPullState work only after createHeaderView
        // has run.
        FrameLayout frame = new FrameLayout(context);
        progressBar = new CircleProgressBar(context);
        progressBar.setImageResource(android.R.drawable.ic_popup_sync);
        int size = DensityUtil.dp2px(40, context);
        frame.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        frame.setMinimumHeight(DensityUtil.dp2px(50, context));
        return frame;
    }

    @Override
    protected void onPull(float percent) {
        // The rotation is percent times 360, so a pull of 0.5 turns the icon 180 degrees.
        progressBar.setRotation(percent * 360);
    }

    @Override
    protected void setPullState(int state) {
        // State 2 is the refreshing state; every other state stops the spin and leaves the pull
        // rotation in control.
        if (state == 2) {
            // The pivot is the view's centre (0.5, 0.5 relative), so the icon spins in place, one
            // turn every 800 ms, repeating forever.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(800);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            progressBar.startAnimation(spin);
        } else {
            progressBar.clearAnimation();
        }
    }
}
