package com.dalvazo.zengarden.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Handles all the SQL transactions for the Android App
 *
 */
public class ZenDbAdapter {
	/**
	 * Column names are shared with ZenSQLiteOpenHelper, which builds the tables from these
	 * constants, so renaming one changes the schema for new installs only.
	 */
	public static final String ID_FIELD = "_id";
	public static final String LAYOUT_TABLE_NAME = "ZenLayout";
	public static final String LAYOUT_NAME_FIELD = "name";
	public static final String LAYOUT_DESC_FIELD = "desc";
	public static final String LAYOUT_SAND_FIELD = "sand";
	public static final String LAYOUT_FRAME_FIELD = "frame";
	public static final String LAYOUT_TYPE_FIELD = "type";

	public static final String CATEGORY_TABLE_NAME = "ZenObjectCategory";
	public static final String CATEGORY_NAME_FIELD = "name";
	public static final String CATEGORY_DESC_FIELD = "desc";
	public static final String CATEGORY_IMG_RESOURCE_FIELD = "resource";
	public static final String CATEGORY_PARENT_FIELD = "parent";

	public static final String OBJECT_TABLE_NAME = "ZenObject";
	public static final String OBJECT_NAME_FIELD = "name";
	public static final String OBJECT_DESC_FIELD = "desc";
	public static final String OBJECT_IMG_RESOURCE_FIELD = "resource";
	public static final String OBJECT_SHADOW_TYPE_FIELD = "shadow";
	public static final String OBJECT_CATEGORY_FIELD = "category";

	public static final String LAYOUT_OBJECT_TABLE_NAME = "ZenLayoutObject";
	public static final String LAYOUT_OBJECT_LAYOUT_ID_FIELD = "layoutId";
	public static final String LAYOUT_OBJECT_OBJECT_ID_FIELD = "objectId";
	public static final String LAYOUT_OBJECT_XCOORD_FIELD = "xCoord";
	public static final String LAYOUT_OBJECT_YCOORD_FIELD = "yCoord";
	public static final String LAYOUT_OBJECT_SCALE_FIELD = "scale";
	public static final String LAYOUT_OBJECT_ROTATION_FIELD = "rotation";
	public static final String LAYOUT_OBJECT_MOVABLE_FIELD = "movable";
	public static final String LAYOUT_OBJECT_SHAKABLE_FIELD = "shakable";
	public static final String LAYOUT_OBJECT_FALLABLE_FIELD = "fallable";
	public static final String LAYOUT_OBJECT_FLIPH_FIELD = "flipHoriz";

	public static final String SAND_TABLE_NAME = "ZenSand";
	public static final String SAND_NAME_FIELD = "name";
	public static final String SAND_DESC_FIELD = "desc";
	public static final String SAND_IMG_RESOURCE_FIELD = "resource";

	public static final String FRAME_TABLE_NAME = "ZenFrame";
	public static final String FRAME_NAME_FIELD = "name";
	public static final String FRAME_DESC_FIELD = "desc";
	public static final String FRAME_IMG_RESOURCE_FIELD = "resource";

	private final String TAG = "ZenDbAdapter";
	private SQLiteDatabase db;

	/**
	 * The adapter does not open the database; it uses the handle it is given, and close() closes
	 * that shared handle.
	 */
	public ZenDbAdapter(SQLiteDatabase db) {
		this.db = db;
	}

	public void close() {
		db.close();
	}

	/**
	 * Seeded categories are stored with parent -1, so any parentId below 1 skips the filter and
	 * returns every category.
	 */
	public Cursor getCategoryListCursor(long parentId) {
		String columns[] = new String[]{ID_FIELD, CATEGORY_NAME_FIELD, CATEGORY_DESC_FIELD, CATEGORY_IMG_RESOURCE_FIELD};
		String selection = null;
		// parentId < 1 will return all categories
		if(parentId > 0)
			selection = CATEGORY_PARENT_FIELD+"="+parentId;
		return db.query(CATEGORY_TABLE_NAME, columns, selection, null, null, null, null);

	}

	/**
	 * The id is a long concatenated into the selection, so it can only produce a numeric
	 * comparison; an unknown category gives an empty cursor.
	 */
	public Cursor getObjectListCursor(long categoryId) {
		String columns[] = new String[]{ID_FIELD, OBJECT_NAME_FIELD, OBJECT_DESC_FIELD, OBJECT_IMG_RESOURCE_FIELD, OBJECT_SHADOW_TYPE_FIELD};
		String selection = OBJECT_CATEGORY_FIELD+"="+categoryId;

		return db.query(OBJECT_TABLE_NAME, columns, selection, null, null, null, null);

	}

