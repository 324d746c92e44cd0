/*
 * Shows a static about screen. onCreate inflates the layout, binds views, sets the first-step
 * label's text and passes the root layout to the status-bar helper. The back image and the
 * hardware Back key both close the screen with the same slide-to-right animation.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;

/** 
  * 关于我们
  */
public class AboutActivity extends BaseActivity {

    /**
     * Filled by the generated binder, which writes these fields directly, so they must not be
     * private.
     */
    @Bind(R.id.img_back) ImageView imgBack;
    @Bind(R.id.tv_first_step) TextView tvFirstStep;
    @Bind(R.id.tv_second_step) TextView tvSecondStep;
    @Bind(R.id.activity_about) RelativeLayout activityAbout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because the binder looks each id up in the inflated layout
        // and fails on a missing view.
        ButterKnife.bind(this);
        setText(tvFirstStep, "关于我们");

        // Passes the root layout and two color resources to the shared status-bar helper.
        AppUtils.setupStatusBar(this, activityAbout, R.color.white, R.color.black);
    }

    @OnClick(R.id.img_back) public void onClick() {
        finish();
        // Called right after finish so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    /**
     * Back gets the same finish-and-animate handling as the back image, and the call still falls
     * through to the superclass and returns its result.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
