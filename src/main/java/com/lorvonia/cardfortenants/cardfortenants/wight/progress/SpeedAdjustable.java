package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

/**
 * Simple interface for indicating compatibility with speed adjustment of indeterminate animations
 */
public interface SpeedAdjustable {
    /**
     * Higher values animate faster.
     */
    public void setAnimationSpeed(float scale);
}
