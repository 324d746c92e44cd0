/*
 * A single-line TextView that scrolls its text horizontally as a marquee and stays hidden until
 * startLoop is called. The first pass, scrollOnce, starts from the resting position 3 s after
 * startLoop. Later passes, scrollLoop, start one view width to the left so the text enters from
 * the right. computeScroll sees when a pass finishes and calls startLoop again, which replaces the
 * repeating start task with a continue task. readyToScroll gates both tasks so one pass starts per
 * cycle, and all of it runs on the main looper.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 自定义公告栏
 */

public class NoticeView extends TextView {

    private Scroller scroller;
    /**
     * Base pass length in ms; it only takes effect if set before the first pass, because
     * computeScrollDuration stores the result only then.
     */
    private int rndDuration =  10000;
    // 整个滚动周期的时长
    private int scrollDistance = 0;
    // 滚动起始位置
    private int scrollOffset = 0;
    // 滚动准备状态
    private boolean readyToScroll = true;
    // 消息句柄
    private Handler handler = new Handler(Looper.getMainLooper());
    // 开始滚动和继续滚动的任务
    private ContinueScrollTask continueTask;
    /**
     * Non-null after the first startLoop, which is how startLoop tells the first call from later
     * ones.
     */
    private StartScrollTask startTask;
    // 开始循环滚动第一次延时时间
    private long loopDelay = 3000;
    // 滚动次数
    private int loopCount = 0;

    public NoticeView(Context context) {
        this(context,null);
        // The one- and two-argument forms chain down to the three-argument one, so these settings
        // are applied again; the view starts GONE.
        setSingleLine();
        setEllipsize(null);
        setVisibility(GONE);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(GONE);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        setEllipsize(null);
        setVisibility(GONE);
    }

    /**
     * 开启循环滚动
     */
    public void startLoop() {
        // Minus the width puts the text just off the right edge for the next scrollLoop pass.
        scrollOffset = getWidth() * -1;
        readyToScroll = true;
        setVisibility(VISIBLE);
        if (startTask == null) {
            startTask = new StartScrollTask();
            handler.postDelayed(startTask, loopDelay);
        } else {
            // Removes the repeating start task after the first pass and hands over to the continue
            // task, posted at once.
            handler.removeCallbacks(startTask);
            if (continueTask == null) {
                continueTask = new ContinueScrollTask();
            } else {
                handler.removeCallbacks(continueTask);
            }

            handler.postDelayed(continueTask, 0);
        }
    }

    /**
     * 滚动一次
     */
    public void scrollLoop() {
        if (readyToScroll) {
            setHorizontallyScrolling(true);

            scroller = new Scroller(getContext(), new LinearInterpolator());
            super.setScroller(scroller);

            computeScrollDuration();
            int scrollingLen =  getScrollWidth();
            // Starting from -width, delta is the whole scrollingLen, so duration equals
            // scrollDistance. E.g. a 400 px view with 600 px of text scrolls 1000 px in 20000 ms.
            int delta = scrollingLen - (getWidth() + scrollOffset);
            int duration = new Double(scrollDistance * delta * 1.00000 / scrollingLen).intValue();
            setVisibility(VISIBLE);
            scroller.startScroll(scrollOffset, 0, delta, 0, Math.abs(duration));
            invalidate();
            readyToScroll = false;
        }
    }

    /**
     * 滚动一次
     */
    public void scrollOnce() {
        if (readyToScroll) {
            setHorizontallyScrolling(true);

            scroller = new Scroller(getContext(), new LinearInterpolator());
            super.setScroller(scroller);

            computeScrollDuration();
            int scrollingLen =  getScrollWidth();
            // delta is the text width: 400 px view and 600 px text give 600 px over 20000 × 600 /
            // 1000 = 12000 ms, the same speed as the later full passes.
            int delta = scrollingLen - getWidth();
            int duration = new Double(scrollDistance * delta * 1.00000 / scrollingLen).intValue();
            setVisibility(VISIBLE);
            scroller.startScroll(0, 0, delta, 0, Math.abs(duration));
            invalidate();

            readyToScroll = false;
        }
    }


    /**
     * 获取控件滚动距离
     */
    private int getScrollWidth() {
        TextPaint textPaint = this.getPaint();
        String str = this.getText().toString();
        Rect rect = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), rect);
        // Text width plus view width: the travel needed for text to come in from off the right
        // edge and leave fully at the left.
        int scrollingLen = rect.width() + getWidth();
        return scrollingLen;
    }

    @Override
    public void computeScroll() {
        // super.computeScroll moves the text using the scroller given to setScroller; once that
        // scroller finishes, startLoop begins the next pass.
        super.computeScroll();
        if (scroller == null)
            return;

        if (scroller.isFinished() && !(readyToScroll)) {
            startLoop();
        }
    }

    /**
     * 计算滚动时间
     */
    public void computeScrollDuration() {
        String str = this.getText().toString();
        // 控件宽度
        int w = getWidth();
        float fontSise = this.getTextSize();
        // Estimates how many widths the text fills from its character count. E.g. width 400 and
        // text size 40 give 10 characters per width, so 25 characters give 2 and duration 2 ×
        // 10000 = 20000 ms.
        float textDisplayNumber = w  / fontSise;
        int textTotal = str.length();
        int scrollLine = (int) (textTotal / textDisplayNumber);
        // 文本超过多行长度；rndDuration itself stays the base duration.
        int duration = rndDuration;
        if (scrollLine > 1) {
            duration = rndDuration * scrollLine;
        }
        // 通过第一次滚动决定整个滚动周期
        if (loopCount == 1) {
            // loopCount is 1 only during the first StartScrollTask run, so later text or size
            // changes do not alter the cycle length.
            scrollDistance = duration;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // The scroll tasks repost themselves, so they end with the view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public int getRndDuration() {
        return rndDuration;
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }

    // 继续滚动任务
    class ContinueScrollTask implements Runnable {
        @Override
        public void run() {
            // Reposts itself with no delay, so it runs on every pass of the main loop; scrollLoop
            // acts only after startLoop has set readyToScroll again.
            loopCount++;
            scrollLoop();
            handler.postDelayed(this, 0);
        }
    }

    // 初始滚动任务
    class StartScrollTask implements Runnable {
        @Override
        public void run() {
            loopCount++;
            scrollOnce();
            // Keeps firing every 3 s until the next startLoop removes it; runs in between find
            // readyToScroll false and do nothing.
            handler.postDelayed(this, loopDelay);
        }
    }
}
