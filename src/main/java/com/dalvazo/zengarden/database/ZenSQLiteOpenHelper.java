/*
 * Creates the SQLite database that ZenDbAdapter reads, fills it with starter data and brings older
 * databases up to the current version. The platform calls onCreate for a new database; it builds
 * the six tables and then runs every data step in version order. For an older database it calls
 * onUpgrade, which runs only the steps after the stored version. Starter rows come from app
 * resources found by composed names such as "rock_3". Objects are linked to a category by looking
 * up the category's name, so each category row must be inserted before its objects.
 */
package com.dalvazo.zengarden.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.dalvazo.zengarden.R;

/**
 * Inits database for use by the Android App. 
 * 
 * @see ZenDbAdapter
 *
 */
public class ZenSQLiteOpenHelper extends SQLiteOpenHelper {

	private final String TAG = "ZenSQLiteOpenHelper";
	private static final String DB_NAME = "ZenGarden.sqlite";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade with
	 * the stored value as oldVersion when it is lower; raising it means adding a step to both
	 * onCreate and onUpgrade.
	 */
	private static final int DB_VERSION = 7; //current version desired by the app
	/**
	 * The resources and package name are kept so the insert steps can call getIdentifier with
	 * names built at run time.
	 */
	private final Context mContext;
	private Resources mResources;
	private String mPackageName;

