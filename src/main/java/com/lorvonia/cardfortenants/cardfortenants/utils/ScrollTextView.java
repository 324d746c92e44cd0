/*
 * A single-line TextView that scrolls its text across the view in a loop, like a marquee.
 * scheduleScroll resets the start offset to minus the view width and posts ScrollRunnable. That
 * runnable calls doScroll, which starts a constant-speed Scroller, and then reposts itself. When
 * computeScroll sees the Scroller finished, it calls scheduleScroll again, so each round restarts
 * from the right edge. The ready flag allows only one scroll per round, and the view stays
 * invisible until the first scroll starts.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.R;

public class ScrollTextView extends TextView {
    /**
     * Bound to the main looper, so posted scroll tasks run on the UI thread whichever thread calls
     * scheduleScroll.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScrollRunnable scrollTask;
    private int rndDuration = 6000; // 滚动一屏幕的时间
    private int scrollX = 0; // 第一次滚动的位置
    private boolean ready = true; // 是否可以开始滚动
    private Scroller scroller;
    private long delay = 0; // 每次滚动完一屏幕的停留时间
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();
    private int lineMode;
    private int offsetDp = dpToPx(70);
    private int loopCount = 0;
    private String suffix = "...";

    public ScrollTextView(Context context){
        this(context, null);

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);


        // 隐藏控件直到准备测量
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads lineMode from index 0 of the LimitLineTextView attributes, defaulting to 1; this
     * replaces the 1 that the three-argument constructor set.
     */
    public ScrollTextView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, android.R.attr.textViewStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LimitLineTextView);
        lineMode = typedArray.getInt(0, 1);
        typedArray.recycle();

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // 隐藏控件直到准备测量
        this.setVisibility(View.INVISIBLE);
    }

    public ScrollTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        lineMode = 1;

        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // 隐藏控件直到准备测量
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Rounds to the nearest pixel, for example 70 dp at density 2.75 is 192.5 plus 0.5, which
     * gives 193.
     */
    public int dpToPx(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * 开始滚动
     */
    public void scheduleScroll() {
        // A negative offset of one view width shifts the text right by that width, so each round
        // begins with the text just past the right edge.
        scrollX = getWidth() * -1; // 从最左边开始
        ready = true; // 准备就绪
        // One runnable is reused; removing pending posts first keeps a second copy from being
        // queued.
        if(scrollTask == null) {
            Logger.log("new了一个线程", "num==" + loopCount);
            scrollTask = new ScrollRunnable();
        }else{

            handler.removeCallbacks(scrollTask);
        }
        // delay is 0 until ScrollRunnable has run once and 5000 after that, so only the first
        // round starts at once.
        handler.postDelayed(scrollTask, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scroll task reposts itself, so it ends with the view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // 首次立即滚动，之后每轮间隔5秒，并不断重新投递自身
    class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            // loopCount only grows, so every run after the first sets a 5-second delay.
            loopCount++;
            if(loopCount == 1){
                delay = 0;
            }else{
                delay = 5000;
            }
            doScroll();
            // Reposts even when doScroll returned early, so the task keeps polling until the view
            // is detached.
            handler.postDelayed(this, delay);
        }
    }

    public void doScroll(){
        if(!ready)
            return; // 未摆放好

        // Lets the text run past the view width instead of being cut at the edge while it scrolls.
        setHorizontallyScrolling(true);

        // 设置滚动器
        scroller = new Scroller(getContext(), new LinearInterpolator()); // 恒速滚动
        // TextView's computeScroll reads this Scroller each frame, which moves the text and lets
        // computeScroll spot the end of a round.
        setScroller(scroller);

        // 开始滚动
        int textWidth = measureTextWidth();
        // Right after scheduleScroll, scrollX is minus the width, so this is 0 and jd equals the
        // full textWidth. The duration is then always twice rndDuration: a 400 px view and 600 px
        // text scroll 1000 px in 12000 ms.
        int width = getWidth() + this.scrollX;
        int jd = textWidth - width;
        // If both the text and the view have zero width, this is NaN, intValue gives 0, and the
        // scroll ends at once.
        Double y = rndDuration * jd * 1.0 / textWidth;
        int rndDuration2 = new Double(y).intValue() * 2;
        setVisibility(View.VISIBLE); // 显示控件
        scroller.startScroll(this.scrollX, 0, jd, 0, rndDuration2);
        invalidate();

        // Cleared so that ScrollRunnable's polling skips doScroll until computeScroll sees this
        // round finish.
        ready = false; // 准备完毕
    }

    // 文本宽度加上控件宽度
    private int measureTextWidth() {
        // Text bounds plus the view width: the text must move its own width plus the view width to
        // pass fully across.
        TextPaint mPaint = getPaint();
        Rect mBounds = new Rect();
        String mText = getText().toString();
        mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        return mBounds.width() + getWidth();
    }

    //绘制完一轮之后，继续绘制一轮
    @Override
    public void computeScroll() {
        super.computeScroll();

        // The !ready check lets only the frame that ends a round call scheduleScroll, which sets
        // ready again and restarts from the right edge.
        if((scroller != null && scroller.isFinished() && !ready)){
            scheduleScroll();
        }
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }
}
