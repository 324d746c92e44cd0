/*
 * Lays the first child out at full width and places the other children edge to edge just outside
 * it, then reveals them by scrolling the whole group sideways. onInterceptTouchEvent watches each
 * gesture until its horizontal travel passes the touch slop and then claims it. onTouchEvent then
 * moves the scroll offset with the finger, clamped to the menu width, and on release snaps fully
 * open or shut. The scroll offset is the only record of open or closed: positive when a right-side
 * menu shows, negative for a left-side one.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content and whose other children are a menu beside it. Swiping
 * towards the menu side reveals the menu; a swipe past half its width leaves it open.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private boolean menuOnRight = true;
    private boolean swipeEnable = true;
    private boolean clickAble = true;
    private float downX;
    private float lastX;
    private boolean swiping;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** true: the menu sits at the right and a left swipe shows it; false: the other way round. */
    public void setMenuMode(boolean menuOnRight) {
        this.menuOnRight = menuOnRight;
        requestLayout();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /** Whether the row may be swiped open now (not while the list is being edited). */
    public void setIsClickAble(boolean clickAble) {
        this.clickAble = clickAble;
        // Locking the row also closes any menu that is open.
        if (!clickAble) closeMenu();
    }

    public void closeMenu() {
        // A scroll offset of 0 is the closed position in both modes.
        scrollTo(0, 0);
    }

    /**
     * The total width of all children after the first; it is the furthest the row can scroll.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) width += getChildAt(i).getMeasuredWidth();
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expects at least one child. The content's measured height becomes the height of the
        // whole row.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            // Menu children get their natural width but are forced to the content's height.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        // A right-side menu starts just past the right edge. A left-side menu must end at x 0, so
        // it starts at minus its total width.
        int x = menuOnRight ? width : -menuWidth();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(x, 0, x + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off or the row locked, touches pass through to the children unchanged.
        if (!swipeEnable || !clickAble) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is tested, so the parent list can still scroll vertically
                // until the finger moves sideways more than the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    swiping = true;
                    lastX = ev.getX();
                    // Stops the parent from intercepting the rest of the gesture once the swipe
                    // has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the later events of this gesture to onTouchEvent.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || !clickAble) return super.onTouchEvent(ev);
        int max = menuWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises the offset. For example, scrollX 0, lastX 300 and a
                // finger at 260 give 40.
                int x = getScrollX() + (int) (lastX - ev.getX());
                // Clamped to 0..max for a right-side menu and to -max..0 for a left-side one, so
                // the row never scrolls past its menu.
                scrollTo(menuOnRight ? Math.max(0, Math.min(max, x)) : Math.min(0, Math.max(-max, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with a 160 px menu, a release at scrollX 90 (more than 80) snaps
                // open to 160, while a release at 70 snaps closed to 0.
                boolean open = Math.abs(getScrollX()) > max / 2;
                scrollTo(open ? (menuOnRight ? max : -max) : 0, 0);
                swiping = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
