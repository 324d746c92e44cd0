/*
 * Gives a LinearLayout a rounded, solid-color background built in code. The color and the radius
 * live in two fields. Each setter updates one field and rebuilds the whole drawable from both, so
 * setting the color keeps the radius and setting the radius keeps the color. The radius setter
 * takes dp and stores pixels.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class BackgroundLayout extends LinearLayout {
    private float cornerRadiusPx;
    private int baseColor;

    public BackgroundLayout(Context context) {
        super(context);
        initDefaults();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * At construction the radius field is still 0, so corners start square; the default color is
     * kept for setCornerRadius.
     */
    private void initDefaults() {
        baseColor = getContext().getResources().getColor(R.color.kprogresshud_default_color);
        applyBackground(baseColor, cornerRadiusPx);
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(int color,  float radius) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(color);
        background.setCornerRadius(radius);

        // setBackground exists from API 16 on; older releases use the deprecated call, which the
        // warning suppression covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(background);
        else
            setBackgroundDrawable(background);
    }

    public void setCornerRadius(float cornerRadiusDp) {
        // DensityUtil truncates, so 10 dp at density 2.75 gives 27.5, which is stored as 27 px.
        cornerRadiusPx = DensityUtil.dp2px(cornerRadiusDp, getContext());
        applyBackground(baseColor, cornerRadiusPx);
    }


    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        applyBackground(baseColor, cornerRadiusPx);
    }
}
