/*
 * Collects PathPoint values in the order the add methods are called, giving an animation an
 * ordered list of destinations.
 */
package com.telmerex.ringvisit.geometry;

import java.util.ArrayList;
import java.util.Collection;

public class CurvePath {
    ArrayList points = new ArrayList();

    /**
     * Get the path's list of points.
     *
     * @return The path's list of points.
     */
    public Collection getPoints() {
        // Returns the live list rather than a copy, so callers see later additions and can change
        // it.
        return points;
    }

    /**
     * Add a simple point to the path.
     *
     * @param x
     * @param y
     */
    public void addPoint(float x, float y) {
        // Stored as a MOVE point, which BezierEvaluator jumps to rather than interpolates.
        points.add(PathPoint.point(x, y));
    }

    /**
     * Add a cubic point to the path.
     *
     * @param xc0
     * @param yc0
     * @param xc1
     * @param yc1
     * @param x
     * @param y
     */
    public void addCubic(float xc0, float yc0, float xc1, float yc1, float x, float y) {
        points.add(PathPoint.cubic(xc0, yc0, xc1, yc1, x, y));
    }
}
