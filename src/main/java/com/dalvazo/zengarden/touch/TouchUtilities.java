package com.dalvazo.zengarden.touch;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.Vector;

/**
 * Provides general methods to use with touch input
 */
public final class TouchUtilities {
    
    /**
     * Utility class constructor is hidden.
     */
    /* package */
    TouchUtilities() {
    }
    
    
    /**
     * Calculates the total offset in the X direction between two points
     * 
     * @param s Starting point
     * @param e Ending point
     */
    public static double distX(PointF s, PointF e) {
        // Signed offset: the result is negative when e lies left of s.
        return e.x - s.x;
    }
    
    /**
     * Calculates the total offset in the Y direction between two points
     * 
     * @param s Starting point
     * @param e Ending point
     */
    public static double distY(PointF s, PointF e) {
        return e.y - s.y;
    }
    
    /**
     * Calculates direction in radians between two points
     * 
     * @param s Source point
     * @param e Ending point
     *
     * @return Direction in radians
     */
    public static double calcDir(PointF s, PointF e) {
        // Argument order is (s, e), so the result measures the direction from s towards e.
        double dX = distX(s,e);
        double dY = distY(s,e);
        // atan2 is given (dX, dY) rather than (dY, dX), so the angle is measured from the Y axis.
        // Adding pi shifts the range from (-pi, pi] to (0, 2pi]. For example, s=(0,0) and e=(0,1)
        // gives atan2(0,1)=0, so the result is pi.
        return Math.PI + Math.atan2(dX, dY);
    }
    
    /**
     * Creates a path to represent drawing of a sand stroke.
     * The stroke is the set of saved points with some sort of
     * interpolation to be smooth.
     * 
     * @param points The set of points to draw
     */
    public static final Path getPath(Vector<TouchPoint> points) {
        // An empty vector yields a path with no moveTo, and only lineTo(0,0) is added to it.
        Path path = new Path(); // the path to return
            // place holders
        float x = 0, y = 0, mX = 0, mY = 0;
        
        // hold the vector's lock while reading the points
        synchronized(points) {
            int len = points.size();
            for(int j = 0; j < len; j++) {
                x = points.get(j).x;
                y = points.get(j).y;
                if (j > 0) {
                    // Each raw point becomes a control point, and the curve ends at the midpoint
                    // to the next point. For example, points (0,0) and (10,4) give
                    // quadTo(0,0,5,2).
                    path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                } else {
                    path.moveTo(x,y);
                } // end if
                mX = x;
                mY = y;
            } // end for
            
            // The curves stop at the last midpoint, so this straight segment reaches the final
            // point itself.
            path.lineTo(x, y);
        }
        
        return path;
    }
    
    /**
     * Creates a path to represent drawing of a sand stroke.
     * The stroke is the set of saved points with some sort of
     * interpolation to be smooth.
     * 
     * The two arrays must contain the same number of elements
     * 
     * @param px X coordinates of the set of points to draw
     * @param py Y coordinates of the set of points to draw
     */
    public static final Path getPath(float[] px, float[] py) {
        Path path = new Path(); // the path to return
            // place holders
        float x = 0, y = 0, mX = 0, mY = 0;
        
        // The length comes from px only. A shorter py throws ArrayIndexOutOfBoundsException, and a
        // longer py has its extra entries ignored.
        int len = px.length;
        for(int j = 0; j < len; j++) {
            x = px[j];
            y = py[j];
            if (j > 0) {
                path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            } else {
                path.moveTo(x,y);
            } // end if
            mX = x;
            mY = y;
        } // end for
        
        // Closes the gap between the last midpoint and the true final point.
        path.lineTo(x, y);
        
        return path;
    }

}
