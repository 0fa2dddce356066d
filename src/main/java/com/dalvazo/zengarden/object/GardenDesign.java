package com.dalvazo.zengarden.object;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.database.ZenDbAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class representing the main "world", containing sand, objects, and
 * other items available for arranging in a zen garden layout
 */
public class GardenDesign 
{
	
	private static final String TAG = "GardenDesign";
	private Context mContext;
	private ZenDbAdapter mDbAdapter;
	
	private Bitmap sandBitmap; // The background of the garden, a pattern of sand
	private Bitmap sandSource; // The sand pattern as loaded, which every rescale starts from
	private long mSandId; // The ID of the sand pattern
	private ArrayList<ZenObject> objects; // The objects placed in the garden
	private int canvasWidth = -1, canvasHeight = -1; // -1 until the canvas size is known
	private long mLayoutId;
	
	private GardenDesign(Context context, ZenDbAdapter dbAdapter)
	{
		this.mContext = context;
		this.mDbAdapter = dbAdapter;
		this.objects = new ArrayList<ZenObject>();
		this.mLayoutId = -1; // Defaults to -1 id until saved in database
	}
	
	/**
	 * Returns null when the sand row is missing, and callers must check for this. If the drawable
	 * name is not found, getIdentifier gives 0.
	 */
	public static GardenDesign createNew(Context context, ZenDbAdapter dbAdapter, long defaultSandId){
		
		GardenDesign result = new GardenDesign(context, dbAdapter);

		Cursor sandCursor = dbAdapter.getSandCursor(defaultSandId);
		if(sandCursor.moveToFirst()) {
			
			String fileName = sandCursor.getString(sandCursor.getColumnIndexOrThrow("resource"));
			Resources res = context.getResources();
			int resId = res.getIdentifier(fileName, "drawable", context.getPackageName());
			result.loadSand(resId, defaultSandId);

		}
		else {
			result = null;
		}
		sandCursor.close();

		return result;
	}
	
	public static GardenDesign loadFromDb(Context context, ZenDbAdapter dbAdapter, long layoutId){
		
		Cursor layoutCursor;
		long sandId;
		
		// A negative id loads the last row of the layout list instead of a specific layout, and the
		// design takes that row's id.
		if(layoutId < 0) {
			layoutCursor = dbAdapter.getLayoutListCursor();
			if(!layoutCursor.moveToLast()) {
				layoutCursor.close();
				return null;
			}
		}
		else {
			layoutCursor = dbAdapter.getLayoutCursor(layoutId);
			if(!layoutCursor.moveToFirst()) {
				layoutCursor.close();
				return null;
			}
		}
		
		sandId = layoutCursor.getLong(layoutCursor.getColumnIndexOrThrow("sand"));
		layoutId = layoutCursor.getLong(layoutCursor.getColumnIndexOrThrow("_id"));
		layoutCursor.close();
		
		// A null result here, because the sand row was missing, would throw on the next line.
		GardenDesign result = createNew(context, dbAdapter, sandId);
		
		result.setId(layoutId);
		result.loadObjectsFromDb();
		
		return result;

	} 
	
	private void loadObjectsFromDb(){
		
		// The objects are added in cursor order, and that order becomes their drawing layer order.
		Cursor objCursor = mDbAdapter.getLayoutObjectListCursor(mLayoutId);
		if(objCursor.moveToFirst()) {
			
			int objIdCol = objCursor.getColumnIndex("objectId");
			int pKeyCol = objCursor.getColumnIndex("_id");
			
			ZenObject selectedObj = null;
			long objId, pKey;
			
			do {
				
				objId = objCursor.getLong(objIdCol);
				pKey = objCursor.getLong(pKeyCol);
				
				// A null result for a missing object row is added to the list as-is.
				selectedObj = ZenObject.loadFromDatabase(mContext, mDbAdapter, objId, pKey);
				
				objects.add(selectedObj);
				
			} while(objCursor.moveToNext());
			
		}
		objCursor.close();
		
	}
	
