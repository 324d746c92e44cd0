/*
 * Rotates its spinner image in 30-degree steps for as long as it is attached to a window.
 * Attaching starts a runnable that reposts itself; each run advances the angle and redraws.
 * Detaching clears the flag, so the next run stops reposting.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvonia.cardfortenants.cardfortenants.R;

/**
 * A rotating spinner view.
 */
public class SpinView extends ImageView implements SpeedAdjustable {


	private float rotation;
	private int frameDelay;
	
	private boolean spinning;
	
	private Runnable spinRunnable;
	
	public SpinView(Context context) {
		super(context);
		initSpinner();
	}
	
	public SpinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpinner();
	}

	private void initSpinner()
    {
        setImageResource(R.drawable.spinner_bg);
        frameDelay = 83;

        spinRunnable = new Runnable() {
			@Override
			public void run() {
				rotation += 30;
				// Keeps the angle below 360, so 330 plus 30 gives 0.
				rotation = rotation < 360 ? rotation : rotation - 360;
				invalidate();
				
				if (spinning) {
					postDelayed(this, frameDelay);
				}
				
			}
		};
    }

    /**
     * Method which adjusts the animation speed of the view
     * @param speedRatio speed ratio to adjust, higher is faster
     */
	@Override
    public void setAnimationSpeed(float speedRatio)
    {
        // Divides the base delay by the ratio. A ratio of 2 gives 41 ms per step, and 1 gives 83
        // ms, which is about one full turn per second over 12 steps.
        frameDelay = (int) (83 / speedRatio);
    }
	
	@Override
	protected void onDraw(Canvas canvas)
	{
	    canvas.rotate(rotation, getWidth()/ 2, getHeight() / 2);
	    super.onDraw(canvas);

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();		
		
		spinning = true;
		post(spinRunnable);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		spinning = false;
		super.onDetachedFromWindow();
	}
}
