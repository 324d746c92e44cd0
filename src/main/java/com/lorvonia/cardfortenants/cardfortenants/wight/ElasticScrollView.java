/*
 * A ScrollView whose single child can be dragged up to 100 px past the top or bottom edge and
 * springs back on release. onLayout records the child's resting bounds. dispatchTouchEvent shifts
 * the child by half the finger travel when a drag starts at an edge. On ACTION_UP an animation and
 * a layout reset return the child to those bounds. The edge flags, start point and pulled flag
 * carry state across the events of one gesture.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 自定义ScrollView, 拉到顶端或底端时带回弹效果
 */

public class ElasticScrollView extends ScrollView {

    /**
     * Taken from the first child, and only in onFinishInflate; while it is null the view acts as a
     * plain ScrollView.
     */
    private View contentView;
    private Rect originalRect = new Rect();
    private boolean wasAtTop = false; //是否处于顶端
    private boolean wasAtBottom = false; //是否处于底端
    private boolean isPulled = false; //是否已拉动
    private float startY;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // Resting bounds that every drag offset and the spring-back are measured from;
            // refreshed on each layout.
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null)
            return super.dispatchTouchEvent(ev);
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Edges are sampled at touch-down, so a drag stretches only if it begins at an
                // edge.
                wasAtTop = isAtTop();
                wasAtBottom = isAtBottom();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(wasAtTop || wasAtBottom){
                    int deltaY = (int) (ev.getY() - startY);
                    boolean shouldMove = (wasAtTop && deltaY > 0) //拉顶部
                            || (wasAtBottom && deltaY < 0) //拉底部
                            || (wasAtBottom && wasAtTop); //内容比较少
                    if (shouldMove) {
                        // E.g. a 150 px pull gives an offset of 75, inside the ±100 limit, so the
                        // child moves 75 px. A 240 px pull gives 120, and the event is dropped
                        // without reaching super. An offset of 0, from a 0 or 1 px move, also
                        // takes the drop branch.
                        int offset =(int) (deltaY * .5f); // 乘1/2为view的移动量
                        if(offset <= 100 && offset > 0){
                            contentView.layout(originalRect.left, originalRect.top
                                    + offset, originalRect.right, originalRect.bottom + offset);
                            isPulled = true;
                        } else if(offset >= -100 && offset < 0) {
                            contentView.layout(originalRect.left, originalRect.top
                                    + offset, originalRect.right, originalRect.bottom + offset);
                            isPulled = true;
                        } else {
                            // 超出范围时不再分发事件
                            return ret;
                        }

                    }
                }else{
                    // Until an edge is reached, the start point follows the finger, so the stretch
                    // counts only from where the edge was hit.
                    startY = ev.getY();
                    wasAtTop = isAtTop();
                    wasAtBottom = isAtBottom();
                }

                break;
            case MotionEvent.ACTION_UP:
                //View回弹动画
                if(isPulled) {
                    // The deltas are relative to the restored layout set just below. With the
                    // usual child top of 0, the child slides from the pulled offset, e.g. 75, back
                    // to 0 over 300 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, 0,
                            contentView.getTop(), originalRect.top);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    wasAtTop = false;
                    wasAtBottom = false;
                    isPulled = false;
                }
                break;
            default:
                break;
        }
        // 必须调用super的方法
        ret = super.dispatchTouchEvent(ev);
        return ret;
    }


    /**
     * 是否拉到顶
     */
    private boolean isAtTop() {
        // Also true when the content is shorter than the viewport, e.g. 500 px of content inside
        // 800 px.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 是否拉到底
     */
    private boolean isAtBottom() {
        // E.g. content 1200 px, viewport 800 px and scrollY 400 give 1200 <= 1200, so the view is
        // at the bottom.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

}
