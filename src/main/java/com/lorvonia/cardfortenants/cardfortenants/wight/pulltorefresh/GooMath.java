package com.lorvonia.cardfortenants.cardfortenants.wight.pulltorefresh;

import android.graphics.PointF;

public class GooMath {
    /** The control point of the neck between two circle centres: the point halfway between them. */
    public static PointF controlPoint(PointF a, PointF b) {
        // Centres (0,0) and (10,4) give (5,2).
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }
}
