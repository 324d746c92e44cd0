/*
 * Shows a centred loading box with a spinning image and no dimming. The constructor builds a
 * HudDialog and keeps its settings in fields, then setStyle hands it a SpinView. Nothing is laid
 * out until show, when the dialog creates its content and updateViews copies those fields into the
 * views. show and dismiss act only when the dialog is in the opposite state, so a repeated call
 * does nothing.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class LoadingDialog {
    private HudDialog dialog;
    private Context context;
    private float dimAmount;
    private int color;
    private int animationSpeed;
    private float cornerRadius;
    private int progressValue;
    private boolean cancellable;

    public LoadingDialog(Context context) {
        this.context = context;

        dialog = new HudDialog(context);

        // A dim amount of 0 leaves the screen behind undimmed even though the window asks for a
        // dim. The radius of 10 is in dp, and a speed of 1 keeps the spinner at its base rate.
        dimAmount = 0;
        color = context.getResources().getColor(R.color.kprogresshud_default_color);
        animationSpeed = 1;
        cornerRadius = 10;
        cancellable = true;

        setStyle(DialogStyle.SPIN_INDETERMINATE);

    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public enum DialogStyle {
        SPIN_INDETERMINATE
    }

    /**
     * A Dialog subclass that owns the views and reads the outer instance's fields when it builds
     * them.
     */
    private class HudDialog extends Dialog {

        private FrameLayout container;
        private BackgroundLayout backgroundLayout;
        private ProgressListener progressListener;
        private SpeedAdjustable speedAdjustable;
        private View contentView;
        private TextView labelView;
        private TextView detailsView;
        private String labelText;
        private String detailsText;
        private int width;
        private int height;

        public HudDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must come before setContentView, because the window rejects feature requests
            // once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.progress_layout);

            Window window = getWindow();
            // The transparent window background leaves only the rounded BackgroundLayout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            setCanceledOnTouchOutside(false);
            updateViews();
        }

        private void updateViews() {
            backgroundLayout = (BackgroundLayout) findViewById(R.id.background);
            backgroundLayout.setBaseColor(color);
            backgroundLayout.setCornerRadius(cornerRadius);

            // A width of 0 means no size was given, so the layout keeps its own size.
            if (width != 0) applySize();

            container = (FrameLayout) findViewById(R.id.container);
            // Adds the view stored by setCustomView, which is the SpinView under the default
            // style.
            addToContainer(contentView);

            if (progressListener != null) {
                // With the default SpinView this stays null, because SpinView implements only
                // SpeedAdjustable.
                progressListener.onProgress(progressValue);
            }
            if (speedAdjustable != null) {
                speedAdjustable.setAnimationSpeed(animationSpeed);
            }

            labelView = (TextView) findViewById(R.id.label);
            // A null label or details text hides that line with GONE, so it takes no space.
            if (labelText != null) {
                labelView.setText(labelText);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }

            detailsView = (TextView) findViewById(R.id.details_label);
            if (detailsText != null) {
                detailsView.setText(detailsText);
                detailsView.setVisibility(View.VISIBLE);
            } else {
                detailsView.setVisibility(View.GONE);
            }
        }

        private void addToContainer(View view) {
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(view, layoutParams);
            }
        }

        private void applySize() {
            ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(width, getContext());
            layoutParams.height = DensityUtil.dp2px(height, getContext());
            backgroundLayout.setLayoutParams(layoutParams);
        }

        public void setCustomView(View view) {
            if (view != null) {
                // Both checks run, so one view may fill both roles. A view that implements neither
                // is still shown but gets no progress or speed, and a null view changes nothing.
                if (view instanceof ProgressListener) {
                    progressListener = (ProgressListener) view;
                }
                if (view instanceof SpeedAdjustable) {
                    speedAdjustable = (SpeedAdjustable) view;
                }
                contentView = view;

                // Before the first show the container has not been looked up yet, so the view is
                // only stored and updateViews adds it later. Once the dialog is showing, the view
                // replaces whatever the container holds.
                if (isShowing()) {
                    container.removeAllViews();
                    addToContainer(view);
                }
            }
        }
    }

    public LoadingDialog setStyle(DialogStyle progressStyle) {
        SpinView view = null;
        switch (progressStyle) {
            case SPIN_INDETERMINATE:
                view = new SpinView(context);
                break;
            default:
                break;
        }
        // Each call builds a new SpinView and hands it to the dialog.
        dialog.setCustomView(view);
        return this;
    }

    public LoadingDialog show() {
        if (!isShowing())
            dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