	/**
	 * Nothing is opened here; SQLiteOpenHelper opens the file on the first getWritableDatabase or
	 * getReadableDatabase call, and onCreate or onUpgrade run at that point.
	 */
	public ZenSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
		mResources = mContext.getResources();
		mPackageName = mContext.getPackageName();		
	}

	/**
	 * The order matters: insertV1Data writes layout objects and layouts before convertV1V6Tables
	 * adds flipHoriz (those rows get its default 'false') and sets layouts 1 to 3 to 'user'.
	 * insertV5Data's rename matches only rows that still have the old statues name, so on a new
	 * database it changes nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Build the version 1 database, then apply every later version step in order
		createV1Tables(db);
		insertV1Data(db);
		insertV2Data(db);
		insertV3Data(db);
		insertV4Data(db);
		insertV5Data(db);
		convertV1V6Tables(db);		
		insertV7Data(db);
	}

	/**
	 * The cases have no breaks, so each case runs its own step and every step after it. For
	 * example, oldVersion 4 runs insertV5Data, convertV1V6Tables and insertV7Data, and oldVersion
	 * 6 runs only insertV7Data. Any other value, including the current version 7, reaches default
	 * and changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Cases fall through so every step after oldVersion is applied
		switch(oldVersion) {
		case 1:
			insertV2Data(db);
		case 2:
			insertV3Data(db);
		case 3:
			insertV4Data(db);
		case 4:
			insertV5Data(db);
		case 5:
			convertV1V6Tables(db);	
		case 6:
			insertV7Data(db);	
		default:
			break;	
		}
	}

	/**
	 * Creates tables for version one of the database
	 * @param db database to create the tables in
	 * 
	 */
	private void createV1Tables(SQLiteDatabase db) {

		// Each create method drops its table first, so calling this on a database that already has
		// data would erase it; onCreate is its only caller.
		createSandTable(db);
		createFrameTable(db);
		createObjectTable(db);
		createCategoryTable(db);
		createLayoutTable(db);
		createLayoutObjectTable(db);
	}        

	/**
	 * Convert v1 tables to database version 6
	 * Add flipHoriz field to ZenLayoutObject
	 * Sets the type of layouts 1, 2 and 3 to 'user'
	 * @param db
	 */
	private void convertV1V6Tables(SQLiteDatabase db) {

		// The not null column needs a default so that rows already in the table get 'false';
		// ZenDbAdapter.insertLayoutObject writes this column and fails on a table without it.
		db.execSQL("alter table "+ ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME + " add column " + 
				ZenDbAdapter.LAYOUT_OBJECT_FLIPH_FIELD + " text not null default 'false';");

		// Replaces the 'delivered' type that insertV1Data gave these rows. On a new table
		// autoincrement ids start at 1, so these are the first three layouts that were inserted.
		db.execSQL("update "  + ZenDbAdapter.LAYOUT_TABLE_NAME +
				" set " + ZenDbAdapter.LAYOUT_TYPE_FIELD + " = '" +"user' " +
				" where " + ZenDbAdapter.ID_FIELD +" IN (1,2,3);");
	}


	private void createSandTable(SQLiteDatabase db) {
		String createSandTable;

		// Dropping first lets creation succeed even when a table of that name is already there.
		db.execSQL("drop table if exists " + ZenDbAdapter.SAND_TABLE_NAME + ";");
		createSandTable = "create table " + ZenDbAdapter.SAND_TABLE_NAME + " (";
		createSandTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";
		createSandTable += ZenDbAdapter.SAND_NAME_FIELD + " text,";
		createSandTable += ZenDbAdapter.SAND_DESC_FIELD + " text,";
		createSandTable += ZenDbAdapter.SAND_IMG_RESOURCE_FIELD + " text not null";
		createSandTable += ");";
		db.execSQL(createSandTable);
	}

	private void createFrameTable(SQLiteDatabase db) {
		String createFrameTable;

		db.execSQL("drop table if exists " + ZenDbAdapter.FRAME_TABLE_NAME + ";");
		createFrameTable = "create table " + ZenDbAdapter.FRAME_TABLE_NAME + " (";
		// The frame table has only name and resource columns besides the id; no desc column is
		// created.
		createFrameTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";		
		createFrameTable += ZenDbAdapter.FRAME_NAME_FIELD + " text,";		
		createFrameTable += ZenDbAdapter.FRAME_IMG_RESOURCE_FIELD + " text not null";
		createFrameTable += ");";
		db.execSQL(createFrameTable);
	}

	private void createObjectTable(SQLiteDatabase db) {
		String createObjectTable;

		db.execSQL("drop table if exists " + ZenDbAdapter.OBJECT_TABLE_NAME + ";");
		createObjectTable = "create table " + ZenDbAdapter.OBJECT_TABLE_NAME + " (";
		createObjectTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";		
		createObjectTable += ZenDbAdapter.OBJECT_NAME_FIELD + " text,";		
		createObjectTable += ZenDbAdapter.OBJECT_DESC_FIELD + " text,";		
		createObjectTable += ZenDbAdapter.OBJECT_IMG_RESOURCE_FIELD + " text not null,";
		createObjectTable += ZenDbAdapter.OBJECT_SHADOW_TYPE_FIELD + " text,";		
		// Holds the category row's _id, which bulkInsertObject finds from the category name.
		createObjectTable += ZenDbAdapter.OBJECT_CATEGORY_FIELD + " integer not null";		
		createObjectTable += ");";
		db.execSQL(createObjectTable);
	}

	private void createCategoryTable(SQLiteDatabase db) {
		String createCatTable;

		db.execSQL("drop table if exists " + ZenDbAdapter.CATEGORY_TABLE_NAME + ";");
		createCatTable = "create table " + ZenDbAdapter.CATEGORY_TABLE_NAME + " (";
		createCatTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";
		createCatTable += ZenDbAdapter.CATEGORY_NAME_FIELD + " text not null,";		
		createCatTable += ZenDbAdapter.CATEGORY_DESC_FIELD + " text,";		
		createCatTable += ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD + " text,";
		// Nullable; the seed steps store -1 for top-level categories, and
		// ZenDbAdapter.getCategoryListCursor returns all categories for any parentId below 1.
		createCatTable += ZenDbAdapter.CATEGORY_PARENT_FIELD + " integer";		
		createCatTable += ");";
		db.execSQL(createCatTable);
	}

	private void createLayoutTable(SQLiteDatabase db) {
		String createLayoutTable;

		db.execSQL("drop table if exists " + ZenDbAdapter.LAYOUT_TABLE_NAME + ";");
		createLayoutTable = "create table " + ZenDbAdapter.LAYOUT_TABLE_NAME + " (";
		createLayoutTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";
		createLayoutTable += ZenDbAdapter.LAYOUT_NAME_FIELD + " text not null,";
		createLayoutTable += ZenDbAdapter.LAYOUT_DESC_FIELD + " text,";		
		createLayoutTable += ZenDbAdapter.LAYOUT_SAND_FIELD + " integer not null,";
		createLayoutTable += ZenDbAdapter.LAYOUT_FRAME_FIELD + " integer,";				
		// Required; seed layouts get 'delivered' and ZenDbAdapter.insertLayout writes 'user'.
		createLayoutTable += ZenDbAdapter.LAYOUT_TYPE_FIELD + " text not null";		
		createLayoutTable += ");";
		db.execSQL(createLayoutTable);
	}

	private void createLayoutObjectTable(SQLiteDatabase db) {
		String createLayoutObjTable;

		db.execSQL("drop table if exists " + ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME + ";");
		createLayoutObjTable = "create table " + ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME + " (";
		createLayoutObjTable += ZenDbAdapter.ID_FIELD + " integer primary key autoincrement not null,";
		// No foreign keys are declared, so SQLite does not check layout or object ids, and
		// ZenDbAdapter.deleteLayout removes a layout's objects itself.
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_LAYOUT_ID_FIELD + " integer not null,";
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD + " integer not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD + " real not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD + " real not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_SCALE_FIELD + " integer not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_ROTATION_FIELD + " integer not null,";		
		// Flags are stored as the text "true" or "false", not as integers.
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_MOVABLE_FIELD + " text not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_SHAKABLE_FIELD + " text not null,";		
		createLayoutObjTable += ZenDbAdapter.LAYOUT_OBJECT_FALLABLE_FIELD + " text not null";		
		// No flipHoriz column here; convertV1V6Tables adds it.
		createLayoutObjTable += ");";
		db.execSQL(createLayoutObjTable);
	}

	/**
	 * The id arrays are indexed by the resource number (sandId[2] for sand_2), so index 0 of
	 * sandId, layoutId and layoutSand is never written and stays 0. A missing sand_i_name or
	 * layout string makes getString throw Resources.NotFoundException, which the SQLException
	 * catch does not handle.
	 */
	private void insertV1Data(SQLiteDatabase db) {
		try {
			/* Sand data */
			long sandId[] = new long[5];
			long layoutId[] = new long[8];
			long layoutSand[] = new long[8];
			long rockObjId[], flowerObjId[], miscObjId[];

			ContentValues initialValues;

			int i;
			int drawable_resource, id_resource, name_resource, desc_resource;

			initialValues = new ContentValues();
			// Covers sand_1 to sand_4; getIdentifier returns 0 for a missing drawable, so that
			// sand is skipped and its sandId entry stays 0. The ContentValues is reused, but both
			// keys are rewritten on each pass.
			for(i=1; i<5; i++) {
				drawable_resource = mResources.getIdentifier("sand_"+i, "drawable", mPackageName);
				if(drawable_resource > 0) {
					id_resource = mResources.getIdentifier("sand_"+i+"_name", "string", mPackageName);
					initialValues.put(ZenDbAdapter.SAND_NAME_FIELD, mResources.getString(id_resource));
					initialValues.put(ZenDbAdapter.SAND_IMG_RESOURCE_FIELD, "sand_"+ i);
					sandId[i] = db.insert(ZenDbAdapter.SAND_TABLE_NAME, null, initialValues);

				}

			}

			/* Object Categories */
			initialValues = new ContentValues();
			// These category names are what bulkInsertObject searches for, so all six rows must
			// exist before the object inserts below.
			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_rocks_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_rocks_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "rocks_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);		

			// The same ContentValues is reused; all four keys are overwritten, so nothing carries
			// over from the previous category.
			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_statues_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_statues_desc));			
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "statues_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_plants_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_plants_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "plants_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);


			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_flowers_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_flowers_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "flowers_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_leaves_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_leaves_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "leaves_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_misc_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_misc_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "misc_category_icon");
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			/* OBJECTS */
			/* rock objects */
			rockObjId = bulkInsertObject(db, "rock_", 1, 13, "perspective", mResources.getString(R.string.category_rocks_name));

			/* statue objects */
			bulkInsertObject(db, "statue_", 1, 5, "perspective", mResources.getString(R.string.category_statues_name));

			/* plant objects */
			bulkInsertObject(db, "plant_", 1, 6, "perspective", mResources.getString(R.string.category_plants_name));
			//Adjust the shadow type for plant_6 
			initialValues = new ContentValues();
			// A fresh ContentValues holding only the shadow key, so the update changes just that
			// column of the row whose resource is "plant_6".
			initialValues.put(ZenDbAdapter.OBJECT_SHADOW_TYPE_FIELD, "drop");			
			db.update(ZenDbAdapter.OBJECT_TABLE_NAME, initialValues, ZenDbAdapter.OBJECT_IMG_RESOURCE_FIELD+"=?",  new String[] { "plant_6" });

			/* flower objects */
			flowerObjId = bulkInsertObject(db, "flower_", 1, 3, "drop", mResources.getString(R.string.category_flowers_name));

			/* leaf objects */
			bulkInsertObject(db, "leaf_", 1, 5, "drop", mResources.getString(R.string.category_leaves_name));

			/* misc objects */
			miscObjId = bulkInsertObject(db, "misc_", 1, 3, "perspective", mResources.getString(R.string.category_misc_name));



			/* Layouts */
			initialValues.clear();

			//Ensures that correct Sand is set
			layoutSand[1] = sandId[1];
			// Chooses the sand for layout i. For example, layout 2 uses sandId[3]; if sand_3 was
			// skipped, the layout gets sand 0.
			layoutSand[2] = sandId[3];
			layoutSand[3] = sandId[2];
			layoutSand[4] = sandId[1];
			layoutSand[5] = sandId[2];
			layoutSand[6] = sandId[3];
			layoutSand[7] = sandId[4];


			// Layouts 1 to 7 are inserted only when both name and desc strings exist; a skipped
			// layout keeps layoutId 0, and a failed insert stores -1.
			for(i=1; i<8; i++) {
				name_resource = mResources.getIdentifier("layout_"+i+"_name", "string", mPackageName);
				desc_resource = mResources.getIdentifier("layout_"+i+"_desc", "string", mPackageName);
				if(name_resource > 0 && desc_resource > 0) {
					initialValues.put(ZenDbAdapter.LAYOUT_NAME_FIELD, mResources.getString(name_resource));
					initialValues.put(ZenDbAdapter.LAYOUT_DESC_FIELD, mResources.getString(desc_resource));
					initialValues.put(ZenDbAdapter.LAYOUT_SAND_FIELD, layoutSand[i]);
					initialValues.put(ZenDbAdapter.LAYOUT_TYPE_FIELD, "delivered");
					layoutId[i] =  db.insert(ZenDbAdapter.LAYOUT_TABLE_NAME, null, initialValues);
				}
			}

			/* Layout_Object */
			initialValues.clear();
			//Set common properties
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_SCALE_FIELD, 100);
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_ROTATION_FIELD, 0);
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_MOVABLE_FIELD, "true");
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_SHAKABLE_FIELD, "false");
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_FALLABLE_FIELD, "false");
			//layout_1
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_LAYOUT_ID_FIELD, layoutId[1]);
			// Arrays from bulkInsertObject start at the range's lower limit, so rockObjId[5] is
			// rock_6; it is -1 if that drawable is missing.
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, rockObjId[5]);
			// Coordinates are fractions of the garden, from 0 to 1.
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.052);
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.078);

			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

			// The layout id set above carries over, so this row and the next also belong to layout
			// 1.
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, rockObjId[6]);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.177);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.197);		
			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, rockObjId[7]);
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.385);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.484);		
			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

			//layout_2		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_LAYOUT_ID_FIELD, layoutId[2]);
			// flowerObjId[1] is flower_2.
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, flowerObjId[1]);
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.156);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.522);		
			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

			//layout_3
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_LAYOUT_ID_FIELD, layoutId[3]);
			// miscObjId[0] is misc_1 and miscObjId[1] is misc_2.
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, miscObjId[0]);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.65);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.500);		
			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_OBJECT_ID_FIELD, miscObjId[1]);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_XCOORD_FIELD, 0.25);		
			initialValues.put(ZenDbAdapter.LAYOUT_OBJECT_YCOORD_FIELD, 0.500);		
			db.insert(ZenDbAdapter.LAYOUT_OBJECT_TABLE_NAME, null, initialValues);

		}
		catch(SQLException e) {
			// The rest of this step is skipped, but rows already written stay, and onCreate goes
			// on with the next step.
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Ranges are inclusive and split wherever the shadow type changes; for example, 21 to 21
	 * inserts only rock_21.
	 */
	private void insertV2Data(SQLiteDatabase db) {
		try{
			/* Version 1 to Version 2
			 * rock_14 .. 18 = pers; 19 .. 20 = drop; 21 = pers; 22 = none; 23 = pers; 24 .. 27 = none
			 * plant_7 .. 8  = drop
			 * flower_4 .. 22 = drop
			 * leaf_6 .. 12  = drop
			 * misc_4 = pers
			 * 
			 */
			bulkInsertObject(db, "rock_", 14, 18, "perspective", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "rock_", 19, 20, "drop", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "rock_", 21, 21, "perspective", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "rock_", 22, 22, "none", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "rock_", 23, 23, "perspective", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "rock_", 24, 27, "none", mResources.getString(R.string.category_rocks_name));
			bulkInsertObject(db, "plant_", 7, 8, "drop", mResources.getString(R.string.category_plants_name));
			bulkInsertObject(db, "flower_", 4, 22, "drop", mResources.getString(R.string.category_flowers_name));
			bulkInsertObject(db, "leaf_", 6, 12, "drop", mResources.getString(R.string.category_leaves_name));
			bulkInsertObject(db, "misc_", 4, 4, "perspective", mResources.getString(R.string.category_misc_name));
		}
		catch(SQLException e) {
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * db.insert reports failure by returning -1, not by throwing; if the category row is missing,
	 * bulkInsertObject finds no id and inserts no kids objects.
	 */
	private void insertV3Data(SQLiteDatabase db) {
		try{
			/* Version 2 to Version 3
			 * a new kids category and kids_* objects in that category
			 * 
			 */
			ContentValues initialValues = new ContentValues();

			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_kids_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_kids_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "kids_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			bulkInsertObject(db, "kids_", 1, 7, "perspective", mResources.getString(R.string.category_kids_name));
		}
		catch(SQLException e) {
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	private void insertV4Data(SQLiteDatabase db) {
		try{
			/* Version 3 to Version 4
			 * plant_9 .. 14 = pers
			 * 
			 */			
			bulkInsertObject(db, "plant_", 9, 14, "perspective", mResources.getString(R.string.category_plants_name));
		}
		catch(SQLException e) {
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	private void insertV5Data(SQLiteDatabase db) {
		try{
			/*
			 * Renames the statues category from its old name
			 * Version 4 to Version 5
			 * statue_6 .. 15 = pers
			 * 
			 */
			ContentValues cv = new ContentValues();
			// Renaming to the current name must come before the insert below, which finds the
			// category by that current name.
			cv.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_statues_name));
			cv.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_statues_desc));
			db.update(ZenDbAdapter.CATEGORY_TABLE_NAME, cv, ZenDbAdapter.CATEGORY_NAME_FIELD+"=?",  new String[] { mResources.getString(R.string.category_statues_name_old)});

			// Adds statue_6 to statue_15 to the renamed category.
			bulkInsertObject(db, "statue_", 6, 15, "perspective", mResources.getString(R.string.category_statues_name));
		}
		catch(SQLException e) {
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	private void insertV7Data(SQLiteDatabase db) {
		try{
			/*
			 * seasonal category and seasonal_* objects
			 */
			ContentValues initialValues = new ContentValues();

			initialValues.put(ZenDbAdapter.CATEGORY_NAME_FIELD, mResources.getString(R.string.category_seasonal_name));
			initialValues.put(ZenDbAdapter.CATEGORY_DESC_FIELD, mResources.getString(R.string.category_seasonal_desc));
			initialValues.put(ZenDbAdapter.CATEGORY_IMG_RESOURCE_FIELD, "seasonal_category_icon");				
			initialValues.put(ZenDbAdapter.CATEGORY_PARENT_FIELD, -1);
			db.insert(ZenDbAdapter.CATEGORY_TABLE_NAME, null, initialValues);

			// The seasonal range starts at seasonal_2; each call covers the numbers that share one
			// shadow type.
			bulkInsertObject(db, "seasonal_", 2, 2, "none", mResources.getString(R.string.category_seasonal_name));
			bulkInsertObject(db, "seasonal_", 3, 5, "perspective", mResources.getString(R.string.category_seasonal_name));
			bulkInsertObject(db, "seasonal_", 6, 6, "none", mResources.getString(R.string.category_seasonal_name));
			bulkInsertObject(db, "seasonal_", 7, 7, "perspective", mResources.getString(R.string.category_seasonal_name));
			bulkInsertObject(db, "seasonal_", 8, 10, "none", mResources.getString(R.string.category_seasonal_name));
		}
		catch(SQLException e) {
			Toast.makeText(mContext, "Internal Error loading database", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns -1 when the drawable does not exist. db.insert also returns -1 on failure, so
	 * callers cannot tell the two apart. bulkInsertObject passes null name and desc, which those
	 * columns allow.
	 */
	private long insertObject(SQLiteDatabase db, String name, String desc, String imgResourceFile, String shadowType, long categoryId) {
		int drawable_resource;
		ContentValues initialValues;

		drawable_resource = mResources.getIdentifier(imgResourceFile, "drawable", mPackageName);
		//getIdentifier returns 0 when the drawable does not exist
		if(drawable_resource <= 0)
			return -1;

		initialValues = new ContentValues();		
		initialValues.put(ZenDbAdapter.OBJECT_NAME_FIELD, name);
		initialValues.put(ZenDbAdapter.OBJECT_DESC_FIELD, desc);		
		initialValues.put(ZenDbAdapter.OBJECT_IMG_RESOURCE_FIELD, imgResourceFile);
		initialValues.put(ZenDbAdapter.OBJECT_SHADOW_TYPE_FIELD, shadowType);		
		initialValues.put(ZenDbAdapter.OBJECT_CATEGORY_FIELD, categoryId);								
		return db.insert(ZenDbAdapter.OBJECT_TABLE_NAME, null, initialValues);
	}

	/**
	 * Returns one id per number, in order: 14 to 18 gives an array of 5 with rock_14 at index 0.
	 * If the category is not found, the array is returned with every entry 0. An upper limit more
	 * than one below the lower limit gives a negative size and throws NegativeArraySizeException.
	 */
	private long[] bulkInsertObject(SQLiteDatabase db, String imgPrefix, int lowerLimit, int upperLimit, String shadowType, String categoryName){
		long objId[];		
		objId = new long[upperLimit - lowerLimit + 1];
		String imgResourceFile;

		//get the category Id
		String columns[] = new String[]{ZenDbAdapter.ID_FIELD};
		String selection = ZenDbAdapter.CATEGORY_NAME_FIELD+"=?";
		long categoryId;
		// The name is passed as a bound argument; if several categories share the name, the first
		// row returned is used.
		Cursor cursor = db.query(ZenDbAdapter.CATEGORY_TABLE_NAME, columns, selection, new String[] {categoryName}, null, null, null);
		if(!cursor.moveToFirst()) {	
			cursor.close();
			return objId;
		} 
		categoryId = cursor.getLong(cursor.getColumnIndexOrThrow(ZenDbAdapter.ID_FIELD));
		cursor.close();


		for(int i=lowerLimit; i<=upperLimit; i++) {
			imgResourceFile = imgPrefix + Integer.toString(i);
			// Entry i - lowerLimit holds the new row id, or -1 when the drawable is missing or the
			// insert fails.
			objId[i-lowerLimit] = insertObject(db, null, null, imgResourceFile, shadowType, categoryId);
		}
		return objId;
	}
}
