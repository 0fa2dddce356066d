package com.dalvazo.zengarden.object;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dalvazo.zengarden.database.ZenDbAdapter;
import com.dalvazo.zengarden.object.shadow.ZenObjectDropShadow;
import com.dalvazo.zengarden.object.shadow.ZenObjectPerspectiveShadow;
import com.dalvazo.zengarden.view.ObjectView;

/**
 * A class that represents a single object (e.g. rock) including the bitmap, the
 * coordinates, and modifiable attributes (e.g. scale, flipHorizontal/Vertical, etc.)
 */
public class ZenObject
{
	private static final String TAG = "ZenObject";

    /**
     * The duplicate offset is 25 pixels on each axis.
     */
    private static final int DUPLICATE_OFFSET = 25;
    /**
     * The shadow codes are only ever set by the setShadowType methods and are read by the switch
     * in load.
     */
    private static final int OBJECT_SHADOW_NONE = 1;
    private static final int OBJECT_SHADOW_PERSPECTIVE = 2;
    private static final int OBJECT_SHADOW_DROP = 3;
    
    /**
     * The maximum distance an object is moved by a shake (either horizontal or vertical)
     */
    public static final int SHAKE_MOVE_MAX = 80;
	
	private Resources resources;
	/**
	 * Scale is integer percent. Example: with a 200 px wide resource, a scale of 50 gives 100 px.
	 * Values below 100 shrink the bitmap.
	 */
	private int scale; // The scale of the original bitmap in percent; 100 is 100%
	private int objResourceId; // Points to the Resources entry for this object
	private int orientation; // The angle in which the bitmap should be rotated when drawn
	private boolean flipH; // Indicates if drawn bitmap should be flipped horizontally
	private boolean isMovable; // Indicates if object can moved in the layout by touching
	private boolean isVisible; // Indicates if object is drawn at all
	private boolean isShakable; // Indicates if object moves when the whole layout "shakes"
	private int objShadowType; // Indicates which shadow, if any, the object is drawn with
    private Coordinates objCoordinates; // Left-top coordinates where the image should be drawn
    
    /**
     * The unique id given by the database when created
     */
    private long objDatabaseId; // Point to the Database entry for this object
	
    /**
     * Both bitmaps are rebuilt on every load, and shadowBitmap is null when there is no shadow.
     */
    private Bitmap objBitmap, shadowBitmap; // The bitmap of the current scaled, rotated, etc. object
    
    /**
     * Deserialize the ZenObject from the database
     *
     * @param context
     * @param dbAdapter
     * @param objectId
     * @param layoutObjId The layout object entry specifying details on how
     * 						 the object fits into the layout
     *
     * @return ZenObject The object as specified in the database
     */
    public static ZenObject loadFromDatabase(Context context, ZenDbAdapter dbAdapter, long objectId, long layoutObjId) {
    	
    	ZenObject result;
    	
    	// First call will retrieve the ZenObject with the given id
    	result = loadFromDatabase(context, dbAdapter, objectId);
    	
    	// Modify the result to match what's specified in the layout_objects table
    	Cursor layoutObjCursor = dbAdapter.getLayoutObjectCursor(layoutObjId);
    	if(layoutObjCursor.moveToFirst()) {
    		
    		Resources resources = context.getResources();
    		
    		// The row id is not necessary to set
    		result.setCoordinates(
    			layoutObjCursor.getFloat(layoutObjCursor.getColumnIndexOrThrow("xCoord")),
    			layoutObjCursor.getFloat(layoutObjCursor.getColumnIndexOrThrow("yCoord"))
    		);
    		// Coordinates are set before scale and flip, so the position stays the same while load
    		// rebuilds the bitmap.
    		result.setScale(
    			resources, 
    			layoutObjCursor.getInt(layoutObjCursor.getColumnIndexOrThrow("scale"))
    		);
    		
    		result.setFlipH(
    			Boolean.parseBoolean(layoutObjCursor.getString(layoutObjCursor.getColumnIndexOrThrow("flipHoriz")))
    		);
    		
    	}
    	layoutObjCursor.close();
    	
    	return result;
    	
    }
	
