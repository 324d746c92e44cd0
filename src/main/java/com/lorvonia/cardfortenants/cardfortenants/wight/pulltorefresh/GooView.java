/*
 * Draws a drop shape: a large top circle, a bottom circle, and a filled outline joining them with
 * two quadratic curves, so a taller view pulls the bottom circle away and shrinks it.
 * onSizeChanged derives the centres and radii from the new size. onDraw rebuilds the joining path
 * from them on each frame. A Runnable that reposts itself advances a stroked arc inside the top
 * circle, from startRefreshing until stopRefreshing removes it.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.DensityUtil;

public class GooView extends View {

    public static final String TAG = GooView.class.getSimpleName();

    private float radius;

    private PointF topCenter;   //圆心坐标
    private PointF bottomCenter;    //圆心坐标

    private PointF middlePoint; //中间控制点坐标值
    private PointF topPoints[], bottomPoints[]; //各有两个点，四个点组合成梯形

    /**
     * This is overwritten on every onSizeChanged, which runs before the first draw: it becomes the
     * top radius when the view is short, or a value that shrinks as the view grows taller.
     */
    private float bottomRadius = 5 * 10;//底下圆的半径

    private int fillColor;
    private int strokeColor;

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * These are the spinner arc's start and sweep in degrees. RotateTask adds 15 to both every 50
     * ms, and stopRefreshing puts them back to 0 and 90.
     */
    private float startAngle = 0;
    private float sweepAngle = 90;

    private RotateTask animator;

    private Context context;

    public GooView(Context context) {
        this(context, null);
    }

    public GooView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GooView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        //初始化属性和画笔，0: 填充色，1: 描边色
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GooView, defStyleAttr, 0);
        // Values are read by position in the GooView styleable, and a missing attribute falls back
        // to red fill and white stroke.
        fillColor = ta.getColor(0, Color.RED);
        strokeColor = ta.getColor(1, Color.WHITE);
        ta.recycle();

        initPaints();
    }

    private int headHeight;
    //初始化画笔
    private void initPaints() {
        float defaultHeadHeight = 48;
        // headHeight is 48 converted through DensityUtil.dp2px. onSizeChanged compares the view
        // height against it to choose between one scaled circle and the stretched drop.
        headHeight = DensityUtil.dp2px(defaultHeadHeight, context);
        //实心画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);

        //空心画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);//设置空心
        // The stroke width is 15 raw pixels and is not converted the way the sizes are.
        strokePaint.setStrokeWidth(15);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);//笔触样式，让弧形边缘变成圆滑
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float defaultHeadHeight = 48;
        // Both dimensions default to 48, which measureSize converts with dp2px. An exact spec
        // wins, and an at-most spec caps the converted default.
        setMeasuredDimension(
                measureSize(widthMeasureSpec, (int) (defaultHeadHeight)),
                measureSize(heightMeasureSpec, (int) defaultHeadHeight * 1));
    }

    //测量宽高，如果用户设置固定的值直接使用用户的值，如果用户没有设置就使用默认的效果
    private int measureSize(int measureSpec, int defaultSize) {
        int result;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        defaultSize = DensityUtil.dp2px(defaultSize, context);

        // For example, with a converted default of 144 and an AT_MOST spec of 100 the result is
        // 100, while an UNSPECIFIED spec gives 144.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(size, defaultSize);
            } else {
                result = defaultSize;
            }
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //设置各个点坐标
        if (h < headHeight) { //显示不全，把大圆变成小圆
            // While shorter than headHeight, both centres coincide and both radii equal half the
            // height, so the drop draws as a single circle that grows with the pull.
            radius = h / 2;//半径
            topCenter = new PointF(w / 2, h / 2);
            bottomCenter = new PointF(w / 2, h / 2);
            bottomRadius = radius;
        } else {//全部展现
            // Once taller, the top radius stays at headHeight/2 and the bottom radius drops by a
            // quarter of the extra height, with a floor of 20. With headHeight 144 and h 200,
            // radius is 72 and bottomRadius is 72 - 56/4 = 58.
            radius = headHeight / 2;
            bottomRadius = radius - (h - headHeight) / 4;
            bottomRadius = Math.max(bottomRadius, 20);//底圆半径最小为20

            topCenter = new PointF(w / 2, headHeight / 2);//以大圆为基准
            // The bottom circle rests on the bottom edge, with its centre one radius above it; in
            // the example above that is y = 142.
            bottomCenter = new PointF(w / 2, h - bottomRadius);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取底圆上两个控制点坐标
        bottomPoints = new PointF[]{new PointF(bottomCenter.x - bottomRadius, bottomCenter.y),
                new PointF(bottomCenter.x + bottomRadius, bottomCenter.y)};

        //获取顶圆上两个控制点坐标
        topPoints = new PointF[]{new PointF(topCenter.x - radius, topCenter.y),
                new PointF(topCenter.x + radius, topCenter.y)};

        //获取中心部分控制点坐标
        middlePoint = GooMath.controlPoint(topCenter, bottomCenter);

        //核心部分绘制
        Path path = new Path();
        // The outline starts at the top circle's left side, curves down to the bottom circle's
        // left side, crosses to its right side and curves back up. Offsetting the shared middle
        // control point by bottomRadius to the left and right bends each side separately.
        path.moveTo(topPoints[0].x, topPoints[0].y);
        path.quadTo(middlePoint.x - bottomRadius, middlePoint.y, bottomPoints[0].x, bottomPoints[0].y);
        path.lineTo(bottomPoints[1].x, bottomPoints[1].y);
        path.quadTo(middlePoint.x + bottomRadius, middlePoint.y, topPoints[1].x, topPoints[1].y);
        path.close();

        // The path is filled first and both circles are drawn over it in the same paint, so the
        // circles cover the straight ends of the outline.
        canvas.drawPath(path, fillPaint);
        canvas.drawCircle(topCenter.x, topCenter.y, radius, fillPaint);//画大圆
        canvas.drawCircle(bottomCenter.x, bottomCenter.y, bottomRadius, fillPaint);//画小圆

        // The arc sits 32 px inside the top circle and is skipped whenever the radius is 32 or
        // less, as it is early in a pull.
        float arcRadius = radius - 32;//圆弧的半径
        if (arcRadius > 0) {
            float left = topCenter.x - arcRadius;
            float top = topCenter.y - arcRadius;
            RectF rect = new RectF(left, top, left + 2 * arcRadius, top + 2 * arcRadius); //弧形的外切矩形
            canvas.drawArc(rect, startAngle, sweepAngle, false, strokePaint); //绘制圆弧
        }

    }

    /**
     * Runs on the view's message queue. Each run advances both angles, redraws, and posts itself
     * again after 50 ms, so it repeats until stop removes it.
     */
    private class RotateTask implements Runnable {

        @Override
        public void run() {
            startAngle += 15;
            sweepAngle += 15;
            if (startAngle > 360) {
                startAngle -= 360;
            }
            // The sweep keeps growing: from 90 it reaches 360 after 18 ticks, and the 19th tick
            // gives 375, which wraps to 15.
            if (sweepAngle > 360) {
                sweepAngle -= 360;
            }
            invalidate();
            postDelayed(this, 50);
        }

        public void start() {
            // Removing any pending run first keeps repeated start calls from queueing a second
            // loop that would double the speed.
            stop();
            postDelayed(this, 50);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }

    public void startRefreshing() {
        // The task is created once and reused, so stop removes the same Runnable instance that was
        // posted.
        if (animator == null) {
            animator = new RotateTask();
        }
        animator.start();
    }

    public void stopRefreshing() {
        if (animator != null) {
            animator.stop();
        }
        // The angles are reset without invalidating, so the arc shows its starting position at the
        // next redraw.
        startAngle = 0;
        sweepAngle = 90;
    }
}
