package com.dalvazo.zengarden.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dalvazo.zengarden.ZenPreferences;
import com.dalvazo.zengarden.object.GardenDesign;

/**
 * an abstract class that represents a zen view.  The zen view is the container for a zen design
 */
public abstract class ZenView extends View
{
	/** the actual design */
	protected GardenDesign mDesign = null;
	
	/** the height of the display */
	protected static int displayHeight;
	
	/** the width of the display */
	protected static int displayWidth;
	
	/** the activity context for this zen view */
	private Context mActivityContext = null;
	
	/** the preferences for the app */
	ZenPreferences mPrefs;
	
	/**
	 * public constructor for the base zen view
	 * @param context the context for the view
	 * @param prefs the preferences for the app
	 */
	public ZenView(Context context, ZenPreferences prefs)
	{
		super(context);
		mActivityContext = context;
		
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display defaultDisplay = wm.getDefaultDisplay();
		// The display size is stored in static fields, so every ZenView shares one value and the
		// most recently constructed view overwrites it for all others and for the static getters.
		displayWidth = defaultDisplay.getWidth();
		displayHeight = defaultDisplay.getHeight();	
		
		mPrefs = prefs;
		
		// A new view starts without a design; callers must call setDesign before anything relies
		// on mDesign.
		mDesign = null;
	}
	
	/**
	 * sets the design for the class
	 * @param design the design to display
	 */
	public void setDesign(GardenDesign design)
	{
		mDesign = design;
	}
	
	/**
	 * gets the current display width
	 * @return the width of the display in pixels
	 */
	public static int getDisplayWidth()
	{
		return displayWidth;
	}
	
	/**
	 * gets the current display height
	 * @return the height of the display in pixels
	 */
	public static int getDisplayHeight()
	{
		return displayHeight;
	}
	
	/**
	 * gets the activity context for this view
	 * @return the activity context for this view
	 */
	public Context getActivityContext()
	{
		return mActivityContext;
	}
}