    /*
     * Deserialize the ZenObject from the database
     *
     * @param context
     * @param dbAdapter
     * @param id The ROWID of the desired ZenObject
     *
     * @return ZenObject The object as specified in the database
     */
    public static ZenObject loadFromDatabase(Context context, ZenDbAdapter dbAdapter, long id) {
    	
    	ZenObject result;
    	Cursor objCursor = dbAdapter.getObjectCursor(id);
    	if(objCursor.moveToFirst()) {
    		
    		Resources resources = context.getResources();
    		
    		String objectResourceString = objCursor.getString(objCursor.getColumnIndexOrThrow("resource"));     
    		int objectResourceId = resources.getIdentifier(objectResourceString, "drawable", context.getPackageName());

    		result = new ZenObject(resources, objectResourceId);
    		result.setDatabaseId(id);
    		
    		String objectShadowString = objCursor.getString(objCursor.getColumnIndexOrThrow("shadow"));
    		// The constructor has already loaded the bitmap with no shadow. The next line loads it
    		// again so the shadow is applied.
    		result.setShadowType(objectShadowString);
    		
    		// Reload the bitmap so the shadow type is applied
    		result.load(resources);
    		
    	}
    	else {
    		result = null;
    	}
    	objCursor.close();
    	
    	return result;
    }
    
    private void setShadowType(int objectShadowType) {
    	this.objShadowType = objectShadowType;
    }
    
    private void setShadowType(String objectShadowString){
		
		// This value is retrieved from the database; keep NONE as default
		if(objectShadowString.equalsIgnoreCase("perspective")) {
			objShadowType = OBJECT_SHADOW_PERSPECTIVE;
		}
		else if(objectShadowString.equalsIgnoreCase("drop")) {
			objShadowType = OBJECT_SHADOW_DROP;
		}
		else {
			objShadowType = OBJECT_SHADOW_NONE;
		}
		
	}
	
	/**
	 * Create a ZenObject with the defaults
	 * @param imgResourceId
	 */
	public ZenObject(Resources resources, int imgResourceId)
	{
		this.resources = resources;
		this.objResourceId = imgResourceId;
		this.objDatabaseId = -1; // Database id of -1 means it's not inserted yet
		this.objCoordinates = new Coordinates(0f, 0f);
		this.isVisible = true;
		this.isShakable = false;
		this.isMovable = true;
		this.objShadowType = OBJECT_SHADOW_NONE;
		this.scale = 100;
		this.flipH = false;
        
        // Position at middle of canvas
		this.objCoordinates.setX(ObjectView.getDisplayWidth() * 0.5f);
		this.objCoordinates.setY(ObjectView.getDisplayHeight() * 0.5f);
        
        // load reads scale, flip and shadow type, so every setter that changes them must call it
        // again.
        load(resources);
    }
	
