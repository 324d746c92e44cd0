/*
 * Draws a circular progress ring with an optional percentage label. Each onDraw reads the view's
 * current size and paints a filled outer circle, then a filled pie slice from 12 o'clock sized by
 * the progress, then a smaller inner circle on top. Only a band strokeWidth pixels wide of the
 * slice stays visible. setValue stores the percentage and asks for a redraw. The other setters
 * only store a value, which shows at the next draw.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View{

    private int viewWidth;
    private int viewHeight;

    private int strokeWidth = dpToPx(8);
    private int outerColor;
    private int innerColor;
    private int progressColor;
    private int textColor;
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    private int progress = 0;

    private int textSize = dpToPx(70);
    private int radius;
    private boolean showText = false;
    private Bitmap bitmap;

    private OnValueChangedListener listener;

    /**
     * The fraction of the arc rectangle's width and height by which the bitmap
     * is inset on each side.
     */
    @Deprecated
    float bitmapInsetRatio = 0.15f;

    /**
     * Rectangle used for the arc and the bitmap
     */
    RectF arcRect;
    /**
     * The ratio between the diameter and the smallest dimension of the view
     */
    private float sizeRatio = 0.8f;
    /**
     * The start angle of the progress arc; 270 is 12 o'clock.
     */
    private int startAngle = 270;


    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerColor = Color.parseColor("#2c2200");
        innerColor = Color.parseColor("#70000000");
        progressColor = Color.parseColor("#39C72C");
        textColor = progressColor;
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The radius is half the smaller side scaled by sizeRatio, so a 400 by 300 view gives 300
        // * 0.8 / 2 = 120.
        radius = (int) ((viewHeight > viewWidth ? viewWidth : viewHeight) * sizeRatio / 2f);

        // 画外圆
        paint.setAntiAlias(true);
        paint.setColor(outerColor);
        canvas.drawCircle(viewWidth/2, viewHeight/2, radius, paint);

        // 画圆弧 ,画圆环的进度
        arcRect.set((viewWidth - radius * 2) / 2f, (viewHeight - radius * 2) / 2f, (viewWidth - radius * 2) / 2f
                + radius * 2, (viewHeight - radius * 2) / 2f + radius * 2);
        // The arc square is centred in the view with side 2 * radius. For 400 by 300 with radius
        // 120 it spans 80,30 to 320,270.
        paint.setColor(progressColor);
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees clockwise from 12 o'clock to 3
        // o'clock. useCenter draws a pie slice whose middle the inner circle then covers.
        canvas.drawArc(arcRect, startAngle, progress * 3.6f, true, paint);
        // 画内圆
        paint.setColor(innerColor);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - strokeWidth, paint);

        // 画spinner
        if (bitmap != null) {
            int bitmapInsetX = (int) (arcRect.width() * bitmapInsetRatio);
            int bitmapInsetY = (int) (arcRect.height() * bitmapInsetRatio);
            // Shrinks arcRect in place; the next onDraw sets it afresh before drawing the arc.
            // With a side of 240 and a ratio of 0.15 the inset is 36, giving 116,66 to 284,234.
            arcRect.set(arcRect.left + bitmapInsetX, arcRect.top + bitmapInsetY, arcRect.right - bitmapInsetX,
                    arcRect.bottom - bitmapInsetY);

            canvas.drawBitmap(bitmap, null, arcRect, null);
        }

        // 画文字
        String text = progress + "%";
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        if (showText) {
            // Centres the label by its measured bounds: x is half the spare width, and the
            // baseline sits at (textHeight + viewHeight) / 2.
            canvas.drawText(text, (viewWidth - textWidth) / 2, (textHeight + viewHeight) / 2, paint);
        }

        super.onDraw(canvas);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, so 3 dp at density 1.5 gives
        // 4.5, which becomes 5.
        return (int) (density * dp + 0.5);
    }

    // 设置百分比
    public void setValue(int value) {
        // A value above 100 is dropped, with no redraw and no callback. An accepted value is drawn
        // at the next frame and reported to the listener when one is set.
        if (value <= 100) {
            progress = value;
            invalidate();
            if (listener != null) listener.onValueChanged(value);
        }
    }

    public CircleProgress setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleProgress setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public CircleProgress setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public CircleProgress setOuterColor(int outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    public CircleProgress setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public CircleProgress setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public CircleProgress setShowText(boolean showText) {
        this.showText = showText;
        return this;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
