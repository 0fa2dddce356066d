package com.dalvazo.zengarden.touch;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.Vector;

/**
 * TouchStroke represents a drawing stroke, made of
 * the points of a single touch gesture.
 */
public class TouchStroke {
    
    /** Keep the points and directions for each point */
    protected Vector<TouchPoint> allPoints;
    protected Vector<Double> direction;
    
    /** Maintain a bounding box of the stroke */
    protected RectF boundingBox;
    
    /**
     * Construct a TouchStroke of only the initial point
     * 
     * @param p The initial point to add
     */
    public TouchStroke(TouchPoint p) {
        allPoints = new Vector<TouchPoint>();
        direction = new Vector<Double>();
        allPoints.add(p);
        // The first point has no predecessor, so its direction starts as null until a second point
        // arrives.
        direction.add(null);
        boundingBox = new RectF(p.x, p.y, p.x, p.y);
    }
    
    /**
     * Reset the stroke to start over with new initial point.
     * 
     * @param p A new start point to use
     */
    public void reset(TouchPoint p) {
        // Locks the stroke so a reader in getPath never sees the points and directions cleared
        // halfway.
        synchronized(this) {
            allPoints.clear();
            allPoints.add(p);
            direction.clear();
            direction.add(null);
            boundingBox.set(p.x, p.y, p.x, p.y);
        }
    }
    
    /**
     * Add a new point to the stroke.
     * Calculates the direction the point is coming from.
     * 
     * @param p The TouchPoint to add
     */
    public void addPoint(TouchPoint p) {
        synchronized(this) {
            
            // get the previous point
            TouchPoint prev = allPoints.lastElement();
            // calculate the direction to it, since the 
            // direction is really based on the last point
            double dir = TouchUtilities.calcDir(prev, p);
            
            // add the point            
            allPoints.add(p);
            // and update the direction
            direction.set(direction.size()-1, dir);
            // The previous point takes the direction towards this new point, and the new point
            // copies it, so both lists always stay the same length.
            direction.add(dir);
            
            // update the bounding box
            boundingBox.union(p.x, p.y);
        }
    }
    
    /**
     * Calculates and returns a path for the stroke.
     */
    public Path getPath() {
        synchronized(this) {
            // Locks the stroke first and then the point vector inside getPath, so callers must
            // take the locks in that same order.
            return TouchUtilities.getPath(allPoints);
        }
    }
}
