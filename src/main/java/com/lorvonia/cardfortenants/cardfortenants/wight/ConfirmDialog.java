/*
 * Builds a dialog with no title, entirely in code: a rounded white panel with a centred message
 * above a row of up to two text buttons. ConfirmDialogBuilder collects the message and each
 * button's text, colour and listener. create() then builds the views in a fixed order, negative
 * button first, then positive. A button whose text was never set is left out, and a button with no
 * listener just dismisses the dialog.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

/**
 * A message with a negative and a positive button, each with its own text colour.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private CharSequence message;
        private String negativeText;
        private String positiveText;
        private int negativeColor;
        private int positiveColor;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text, int color, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeColor = color;
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String text, int color, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveColor = color;
            positiveListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // Must run before setContentView below, because Dialog throws if a window feature is
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sizes are given in dp and converted to pixels; 20 dp pads the message on every side.
            int pad = DensityUtil.dp2px(20, context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(DensityUtil.dp2px(8, context));
            // The rounded shape is the panel's own background. The window background is replaced
            // further down so that the corners stay visible.
            root.setBackgroundDrawable(bg);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setTextSize(16);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(pad, pad, pad, pad);
            root.addView(messageView);
            // A LinearLayout is horizontal by default, so the buttons sit side by side.
            LinearLayout buttons = new LinearLayout(context);
            root.addView(buttons);
            // The negative button is added first, so it appears on the left and the positive one
            // on the right.
            addButton(dialog, buttons, negativeText, negativeColor, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveColor, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(root);
            // The default window frame is replaced with a GradientDrawable that has no colour set,
            // leaving only the rounded panel to draw. getWindow can return null, so it is checked
            // first.
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
            return dialog;
        }

        /**
         * Adds one button. which is passed to the listener as BUTTON_NEGATIVE or BUTTON_POSITIVE,
         * so a single listener can tell the two apart.
         */
        private void addButton(final ConfirmDialog dialog, LinearLayout buttons, String text, int color,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means this button was never configured, so it is skipped. If both are
            // skipped, the dialog shows only its message.
            if (text == null) return;
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dp2px(12, context);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default dismissal, so a listener that wants the
                    // dialog closed has to call dismiss itself.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            // Width 0 with weight 1 gives each shown button an equal share of the row; a single
            // button fills the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
