/*
 * A RelativeLayout that treats its first child as content and adds a pull-down header and a
 * pull-up footer around it. dispatchTouchEvent restarts the gesture once the content cannot scroll
 * further in the drag direction. onInterceptTouchEvent and onTouchEvent then resize the header
 * together with the content margin, or scroll the whole layout to reveal the footer. One state
 * field (0 to 3) is moved by these handlers and by animateHead and smoothScrollFooter, and
 * notifyState forwards each change to the header and the RefreshListener. Callers close a cycle
 * with finishRefresh or finishLoadMore.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

public class SuperRefreshLayout extends RelativeLayout {

    public static final String TAG = SuperRefreshLayout.class.getSimpleName();

    private Context context;

    /**
     * Selects the header built on attach: 0 gives TextHeadView, 1 gives MaterialHeaderView and 2
     * gives GooHeadView.
     */
    private int headMode;
    private DefaultHeadView headView;
    private int headHeight; //下拉刷新headerView的高度
    private LoadMoreFooter footView;
    private int footHeight; //上拉加载footView的高度
    private View contentView;

    //0: 未就绪，1: 释放即可刷新，2: 刷新中，3: 加载更多中
    private int state = 0;

    private boolean pullEndless;//是否能无限拉伸
    private boolean overlay;//头部是否覆盖在内容上

    /**
     * The Y of the reference touch point. While the header is pulled it stays at the down
     * position, so deltaY is the whole drag. While the footer is pulled, onTouchEvent moves it to
     * each move point, so deltas become per-move steps.
     */
    private float interceptStartY;
    /**
     * Ensures the cancel-then-down restart in dispatchTouchEvent happens once per gesture; it is
     * cleared whenever the gesture is handed back to the content.
     */
    private boolean redirected = false;//是否已重新分发触摸事件
    private float dispatchStartY;

    /**
     * Animates this layout's own scrollY to open and close the footer; the offsets are applied in
     * computeScroll.
     */
    private Scroller scroller;

    private RefreshListener refreshListener;

    private boolean loadMoreEnabled = true;
    private boolean animating = false;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperRefreshLayout, defStyleAttr, 0);
        // Attributes are read by position: 0 is overlay, 1 is the head mode and 2 is endless pull,
        // all defaulting to false or 0.
        pullEndless = ta.getBoolean(2, false);
        overlay = ta.getBoolean(0, false);
        headMode = ta.getInt(1, 0);
        ta.recycle();

        scroller = new Scroller(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Header, footer and listeners are set up on the first attachment only.
        if (footView != null) return;

        final Context context = getContext();
        // Only the first child counts as content. The header and footer are added after it, later
        // in the child order.
        contentView = getChildAt(0);//linearLayout or recyclerView

        // Any other headMode leaves headView null, and measure below then throws. A header given
        // with setHeadView before attachment is kept.
        if (headView == null) switch (headMode) {
            case 0:
                headView = new TextHeadView(context);
                break;
            case 1:
                headView = new MaterialHeaderView(context);
                break;
            case 2:
                headView = new GooHeadView(context);
                break;
        }

        //listview监听，到底时加载更多
        if (contentView instanceof ListView) {
            ((ListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Reaching the last item when scrolling stops or starts a fling opens the
                    // footer and starts a load. A repeat call while already in state 3 only
                    // re-runs the scroll, without notifying again.
                    if ((scrollState == SCROLL_STATE_IDLE ||
                            scrollState == SCROLL_STATE_FLING) &&
                            ((ListView) contentView).getLastVisiblePosition() == ((ListView) contentView).getCount() - 1) {
                        if (loadMoreEnabled) {
                            smoothScrollFooter(true);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

        //recyclerView监听，到底部时不做处理
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    int lastVisiblePosition = 0;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // For staggered grids, the largest last-visible position across all spans
                        // is used.
                        int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                        for (int value : into) {
                            lastVisiblePosition = Math.max(value, lastVisiblePosition);
                        }
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            lastVisiblePosition >= layoutManager.getItemCount() - 1) {
                    }
                }

            });
        }

        //测量headerView和footerView的宽高
        headView.measure(0, 0);
        // Measuring with spec 0 (UNSPECIFIED) gives the header's natural height. That height later
        // serves as the pull threshold and as the resting height during a refresh.
        headHeight = headView.getMeasuredHeight();
        if (headMode == 1) {//material模式需要偏移
            // The material header gets 10dp more travel than its measured height.
            headHeight += DensityUtil.dp2px(10, context);
        }

        footView = new LoadMoreFooterView(context);
        footView.getView().measure(0, 0);
        footHeight = footView.getView().getMeasuredHeight();

        // The footer is aligned to the bottom with negative margins equal to its own height, which
        // places it just below the visible area. Scrolling the layout up by footHeight then
        // reveals it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, footHeight);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.setMargins(0, -footHeight, 0, -footHeight);
        footView.getView().setLayoutParams(lp);

        // The header starts hidden and is shown only once pullDown or animateHead gives it a
        // height.
        headView.setVisibility(GONE);
        footView.getView().setVisibility(VISIBLE);

        //添加headerView
        if (headView.getParent() == null) addView(headView, LayoutParams.MATCH_PARENT, headHeight);
        //添加footerView
        addView(footView.getView());

        //没有内容视图
        if (contentView == null) return;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ev is the same object as event, so the setAction calls below change the caller's event.
        MotionEvent ev = event;
        final int action = ev.getAction();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dispatchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dispatchDeltaY = y - dispatchStartY;
                // At most once per gesture, and not while refreshing, a move is turned into a
                // cancel and then re-sent as a fresh down. This happens when the move begins a
                // header pull at the content's top, continues with the footer showing, or pulls up
                // at the content's end with load more enabled. The restart lets later moves reach
                // onInterceptTouchEvent, so this layout takes over from the content's own
                // scrolling.
                if (!redirected && state != 2
                        && (!canChildScrollUp() && dispatchDeltaY > 0
                        || getScrollY() != 0
                        || (loadMoreEnabled && !canChildScrollDown() && dispatchDeltaY < 0))) {
                    redirected = true;

                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // The copy is taken after the action is set to cancel and is then switched to
                    // down, so it keeps this move's coordinates. Dispatching it runs the down
                    // branch, which resets dispatchStartY to this point.
                    MotionEvent cancelEv = MotionEvent.obtain(ev);

                    dispatchTouchEvent(ev);

                    cancelEv.setAction(MotionEvent.ACTION_DOWN);
                    return dispatchTouchEvent(cancelEv);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh every event is intercepted, so the content can neither scroll nor be
        // tapped.
        if (state == 2) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - interceptStartY;
                // Interception is declined only when the layout is unscrolled and the move neither
                // pulls down at the content's top nor, with load more on, pulls up at its bottom.
                // For example, a 30 px downward move with the list already at its top makes
                // noPullDown false, so the move is taken.
                final boolean noPullDown = state == 2 || !(deltaY > 0) || canChildScrollUp();
                final boolean noPullUp = !loadMoreEnabled || state == 2 || !(deltaY < 0) || canChildScrollDown();

                if (getScrollY() == 0 && noPullDown && noPullUp) {
                    // Handing the move to the content re-arms the one-time restart in
                    // dispatchTouchEvent.
                    redirected = false;
                } else {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While refreshing, events get View's default handling instead of moving the header or
        // footer.
        if (state == 2) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                final float moveY = event.getY();
                float deltaY = moveY - interceptStartY;

                int scrollY = getScrollY();
                if (scrollY != 0) {//已经滚动时
                    // With the footer partly shown, each move scrolls by its own step, clamped to
                    // 0..footHeight. With scrollY 60 and a 20 px upward step (deltaY -20), the
                    // result is 80, capped at footHeight if that is smaller.
                    int nextScrollY = Math.max(0, scrollY - (int) deltaY);
                    if (nextScrollY > footHeight) {
                        nextScrollY = footHeight;
                    }
                    scrollTo(0, nextScrollY);
                    interceptStartY = moveY;
                    // Back at zero, the event is re-sent as a down so the content starts a fresh
                    // gesture from this point.
                    if (nextScrollY == 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        redirected = false;
                    }
                    return true;
                }

                // A header pull is used whenever the content is at its top. A footer pull needs
                // the content to be away from its top, at its bottom, and load more to be enabled.
                if (!canChildScrollUp()) {
                    pullDown(event, deltaY);
                } else if (!canChildScrollDown() && loadMoreEnabled) {
                    pullUp(event, deltaY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Releasing past the threshold animates the header to full height, which ends in
                // state 2 and onRefresh. Releasing below the threshold springs back, and state 3
                // leaves the header alone.
                if (state == 1) {
                    animateHead(contentView, headHeight, headView);
                } else if (state == 0) {//没有满足状态，释放时需要回弹
                    animateHead(contentView, 0, headView);
                }

                final int scrollY = getScrollY();
                // A footer released fully open starts a load (state 3 and onLoadMore), and one
                // dragged during a load settles open again. Any other partly shown footer retracts
                // and returns state to 0.
                if (scrollY != 0 && loadMoreEnabled) {
                    if (scrollY == footHeight) {//上拉加载中释放
                        smoothScrollFooter(true);
                    } else if (state == 3) {//排除加载中拖动
                        smoothScrollFooter(true);
                    } else {
                        smoothScrollFooter(false);
                    }
                }
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming here, even for moves that changed
        // nothing.
        return true;
    }

    //上拉
    private void pullUp(MotionEvent event, float deltaY) {
        // A downward delta means the finger went back past its start. The move is re-sent as a
        // down so the content takes over, and the footer closes to 0.
        if (deltaY > 0) {
            event.setAction(MotionEvent.ACTION_DOWN);
            dispatchTouchEvent(event);
            redirected = false;
            deltaY = 0;
        }
        float absDeltaY = Math.abs(deltaY);
        //最多只能拉动footHeight的距离
        scrollTo(0, (int) (absDeltaY > footHeight ? footHeight : absDeltaY));
    }

    //下拉
    private void pullDown(MotionEvent event, float deltaY) {
        // An upward delta means the finger went back past its start. The move is re-sent as a down
        // so the content takes over, and the header collapses to 0.
        if (deltaY < 0) {
            event.setAction(MotionEvent.ACTION_DOWN);
            dispatchTouchEvent(event);
            redirected = false;
            deltaY = 0;
        }

        // The header shows half the finger travel. Past twice headHeight it either stops at
        // headHeight or, with pullEndless, grows at half rate. With headHeight 100 and a 300 px
        // drag, deltaY becomes ((150-100)/2+100)*2 = 250, so the header is 125 px.
        if (deltaY / 2 > headHeight) {
            if (!pullEndless) {
                deltaY = headHeight * 2;
            } else {//超过headerView高度后，拉动距离减半
                deltaY = ((deltaY / 2 - headHeight) / 2 + headHeight) * 2;
            }
            // Notifying only on a change gives the header one call per threshold crossing instead
            // of one per move.
            if (state != 1) {
                state = 1;
                notifyState();
            }
        } else {
            if (state != 0) {
                state = 0;
                notifyState();
            }
        }

        headView.setVisibility(VISIBLE);
        headView.getLayoutParams().height = (int) (deltaY / 2);
        headView.requestLayout();
        // onPull receives the header height as a fraction of headHeight. It runs from 0 to 1
        // without pullEndless and can go above 1 with it.
        headView.onPull(deltaY / 2 / headHeight);

        // Without overlay, the content's top margin follows the header height, so the header
        // pushes the content down instead of covering it.
        if (!overlay) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.setMargins(0, (int) (deltaY / 2), 0, 0);
            contentView.setLayoutParams(lp);
        }
    }

    private void smoothScrollFooter(boolean toLoading) {
        final int startY = getScrollY();
        int dy = 0;
        final int duration = 250;
        // Aborting first makes the new scroll start from the current offset instead of competing
        // with one already running.
        scroller.abortAnimation();
        if (toLoading) {
            // Opening scrolls the remaining distance to footHeight; for example, from scrollY 30
            // with footHeight 80 it scrolls 50 px.
            dy = footHeight - startY;
            scroller.startScroll(0, startY, 0, dy, duration);
            // A load that is already running only re-settles the footer, so onLoadMore is not
            // called twice.
            if (state == 3) {
                invalidate();
                return;
            }

            state = 3;
            notifyState();
        } else {
            // Retracting an already hidden footer is skipped, so state 0 is not notified again; a
            // load whose footer was dragged out of sight still ends.
            if (startY == 0) {
                if (state == 3) state = 0;
                return;
            }

            // Retracting ends a load: state returns to 0, and the header is told through
            // notifyState.
            dy = -startY;
            scroller.startScroll(0, startY, 0, dy, duration);
            state = 0;
            notifyState();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during each draw. While the scroller runs, it applies the next offset and
        // requests another frame, which is what turns startScroll into visible motion.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void notifyState() {
        // Only states 2 and 3 reach the listener, while state 3 skips the header, so a load never
        // changes the header's display.
        switch (state) {
            case 0:
                headView.setPullState(0);
                break;
            case 1:
                headView.setPullState(1);
                break;
            case 2:
                headView.setPullState(2);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
                break;
            case 3:
                if (refreshListener != null) {
                    refreshListener.onLoadMore(this);
                }
                break;
        }
    }

    private boolean canChildScrollUp() {
        if (contentView == null) {
            return false;
        }

        // Direction -1 asks whether the content can still scroll towards its top. A missing
        // content view counts as unable to scroll in either direction.
        return ViewCompat.canScrollVertically(contentView, -1);
    }

    private boolean canChildScrollDown() {
        if (contentView == null) {
            return false;
        }

        return ViewCompat.canScrollVertically(contentView, 1);
    }

    public void finishRefresh() {
        // The work is posted so it runs on the UI thread. The header is reset and then animated to
        // 0, after which state returns to 0 unless a load is running.
        post(new Runnable() {
            @Override
            public void run() {
                if (headView != null) {
                    headView.reset();
                }
                animateHead(contentView, 0, headView);
            }
        });

    }

    public void finishLoadMore() {
        // Posted like finishRefresh. Retracting the footer sets state 0, or, if the footer was
        // already hidden, just clears state 3.
        post(new Runnable() {
            @Override
            public void run() {
                if (footView != null) {
                    smoothScrollFooter(false);
                }
            }
        });
    }

    public void autoRefresh() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Animating to headHeight ends in state 2, the same as a release past the
                // threshold. It is skipped during a refresh or when no header exists yet.
                if (state != 2 && headView != null) {
                    animateHead(contentView, headHeight, headView);
                }
            }
        }, 50);

    }

    private void animateHead(final View view, final int offsetHeight, final FrameLayout head) {
        final LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        final int margin = lp.topMargin;
        // With overlay, the content margin stays at 0, so the animation starts from the header's
        // current height. Otherwise it starts from the content's top margin, which pullDown keeps
        // equal to the header height.
        ValueAnimator animator = ValueAnimator.ofInt(overlay ?
                head.getLayoutParams().height : margin, offsetHeight);
        animator.setDuration(250);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int moveHeight = (int) animation.getAnimatedValue();
                if (head.getVisibility() != VISIBLE) {
                    head.setVisibility(VISIBLE);
                }
                // Each frame sets the header height, and without overlay the content margin, to
                // the same animated value.
                head.getLayoutParams().height = moveHeight;
                head.requestLayout();
                headView.setVisibility(VISIBLE);
                if (!overlay) {
                    lp.setMargins(0, moveHeight, 0, 0);
                    contentView.setLayoutParams(lp);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending at any nonzero height enters state 2, which updates the header and calls
                // onRefresh.
                if (offsetHeight == 0) {//状态回弹
                    // A load-more started by the same release keeps its state 3.
                    if (state == 3) return;
                    state = 0;
                    notifyState();
                } else {//释放加载
                    state = 2;
                    notifyState();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Removes any previous header, then measures the new one to set headHeight before adding it.
     * Before attach, onAttachedToWindow keeps this header and skips adding it again because it
     * already has a parent, but it measures headHeight again.
     */
    public <T extends DefaultHeadView> void setHeadView(T headView) {
        if (this.headView != null) {
            removeView(this.headView);
        }
        this.headView = headView;
        this.headView.measure(0, 0);
        headHeight = this.headView.getMeasuredHeight();
        addView(this.headView, LayoutParams.MATCH_PARENT, headHeight);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMoreEnabled = loadMore;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public void setPullEndless(boolean pullEndless) {
        this.pullEndless = pullEndless;
    }

    /**
     * Receives callbacks from notifyState: onRefresh on entering state 2 and onLoadMore on
     * entering state 3. Each cycle is closed by finishRefresh or finishLoadMore.
     */
    public interface RefreshListener {
        void onRefresh(SuperRefreshLayout v);

        void onLoadMore(SuperRefreshLayout v);
    }
}
