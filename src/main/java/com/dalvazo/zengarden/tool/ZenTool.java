/*
 * Describes the drawing tool: its type, per-type impression and displacement sizes, its bitmap and
 * where that bitmap sits. changeTool loads a type's bitmap and unrotated bounds. moveTool and
 * setRotation rebuild a matrix that places the bitmap's top centre at the tip, rotated about it,
 * then map those bounds through it into boundingBox. ToolPoint reads the impression count and
 * spacing from here, and static getToolList builds one map per tool.
 */
package com.dalvazo.zengarden.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.object.Coordinates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ZenTool {

	/* Definitions */
	private static final String TAG = "ZenTool";
	
	/**
	 * 9 equals the largest impression count (large rake); 10 is that plus one, as
	 * getDisplacementCount adds one.
	 */
	public static final int TOOL_IMPRESSIONS_MAX = 9;
	public static final int TOOL_DISPLACEMENTS_MAX = 10;
	public static final int TOOL_DISPLACEMENT_MAX_WIDTH = 3;

	/**
	 * Static tables keyed by tool type and shared by all instances; only the constructor fills
	 * them, so the getters that read them need a ZenTool built first.
	 */
	private static HashMap<Integer, Integer> imprCount;
	private static HashMap<Integer, Integer> imprWidth;
	private static HashMap<Integer, Integer> displWidth;

	/**
	 * Type ids 1 to 6; changeTool accepts only these, and they key every table here.
	 */
	public static final int TOOL_TYPE_NONE = 1;
	public static final int TOOL_TYPE_RAKE = 2;
	public static final int TOOL_TYPE_RAKE_LARGE = 3;
	public static final int TOOL_TYPE_SCRAPER = 4;
	public static final int TOOL_TYPE_SCRAPER_LARGE = 5;
	public static final int TOOL_TYPE_STICK = 6;
	/**
	 * String resource id per type; its key set decides which tools getToolList returns.
	 */
	private static final HashMap<Integer, Integer> TOOL_NAMES = new HashMap<Integer, Integer>();

	static {
		TOOL_NAMES.put(TOOL_TYPE_NONE,
				R.string.tool_name_none);
		TOOL_NAMES.put(TOOL_TYPE_RAKE,
				R.string.tool_name_rake);
		TOOL_NAMES.put(TOOL_TYPE_RAKE_LARGE,
				R.string.tool_name_rake_large);
		TOOL_NAMES.put(TOOL_TYPE_SCRAPER,
				R.string.tool_name_scraper);
		TOOL_NAMES.put(TOOL_TYPE_SCRAPER_LARGE,
				R.string.tool_name_scraper_large);
		TOOL_NAMES.put(TOOL_TYPE_STICK,
				R.string.tool_name_stick);
	}

	private static final HashMap<Integer, Integer> TOOL_ICONS =
		new HashMap<Integer, Integer>();

	static {
		TOOL_ICONS.put(TOOL_TYPE_NONE,
				R.drawable.icon_finger);
		TOOL_ICONS.put(TOOL_TYPE_RAKE,
				R.drawable.icon_rake);
		TOOL_ICONS.put(TOOL_TYPE_RAKE_LARGE,
				R.drawable.icon_rake_large);
		TOOL_ICONS.put(TOOL_TYPE_SCRAPER,
				R.drawable.icon_scraper);
		TOOL_ICONS.put(TOOL_TYPE_SCRAPER_LARGE,
				R.drawable.icon_scraper_large);
		TOOL_ICONS.put(TOOL_TYPE_STICK,
				R.drawable.icon_stick);
	}

	private static final HashMap<Integer, Integer> TOOL_IMAGES =
		new HashMap<Integer, Integer>();

	static {
		TOOL_IMAGES.put(TOOL_TYPE_NONE,
				R.drawable.none);
		TOOL_IMAGES.put(TOOL_TYPE_RAKE,
				R.drawable.rake);
		TOOL_IMAGES.put(TOOL_TYPE_RAKE_LARGE,
				R.drawable.rake_large);
		TOOL_IMAGES.put(TOOL_TYPE_SCRAPER,
				R.drawable.scraper);
		TOOL_IMAGES.put(TOOL_TYPE_SCRAPER_LARGE,
				R.drawable.scraper_large);
		TOOL_IMAGES.put(TOOL_TYPE_STICK,
				R.drawable.stick);
	}

	/* Variables */
	private int mType;
	private Bitmap mToolBitmap;
	private int mToolWidth, mToolHeight;
	/**
	 * Tip position; adjustMatrix hangs the bitmap's top centre here and rotates about it.
	 */
	private Coordinates mTipCoords;

	private Context mContext;

	private double mOrientation; // In radians!

	private boolean isActive;

	public Matrix matrix;

	/**
	 * Unrotated tool rectangle at the origin, (0, 0, width, height); boundingBox is this rectangle
	 * mapped through matrix.
	 */
	private RectF straightBoundingBox;
	public RectF boundingBox;

	/**
	 * The tables, matrix and rectangles must exist before changeTool runs, since it writes
	 * straightBoundingBox; the tool starts as an inactive rake.
	 */
	public ZenTool(Context context) {

		mContext = context;

		imprCount = new HashMap<Integer, Integer>();
		imprCount.put(TOOL_TYPE_NONE, 1);
		imprCount.put(TOOL_TYPE_RAKE, 5);
		imprCount.put(TOOL_TYPE_RAKE_LARGE, 9);
		imprCount.put(TOOL_TYPE_SCRAPER, 3);
		imprCount.put(TOOL_TYPE_SCRAPER_LARGE, 3);
		imprCount.put(TOOL_TYPE_STICK, 1);

		imprWidth = new HashMap<Integer, Integer>();
		imprWidth.put(TOOL_TYPE_NONE, 5);
		imprWidth.put(TOOL_TYPE_RAKE, 3);
		imprWidth.put(TOOL_TYPE_RAKE_LARGE, 3);
		imprWidth.put(TOOL_TYPE_SCRAPER, 0);
		imprWidth.put(TOOL_TYPE_SCRAPER_LARGE, 0);
		imprWidth.put(TOOL_TYPE_STICK, 2);

		displWidth = new HashMap<Integer, Integer>();
		displWidth.put(TOOL_TYPE_NONE, 3);
		displWidth.put(TOOL_TYPE_RAKE, 2);
		displWidth.put(TOOL_TYPE_RAKE_LARGE, 2);
		displWidth.put(TOOL_TYPE_SCRAPER, 8);
		displWidth.put(TOOL_TYPE_SCRAPER_LARGE, 15);
		displWidth.put(TOOL_TYPE_STICK, 2);

		mTipCoords = new Coordinates();

		isActive = false;

		straightBoundingBox = new RectF();
		boundingBox = new RectF();
		matrix = new Matrix();

		changeTool(TOOL_TYPE_RAKE);

	}

	/**
	 * Returns false and changes nothing for an unknown type; for a valid one it swaps bitmap and
	 * unrotated bounds, while matrix and boundingBox keep the old size until the next moveTool or
	 * setRotation.
	 */
	public boolean changeTool(int toolType) {
		boolean successful = true;
		switch(toolType) {
		case TOOL_TYPE_NONE:
		case TOOL_TYPE_RAKE:
		case TOOL_TYPE_RAKE_LARGE:
		case TOOL_TYPE_SCRAPER:
		case TOOL_TYPE_SCRAPER_LARGE:
		case TOOL_TYPE_STICK:
			mType = toolType;
			mToolBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					TOOL_IMAGES.get(mType));
			mToolWidth = mToolBitmap.getWidth();
			mToolHeight = mToolBitmap.getHeight();
			adjustBoundingBoxSize();

			break;
		default:
			successful = false;
		}

		return successful;
	}

	public int getType() {
		return mType;
	}

	public Bitmap getBitmap() {
		return mToolBitmap;
	}

	public void moveTool(float x, float y) {

		/* Set tip coordinates*/
		mTipCoords.setXY(x, y);

		// Matrix first, because the bounding box is mapped through it.
		adjustMatrix();
		adjustBoundingBoxRotation();

	}

	public void removeTool() {
		isActive = false;
	}

	public void setTool() {
		isActive = true;
	}

	public void setTool(float x, float y) {
		isActive = true;
		moveTool(x, y);
	}

	public boolean getState() {
		return isActive;
	}

	/* TOOL IMPRESSION FUNCTIONS */

	public int getImpressionCount() {
		// Rake example: 5 impressions, and ToolPoint spaces them 3 + 2 = 5 apart from the two
		// sizes.
		return imprCount.get(mType);
	}

	public int getImpressionSize() {
		return imprWidth.get(mType);
	}

	/**
	 * One more than impressions, matching the displacement array ToolPoint allocates.
	 */
	public int getDisplacementCount() {
		return getImpressionCount()+1;
	}

	public int getDisplacementSize() {
		return displWidth.get(mType);
	}

	/* Rotation of Tool */

	public void setRotation(double orientation) {

		/* Stored orientation is PI minus the given orientation */
		mOrientation = Math.PI - orientation;
		// An orientation of 0 is stored as PI, so the bitmap is drawn turned 180 degrees about the
		// tip.
		adjustMatrix();
		adjustBoundingBoxRotation();

	}

	private void adjustMatrix() {
		matrix.reset();
		// A 40-wide bitmap with tip (100, 200) spans x 80 to 120 from y 200 downward, then turns
		// about the tip.
		matrix.postTranslate(mTipCoords.getX() - (mToolWidth / 2), mTipCoords.getY());
		matrix.postRotate((float) Math.toDegrees(mOrientation), 
				mTipCoords.getX(), 
				mTipCoords.getY());
	}

	private void adjustBoundingBoxRotation() {
		// mapRect stores the axis-aligned bounds of the rotated rectangle, so it can be larger
		// than the tool.
		matrix.mapRect(boundingBox, straightBoundingBox);
	}

	private void adjustBoundingBoxSize() {
		straightBoundingBox.set(0, 0, mToolWidth, mToolHeight);
	}
	
	/**
	 * Keys are type, name and icon, plus disabled = 1 for three tools; list order follows HashMap
	 * key iteration.
	 */
	public static ArrayList<HashMap<String, Integer>> getToolList() {

		ArrayList<HashMap<String, Integer>> toolList = 
			new ArrayList<HashMap<String, Integer>>();

		Iterator<Integer> toolKeys = TOOL_NAMES.keySet().iterator();
		while(toolKeys.hasNext()) {
			Integer thisKey = toolKeys.next();
			HashMap<String, Integer> tool = new HashMap<String, Integer>();
			tool.put("type", thisKey);
			tool.put("name", TOOL_NAMES.get(thisKey));
			tool.put("icon", TOOL_ICONS.get(thisKey));
			// The map's Integer is unboxed for ==, so the names compare by value; these tools are
			// flagged disabled for the list.
			if (tool.get("name") == R.string.tool_name_rake_large ||
					tool.get("name") == R.string.tool_name_scraper ||
					tool.get("name") == R.string.tool_name_stick) {
				/* Tools in this list need to be shown as disabled */
				tool.put("disabled", 1);
			}
			toolList.add(tool);
		}

		return toolList;
	}
	
}
