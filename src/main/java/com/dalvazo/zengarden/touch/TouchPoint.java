package com.dalvazo.zengarden.touch;

import android.graphics.PointF;

/**
 * A point in a stroke.
 */
public class TouchPoint extends PointF {
    
    /** The pressure this point was pressed with */
    public float pressure;
    
    /** The timestamp when this point was recorded */
    public long timestamp;
    
    /**
     * Pressure and timestamp are stored as given, with no range check or clamping.
     */
    public TouchPoint(float x, float y, float pressure, long timestamp) {
        super(x, y);
        
        this.pressure = pressure;
        this.timestamp = timestamp;
    }
    
    public TouchPoint(int x, int y, float pressure, long timestamp) {
        this((float) x, (float) y, pressure, timestamp);
    }
    
    /**
     * Overwrites this point in place; any stroke holding a reference to this object sees the
     * change too.
     */
    public void set(float x, float y, float pressure, long timestamp) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.timestamp = timestamp;
    }
}
