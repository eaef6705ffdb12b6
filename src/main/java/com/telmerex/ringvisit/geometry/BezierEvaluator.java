/*
 * Interpolates between two PathPoint values for a property animation: the end point's type picks a
 * cubic curve, a straight line or an immediate jump, and the start point supplies only its x and
 * y.
 */
package com.telmerex.ringvisit.geometry;

import com.nineoldandroids.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float t, PathPoint startValue,
            PathPoint endValue) {
        float x = 0, y = 0;
        // Both control points come from endValue, so a curve segment is described by the point it
        // ends at.
        if (endValue.type == PathPoint.CURVE) {
            // At t = 0.5 the four cubic weights are 0.125, 0.375, 0.375 and 0.125.
            float oneMinusT = 1 - t;
            x = oneMinusT * oneMinusT * oneMinusT * startValue.x + 3 * oneMinusT
                    * oneMinusT * t * endValue.ctrl1X + 3 * oneMinusT * t * t
                    * endValue.ctrl2X + t * t * t * endValue.x;
            y = oneMinusT * oneMinusT * oneMinusT * startValue.y + 3 * oneMinusT
                    * oneMinusT * t * endValue.ctrl1Y + 3 * oneMinusT * t * t
                    * endValue.ctrl2Y + t * t * t * endValue.y;
        } else if (endValue.type == PathPoint.LINE) {
            x = startValue.x + ((endValue.x - startValue.x) * t);
            y = startValue.y + ((endValue.y - startValue.y) * t);
        } else {
            // MOVE end points are reached at once, whatever t is.
            x = endValue.x;
            y = endValue.y;
        }
        return PathPoint.point(x, y);
    }
}