	/**
	 * Matches on the primary key, so the cursor holds at most one row.
	 */
	public Cursor getObjectCursor(long objId) {
		String columns[] = new String[]{ID_FIELD, OBJECT_NAME_FIELD, OBJECT_DESC_FIELD, OBJECT_IMG_RESOURCE_FIELD, OBJECT_SHADOW_TYPE_FIELD};
		String selection = ID_FIELD+"="+objId;

		return db.query(OBJECT_TABLE_NAME, columns, selection, null, null, null, null);
	}

	/**
	 * Matches on the primary key, so the cursor holds at most one row; the frame column may be
	 * null because insertLayout never sets it.
	 */
	public Cursor getLayoutCursor(long layoutId) {
		String columns[] = new String[]{ID_FIELD, LAYOUT_NAME_FIELD, LAYOUT_DESC_FIELD, LAYOUT_SAND_FIELD, LAYOUT_FRAME_FIELD, LAYOUT_TYPE_FIELD};
		String selection = ID_FIELD+"="+layoutId;

		return db.query(LAYOUT_TABLE_NAME, columns, selection, null, null, null, null);
	}

	/**
	 * Matches on the primary key, so the cursor holds at most one row.
	 */
	public Cursor getLayoutObjectCursor(long layoutObjId) {
		String columns[] = new String[]{ID_FIELD, LAYOUT_OBJECT_LAYOUT_ID_FIELD, LAYOUT_OBJECT_OBJECT_ID_FIELD, LAYOUT_OBJECT_XCOORD_FIELD, LAYOUT_OBJECT_YCOORD_FIELD, LAYOUT_OBJECT_SCALE_FIELD, LAYOUT_OBJECT_ROTATION_FIELD, LAYOUT_OBJECT_MOVABLE_FIELD, LAYOUT_OBJECT_SHAKABLE_FIELD, LAYOUT_OBJECT_FALLABLE_FIELD, LAYOUT_OBJECT_FLIPH_FIELD};
		String selection = ID_FIELD+"="+layoutObjId;

		return db.query(LAYOUT_OBJECT_TABLE_NAME, columns, selection, null, null, null, null);
	}

	/**
	 * @param layoutId
	 * @return Cursor to the rows with LAYOUT_OBJECT_LAYOUT_ID_FIELD=layoutId
	 */
	public Cursor getLayoutObjectListCursor(long layoutId) {
		String columns[] = new String[]{ID_FIELD, LAYOUT_OBJECT_LAYOUT_ID_FIELD, LAYOUT_OBJECT_OBJECT_ID_FIELD, LAYOUT_OBJECT_XCOORD_FIELD, LAYOUT_OBJECT_YCOORD_FIELD, LAYOUT_OBJECT_SCALE_FIELD, LAYOUT_OBJECT_ROTATION_FIELD, LAYOUT_OBJECT_MOVABLE_FIELD, LAYOUT_OBJECT_SHAKABLE_FIELD, LAYOUT_OBJECT_FALLABLE_FIELD, LAYOUT_OBJECT_FLIPH_FIELD};
		// Every object placed in the given layout, in no guaranteed order since no sort is passed.
		String selection = LAYOUT_OBJECT_LAYOUT_ID_FIELD+"="+layoutId;

		return db.query(LAYOUT_OBJECT_TABLE_NAME, columns, selection, null, null, null, null);
	}

	/**
	 * @param sandId
	 * @return Cursor to the row with ID_FIELD=sandId
	 */
	public Cursor getSandCursor(long sandId) {
		String columns[] = new String[]{ID_FIELD, SAND_NAME_FIELD, SAND_DESC_FIELD, SAND_IMG_RESOURCE_FIELD};
		String selection = ID_FIELD+"="+sandId;

		return db.query(SAND_TABLE_NAME, columns, selection, null, null, null, null);
	}


	/**
	 * Return a Cursor over the list of Layouts found in the database
	 * @return Cursor over all Layouts, newest first
	 */    
	public Cursor getDesignListCursor() {
		String columns[] = new String[]{ID_FIELD, LAYOUT_NAME_FIELD, LAYOUT_DESC_FIELD, LAYOUT_SAND_FIELD, LAYOUT_FRAME_FIELD, LAYOUT_TYPE_FIELD};
		// Ids are autoincrement, so sorting by id descending puts the most recently inserted
		// layout first.
		return db.query(LAYOUT_TABLE_NAME, columns, null, null, null, null, ID_FIELD + " DESC");
	}

