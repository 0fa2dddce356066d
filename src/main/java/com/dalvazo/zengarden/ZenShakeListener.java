/*
 * Listens to the first accelerometer the device reports and turns sudden changes in its readings
 * into shake calls on the garden activity. start registers at game rate and does nothing when
 * there is no accelerometer; stop unregisters. Samples less than 100 ms after the last accepted
 * one are skipped. The last accepted reading is kept in the last_ fields to measure change.
 */
package com.dalvazo.zengarden;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.dalvazo.zengarden.activity.GardenActivity;
import com.dalvazo.zengarden.view.SandView;

import java.util.List;

public class ZenShakeListener implements SensorEventListener
{
    private static final int FORCE_THRESHOLD = 300;
    /**
     * Starts at -1 so the first event passes the 100 ms check; the huge time gap makes that first
     * force close to zero.
     */
    private long lastUpdate = -1;
    private long currentTime = -1;
    
    private float last_x;
    private float last_y;
    private float last_z;
    
    private float current_x;
    private float current_y;
    private float current_z;
    
    private float currentForce;
    
    private GardenActivity activity;
    private SensorManager sensorManager;
    private List<Sensor> sensors;
    private Sensor sensor;
		
	private final int displayWidth;
	private final int displayHeight;
	
	private final int DATA_X = SensorManager.DATA_X;
	private final int DATA_Y = SensorManager.DATA_Y;
	private final int DATA_Z = SensorManager.DATA_Z;
 
    public ZenShakeListener(Activity parent, SandView garden)
    {
    	activity = (GardenActivity)parent;
    	sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			sensor = sensors.get(0);
		}

		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    displayWidth = display.getWidth();
	    displayHeight = display.getHeight();
    }
 
	public void start() {
		if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
 
    public void stop() {
    	sensorManager.unregisterListener(this);
    }
 
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
 
    public void onSensorChanged(SensorEvent event)
    {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) return;
	
		currentTime = System.currentTimeMillis();

		if ((currentTime - lastUpdate) > 100) {
			long diffTime = (currentTime - lastUpdate);
			lastUpdate = currentTime;

			current_x = event.values[DATA_X];
			current_y = event.values[DATA_Y];
			current_z = event.values[DATA_Z];

			// Example: if the axis sum changes by 4 over 120 ms, the force is 4 / 120 * 10000 ≈
			// 333, which is above the threshold of 300.
			currentForce = Math.abs(current_x + current_y + current_z - last_x - last_y - last_z) / diffTime * 10000;
		
			if (currentForce > FORCE_THRESHOLD) {
				// The width is divided by 3 in integer math, so 480 gives 160 and an x change of 8
				// gives 0.05. The result is capped at 1.0 only from above.
				float xIntensity = (current_x - last_x) / (displayWidth / 3);
				float yIntensity = (current_y - last_y) / (displayHeight / 3);
	
				activity.doShake(Math.min(xIntensity, 1.0f), Math.min(yIntensity, 1.0f));
			}
			// Updated only for accepted samples, so the next comparison is against the last sample
			// that passed the time check.
			last_x = current_x;
			last_y = current_y;
			last_z = current_z;
		}
    }
}
