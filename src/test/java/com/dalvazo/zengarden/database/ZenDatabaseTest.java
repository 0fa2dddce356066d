/*
 * Checks the garden's database at the SQL level. A file rolled back to version 6, without the
 * seasonal category and objects, must be raised to version 7 with them restored and a user's
 * design kept. The adapter must refuse an empty name or an unknown design and leave every row
 * unchanged.
 */
package com.dalvazo.zengarden.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalvazo.zengarden.ZenGardenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenDatabaseTest {

	private final ZenGardenApplication app = (ZenGardenApplication) RuntimeEnvironment.getApplication();

	@Test
	public void openingAVersionSixDatabaseAddsTheLaterItemsAndKeepsItsDesigns() {
		long mine = app.getDbAdapter().insertLayout("Mine", "kept", 1);
		// The app is terminated so that the file can be reopened directly and changed before the
		// app creates its adapter again.
		app.onTerminate();

		// leave the database as version 6 had it: no seasonal category or objects yet
		String path = app.getDatabasePath("ZenGarden.sqlite").getPath();
		SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		old.delete("ZenObject", "resource like 'seasonal%'", null);
		old.delete("ZenObjectCategory", "name = 'Seasonal'", null);
		old.setVersion(6);
		old.close();

		// Recreating the app opens the version 6 file, which must run the upgrade: 8 categories
		// and 110 objects again, 9 of them seasonal.
		app.onCreate();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(7, db.getVersion());
		assertEquals(8, DatabaseUtils.queryNumEntries(db, "ZenObjectCategory"));
		assertEquals(110, DatabaseUtils.queryNumEntries(db, "ZenObject"));
		assertEquals(9, DatabaseUtils.queryNumEntries(db, "ZenObject", "resource like 'seasonal%'"));
		db.close();
		Cursor design = app.getDbAdapter().getLayoutCursor(mine);
		design.moveToFirst();
		assertEquals("Mine", design.getString(design.getColumnIndexOrThrow("name")));
	}

	@Test
	public void anEmptyNameOrAnUnknownDesignChangesNothing() {
		ZenDbAdapter designs = app.getDbAdapter();
		// Design 1 is the shipped Stepping Stones with three objects; the refused rename and the
		// delete of id 99 must leave it, and the count of seven designs, as they were.
		assertFalse(designs.updateLayout(1, "", "no name"));
		Cursor first = designs.getLayoutCursor(1);
		first.moveToFirst();
		assertEquals("Stepping Stones", first.getString(first.getColumnIndexOrThrow("name")));

		assertFalse(designs.deleteLayout(99));
		assertEquals(7, designs.getLayoutCount());
		assertEquals(3, designs.getLayoutObjectListCursor(1).getCount());
	}
}