	/**
	 * Same query and ordering as getDesignListCursor.
	 */
	public Cursor getLayoutListCursor() {
		return getDesignListCursor();
	}

	/**
	 * Insert a new layout into the database
	 * @param layoutName, Name of the layout
	 * @param layoutDesc, Description of the Layout
	 * @param sandId ID of the Sand on which this Layout will be displayed
	 */
	public long insertLayout(String layoutName, String layoutDesc, long sandId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(LAYOUT_NAME_FIELD, layoutName);
		initialValues.put(LAYOUT_DESC_FIELD, layoutDesc);
		initialValues.put(LAYOUT_SAND_FIELD, sandId);
		//The initial layout type will always be 'user'.
		initialValues.put(LAYOUT_TYPE_FIELD, "user");

		// Returns the new row id, or -1 if the insert fails; no frame is stored, so that column
		// stays null.
		return db.insert(LAYOUT_TABLE_NAME, null, initialValues);
	}

	/**
	 * Adds the requested LayoutObject to the database
	 * @param layoutId
	 * @param objectId
	 * @param xCoord Normalized x (0 - 1) coordinate of layout object
	 * @param yCoord Normalized y (0 - 1) coordinate of layout object
	 * @param scale Percent scale of layout object
	 * @param rotation Angle in degrees of layout object
	 * @return the primary key for the layout_object, or -1 should it fail
	 * 
	 */
	public long insertLayoutObject(long layoutId, long objectId, float xCoord, float yCoord, int scale, int rotation, Boolean flipH) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(LAYOUT_OBJECT_LAYOUT_ID_FIELD, layoutId);
		initialValues.put(LAYOUT_OBJECT_OBJECT_ID_FIELD, objectId);
		initialValues.put(LAYOUT_OBJECT_XCOORD_FIELD, xCoord);
		initialValues.put(LAYOUT_OBJECT_YCOORD_FIELD, yCoord);

		initialValues.put(LAYOUT_OBJECT_SCALE_FIELD, scale);
		initialValues.put(LAYOUT_OBJECT_ROTATION_FIELD, rotation);
		// Flags are stored as the text "true"/"false", not integers, so readers must compare
		// strings.
		initialValues.put(LAYOUT_OBJECT_MOVABLE_FIELD, "true");
		initialValues.put(LAYOUT_OBJECT_SHAKABLE_FIELD, "false");
		// New user objects are fallable, unlike the seeded layout objects, which are stored with
		// fallable "false".
		initialValues.put(LAYOUT_OBJECT_FALLABLE_FIELD, "true");		
		// A null flipH throws here before anything is written.
		initialValues.put(LAYOUT_OBJECT_FLIPH_FIELD, flipH.toString());

		return db.insert(LAYOUT_OBJECT_TABLE_NAME, null, initialValues);
	}

	/**
	 * Update the Layout using the details provided. The Layout to be updated is
	 * specified using the layoutId, and it is altered to use the values passed
	 * in
	 * 
	 * @param layoutId, id of Layout to update
	 * @param layoutName, value to set Layout name to
	 * @param layoutDesc, value to set Layout description to
	 * @return true if the Layout was successfully updated, false otherwise
	 */
	public boolean updateLayout(long layoutId, String layoutName, String layoutDesc) {
		// An empty name is refused without touching the database; a null name throws instead of
		// returning false.
		if(layoutName.length() < 1)
			return false;

		ContentValues args = new ContentValues();
		args.put(LAYOUT_NAME_FIELD, layoutName);
		args.put(LAYOUT_DESC_FIELD, layoutDesc);

		// Succeeds only when exactly one row changed, so an unknown layoutId returns false.
		return db.update(LAYOUT_TABLE_NAME, args, ID_FIELD + "=?", new String[] { Long.toString(layoutId)}) == 1;
	}

	public boolean deleteLayout(long layoutId) {
		int rowsAffectedInLayouts;	
		rowsAffectedInLayouts = db.delete(LAYOUT_TABLE_NAME, ID_FIELD + "=?", new String[] { Long.toString(layoutId)});

		// Child layout objects are removed only after the layout row itself is gone, so an unknown
		// id leaves the layout object table untouched.
		if(rowsAffectedInLayouts == 1)	{
			//Delete any layout objects associated with the design as well		
			db.delete(LAYOUT_OBJECT_TABLE_NAME, LAYOUT_OBJECT_LAYOUT_ID_FIELD + "=?", new String[] { Long.toString(layoutId)});

			return true;
		}

		return false;
	}

	/**
	 * Counts every layout, delivered and user alike.
	 */
	public int getLayoutCount() {
		Cursor cursor = getLayoutListCursor();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