	public boolean saveToDb(String name, String desc) {
		
		boolean result = true;
		
		// An empty name fails before any database write. A null name would throw.
		if(name.length() < 1){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.save_name_required) + " - " + mContext.getResources().getString(R.string.save_failed) , Toast.LENGTH_SHORT).show();
			result = false;
		}
		else {
			
			// Each successful call inserts a new layout row rather than updating an existing one,
			// so saving twice creates two layouts. The object rows then point at this new id.
			long createdId = mDbAdapter.insertLayout(name, desc, mSandId);
			if(createdId >= 0){
				
				// Successfully saved; get the layout's ID
				mLayoutId = createdId;
				for(ZenObject obj:objects) {
					obj.saveToLayout(mDbAdapter, mLayoutId);
				}
				
				result = true;
			}
			else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
				
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Loads a bitmap as the sand background using in the canvas
	 * @param resourceId The drawable resource id of the sand pattern
	 * @param sandId The database id of the sand pattern
	 */
	public void loadSand(int resourceId, long sandId){
		Resources res = mContext.getResources();
		
		this.mSandId = sandId;
		sandBitmap = BitmapFactory.decodeResource(res, resourceId);
		sandSource = sandBitmap;
	}
	
	public void setId(long id) {
		this.mLayoutId = id;
	}
	
	public long getId() {
		return mLayoutId;
	}
	
	public Bitmap getSandBitmap(){
		return this.sandBitmap;	
	}
	
	public void addObject(ZenObject obj){
		objects.add(obj);
	}
	
	public ArrayList<ZenObject> getObjects(){
		return objects;
	}

    public int numObjects(){
        return objects.size();
    }

    public Coordinates getObjectCoordinates(int objectIndex){
        return objects.get(objectIndex).getCoordinates();    
    }
    
    /**
     * Iterates the list of ZenObjects to find the one that intersects
     * with the given coordinates.
     *
     * @param point The coordinates from the touch event
     * @return The ZenObject that the point intersects with, or null if none are found
     */
    public ZenObject findObject(Coordinates point) {
    	
    	// Iterate from top-most (the most recent added one) to the least recent
    	for(int idx = objects.size() - 1; idx >= 0; idx--) {
    		// Searching from the end returns the top-most object under the touch point when
    		// objects overlap.
    		if(objects.get(idx).intersects(point)) {
    			return objects.get(idx);
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Store the canvasWidth and canvasHeight for future calculations,
     * and use them to perform work on the sand Bitmap if they change
     */
    public void setCanvasSize(int myCanvasWidth, int myCanvasHeight){
        
        // Keep local values updated so there's no need to pass the canvas as an argument for calculations
        boolean updateBitmaps = false;
        
        // Both fields start at -1, so the first call with real dimensions always rescales the
        // sand.
        if(myCanvasWidth != canvasWidth) {
            canvasWidth = myCanvasWidth;
            updateBitmaps = true;
        }
      
        if(myCanvasHeight != canvasHeight) {
            canvasHeight = myCanvasHeight;
            updateBitmaps = true;
        }
        
        // Resize any background images that use the old size
        if(updateBitmaps) {
            // Each rescale starts from the sand as loaded, so repeated size changes lose no detail.
            sandBitmap = Bitmap.createScaledBitmap(sandSource, canvasWidth, canvasHeight, false);
        }
    }
    
    /**
     * Performs a shake using a fraction of x and y, which is stretched against
     * a maximum shake size using a random amount multiplier.  Each of the shakable
     * objects shakes and moves differently in a random fashion.
     */
    public void shake(float xAmt, float yAmt) {
        
        double mX = 0.0, mY = 0.0;
        
        for(ZenObject obj : objects){
            
            if(obj.isShakable()) {
                // Calculate a random shake amount for each shakable object
                mX = xAmt * Math.random() * ZenObject.SHAKE_MOVE_MAX;
                mY = yAmt * Math.random() * ZenObject.SHAKE_MOVE_MAX;
                
                obj.setCoordinates((float)(obj.getCoordinates().getX() + mX), (float)(obj.getCoordinates().getY() + mY));
            }
        }     
    }
    
    /**
     * Shifts the zen object to the end of the list by index
     * making it the last layer and thus, the most top-level
     */
    public void popObject(int index) {
        // remove returns the element, so re-adding it moves it to the end, which is the top layer.
        objects.add(objects.remove(index));
    }
    
    /**
     * Shifts the zen object to the end of the list, by instance
     * making it the last layer and thus, the most top-level
     */
    public void popObject(ZenObject mObj) {
        
        if(objects.contains(mObj)) {
            
            int mIndex = objects.indexOf(mObj);
            popObject(mIndex);
            
        }
    }
    
    public void removeObject(int index){
        objects.remove(index);
    }  
    
    public void removeObject(ZenObject mObj){
    	
    	// The toast is shown even when the object is not in the list.
    	Toast.makeText(mContext, "Removing" + mObj.getResourceId(), Toast.LENGTH_SHORT).show();
        if(objects.contains(mObj)){
            
            int mIndex = objects.indexOf(mObj);
            removeObject(mIndex);
            
        }
    }    
    
    public void duplicateObject(int index){
       
        // The copy is appended, so it starts on the top layer.
        ZenObject duplicateObj = objects.get(index).duplicate(mContext.getResources());
      
        objects.add(duplicateObj);
    }
    
    public void duplicateObject(ZenObject mObj){
        
        if(objects.contains(mObj)) {
            
            int mIndex = objects.indexOf(mObj);
            duplicateObject(mIndex);
            
        }
       
    }
	
}
