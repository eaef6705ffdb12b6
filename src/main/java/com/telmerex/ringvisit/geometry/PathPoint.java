/*
 * Holds one destination on an animated path: its x and y, a segment type and, for curves, two
 * control points. Instances come only from the static factories, which pick the constructor and
 * thereby the type. BezierEvaluator reads the type and control fields of the end point to decide
 * how the point is reached.
 */
package com.telmerex.ringvisit.geometry;

public class PathPoint {
    /**
     * A point that is jumped to directly.
     */
    static final int MOVE = 0;

    /**
     * A point reached by a straight line from the previous point.
     */
    static final int LINE = 1;

    /**
     * A point reached by a cubic curve with two control points.
     */
    static final int CURVE = 2;

    /**
     * The type of path position, either MOVE, LINE, or CURVE.
     */
    int type;

    /**
     * The x coordinate of the point.
     */
    public float x;

    /**
     * The y coordinate of the point.
     */
    public float y;

    /**
     * The x coordinate of the first control point if this is a CURVE point.
     */
    float ctrl1X;

    /**
     * The y coordinate of the first control point if this is a CURVE point.
     */
    float ctrl1Y;

    /**
     * The x coordinate of the second control point if this is a CURVE point.
     */
    float ctrl2X;

    /**
     * The y coordinate of the second control point if this is a CURVE point.
     */
    float ctrl2Y;

    /**
     * Always marks the point as CURVE; c0 fills the first control point and c1 the second,
     * matching the order of the cubic weights in BezierEvaluator.
     */
    private PathPoint(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        this.ctrl1X = c0X;
        this.ctrl1Y = c0Y;
        this.ctrl2X = c1X;
        this.ctrl2Y = c1Y;
        this.x = x;
        this.y = y;
        this.type = CURVE;
    }

    /**
     * Leaves every control coordinate at 0, which only CURVE points would read.
     */
    private PathPoint(int type, float x, float y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a MOVE point on the path (one that has just x and y values)
     *
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public static PathPoint point(float x, float y) {
        // The public factories build only MOVE and CURVE points; a LINE point can be made only by
        // code inside this class, because both constructors are private.
        return new PathPoint(MOVE, x, y);
    }

    /**
     * Creates a CURVE point (one that has two control points).
     *
     * @param c0X The x coordinate of the first control point
     * @param c0Y The y coordinate of the first control point
     * @param c1X The x coordinate of the second control point
     * @param c1Y The y coordinate of the second control point
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public static PathPoint cubic(float c0X, float c0Y, float c1X, float c1Y,
            float x, float y) {
        return new PathPoint(c0X, c0Y, c1X, c1Y, x, y);
    }
}