	private void load(Resources res){
		
		Bitmap tempBitmap;
		
		// Load the applicable bitmap from its resource id
		tempBitmap = BitmapFactory.decodeResource(res, this.objResourceId);
		
		// Flip horizontal if applicable
		if(this.flipH) {
			
			Matrix mtx = new Matrix();
			// Negative x scaling mirrors the image. createBitmap shifts the result back so it
			// starts at 0.
			mtx.preScale(-1, 1);
			tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), mtx, false);
			
		}
		
		// Scale it to the current 'scale'
		int scaledWidth = (tempBitmap.getWidth() * scale) / 100;
		int scaledHeight = (tempBitmap.getHeight() * scale) / 100;
		this.objBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth, scaledHeight, false);
		
		// Generate the shadow image based on the the shadow parameter, 'objectShadowType'
		switch (objShadowType) {
			
			case OBJECT_SHADOW_NONE:
				// Store a null reference to the shadowBitmap to not waste system resources
				shadowBitmap = null;
				break;
				
			case OBJECT_SHADOW_PERSPECTIVE:
				ZenObjectPerspectiveShadow perspectiveShadow = new ZenObjectPerspectiveShadow(objBitmap);
				shadowBitmap = perspectiveShadow.getShadow();
				break;
				
			case OBJECT_SHADOW_DROP:
				ZenObjectDropShadow dropShadow = new ZenObjectDropShadow(objBitmap);
				shadowBitmap = dropShadow.getShadow();
				break;
				
			default:
				break;
		}
	}
	
    /**
     * Scale the displayed bitmap to this relative proportion (e.g. 100 is 100%)
     * @param res
     * @param scaleFactor
     */
    public void setScale(Resources res, int scaleFactor){
    	// Reloading only when the value changes avoids decoding the resource again for the same
    	// scale.
    	if(this.scale != scaleFactor) {
    		this.scale = scaleFactor;
	        load(res);
    	}
    }
    
    /**
     * Sets horizontal flipping of the bitmap draw
     */
    public void flipH(){
    	this.flipH = !this.flipH;
    	load(this.resources);
    }
    
    protected void setFlipH(boolean flipH) {
    	this.flipH = flipH;
    	load(this.resources);
    }
    
    /**
     * Returns the scale of the original bitmap
     */
    public int getScale(){
    	return this.scale;
    }
    
    /**
     * Sets the object to be visible (readable) on screen
     */
    public void setVisible(){
    	this.isVisible = true; 
    }
    
    public Coordinates getCoordinates(){
        return this.objCoordinates;
    }
    
    public void setCoordinates(Coordinates coordinates){
        // Set the coordinates (for initialization)
        // Pass in Coordinates with the relative percentage of the screen
        if(coordinates.areRelative()) {
            // Relative coordinates are fractions of the display size. Example: 0.5 on a 480 px
            // wide display gives x = 240.
            this.objCoordinates.setXY(coordinates.getX() * ObjectView.getDisplayWidth(), coordinates.getY() * ObjectView.getDisplayHeight());
        } else {
            // If values were populated with absolute values
            this.objCoordinates.setXY(coordinates.getX(), coordinates.getY());
        }
    }
    
    /**
     * Set the coordinates with only x and y values
     *
     * No 'relative' parameter is possible here, as it is assumed that 
     * individual x and y values specify the exact position
     *
     * @param newX
     * @param newY
     */
    public void setCoordinates(float newX, float newY){
    	// Coordinates made with two floats are treated as absolute values here, which is what the
    	// call relies on.
    	setCoordinates(new Coordinates(newX, newY));
    }
    
    public void shift(float dx, float dy)
    {
        if(this.isMovable) {        
            // Non-movable objects ignore drags. shake() does not go through this method and moves
            // them anyway if they are shakable.
            setCoordinates(this.objCoordinates.getX() + dx, this.objCoordinates.getY() + dy);
        }
    }
    
    public Bitmap getBitmap(){
        return this.objBitmap;
    }
    
    public Bitmap getShadowBitmap(){    	
    	return this.shadowBitmap;
    }
    
    public int getWidth(){
    	return this.objBitmap.getWidth();
    }
    
    public int getHeight(){
    	return this.objBitmap.getHeight();
    }
    
    public boolean intersects(Coordinates point){
        
        // The bounds are inclusive on all edges and use the scaled bitmap size.
        if(point.getX() >= this.objCoordinates.getX() 
            && point.getX() <= this.objCoordinates.getX() + this.objBitmap.getWidth()
            && point.getY() >= this.objCoordinates.getY() 
            && point.getY() <= this.objCoordinates.getY() + this.objBitmap.getHeight())
        {
            return true;
        }
        else {
            return false;
        }
    }
    
    public boolean isVisible() {
    	return this.isVisible;
    }
    
    public boolean isShakable() {
    	return this.isShakable;
    }
    
    public boolean isMovable() {
    	return this.isMovable;
    }
    
    public int getResourceId() {
    	return this.objResourceId;
    }
    
    public void setDatabaseId(long newId) {
    	this.objDatabaseId = newId;
    }
    
    public long getDatabaseId() {
    	return this.objDatabaseId;
    }
    
    public ZenObject duplicate(Resources res){
        
        // The constructor loads the bitmap, and each setter below may load it again. The database
        // id is copied so the duplicate saves as the same object type.
        ZenObject result = new ZenObject(res, objResourceId);
        result.setDatabaseId(this.objDatabaseId);
        result.setScale(res, this.scale);
        // The int overload does not reload, so the explicit load at the end is what applies the
        // copied shadow.
        result.setShadowType(this.objShadowType);
        result.setFlipH(this.flipH);
        
        // Position the object at a small offset or at a "reasonable" place
        float newX = this.objCoordinates.getX();
        float newY = this.objCoordinates.getY();
        
        newX += DUPLICATE_OFFSET;
        newY += DUPLICATE_OFFSET;
        
        // Moving back by twice the offset places the copy 25 pixels up and to the left of the
        // original.
        if(newX > ObjectView.getDisplayWidth()){
            newX -= 2 * DUPLICATE_OFFSET; // Doesn't fit horizontally, so draw on left side
        }
        
        if(newY > ObjectView.getDisplayHeight()){

            newY -= 2 * DUPLICATE_OFFSET; // Doesn't fit vertically, so draw 2nd row's distance above the 1st row
        }
        
        result.setCoordinates(newX, newY);
        result.load(res);
        
        return result;
    }
    
    public void saveToLayout(ZenDbAdapter dbAdapter, long layoutId) {
    	
    	// Orientation is saved but never set here, so it is always 0. isMovable, isShakable and
    	// the shadow type are not stored.
    	dbAdapter.insertLayoutObject(
    		layoutId, 
    		objDatabaseId,
    		objCoordinates.getX(),
    		objCoordinates.getY(),
    		scale,
    		orientation,
    		flipH
    	);
    	
    }
    
    /**
     * Sets movability (touch movements) 
     */
    public void setMovable(boolean newSetting) {
    	isMovable = newSetting;
    }

}
