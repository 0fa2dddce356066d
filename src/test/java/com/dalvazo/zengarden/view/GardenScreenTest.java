/*
 * Drives the garden screen through touch, menu, selector and sensor input, and checks the results
 * on rendered pixels or on the design's objects. Raking is measured on a column of sand by
 * linesAcross and darkness, so tool choice, locking, the scale bar and shaking each show up as a
 * count of lines or a fraction of darkness. Other tests cover the first start's seeded database
 * and splash, which design opens, the object menu's six actions, the Show_Icons setting and
 * quitting.
 */
package com.dalvazo.zengarden.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.object.Coordinates;
import com.dalvazo.zengarden.object.ZenObject;
import com.dalvazo.zengarden.activity.GardenActivity;
import com.dalvazo.zengarden.tool.ToolStroke;
import com.dalvazo.zengarden.tool.ZenTool;
import com.dalvazo.zengarden.touch.TouchPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public class GardenScreenTest extends GardenTestCase {

	private static final int MENU_QUIT = Menu.FIRST;
	private static final int MENU_OBJECTS = Menu.FIRST + 10;
	private static final int MENU_TOOLS = Menu.FIRST + 11;
	/**
	 * SAND_COLOUR is the untouched sand pixel that darkness measures against; TOOL_COLOUR is the
	 * exact pixel toolShown looks for while a tool is drawn.
	 */
	private static final int SAND_COLOUR = 0xfff2ecdc;
	private static final int TOOL_COLOUR = 0xff5a3a1a;

	@Test
	public void startSeedsTheDatabaseAndHidesTheSplashAfterFourSeconds() {
		gardenController = Robolectric.buildActivity(GardenActivity.class).setup();
		garden = gardenController.get();
		View splash = garden.findViewById(R.id.splash);
		assertEquals(View.VISIBLE, splash.getVisibility());
		idle(4000);
		assertEquals(View.GONE, splash.getVisibility());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ZenGarden.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// A first start must seed 4 sands, 8 object categories, 110 objects and 7 designs.
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "ZenSand"));
		assertEquals(8, DatabaseUtils.queryNumEntries(db, "ZenObjectCategory"));
		assertEquals(110, DatabaseUtils.queryNumEntries(db, "ZenObject"));
		assertEquals(7, DatabaseUtils.queryNumEntries(db, "ZenLayout"));
		db.close();
	}

	@Test
	public void gardenOpensTheRememberedDesignElseTheDefaultOne() {
		startGarden();
		// With no remembered option, design 1 with three objects opens; after option 2 is stored,
		// a fresh start must open design 2.
		assertEquals(1, design().getId());
		assertEquals(3, design().numObjects());
		gardenController.pause().stop().destroy();

		app.getPreferences().setLastGardenOption(2);
		startGarden();
		assertEquals(2, design().getId());
		assertEquals(1, design().numObjects());
		// design 2 lies on the grey gravel
		assertEquals(0xffa8a8a0, render(garden.getSandView()).getPixel(160, 100));
	}

	@Test
	public void rakingLeavesTheToolsLinesOnSandThatFillsTheView() {
		startGarden();
		SandView sand = garden.getSandView();
		assertEquals(sand.getWidth(), design().getSandBitmap().getWidth());
		assertEquals(sand.getHeight(), design().getSandBitmap().getHeight());
		// The bottom-right pixel being sand shows that the sand bitmap covers the whole view.
		assertEquals(SAND_COLOUR, render(sand).getPixel(sand.getWidth() - 1, sand.getHeight() - 1));

		// The finger stays down after drag, so the tool must stay drawn until the separate up
		// event; the default tool then leaves 5 lines between rows 150 and 250.
		long down = drag(40, 200, 280, 200, false);
		assertTrue(toolShown());
		touch(MotionEvent.ACTION_UP, 280, 200, down);
		assertFalse(toolShown());
		assertEquals(5, linesAcross(160, 150, 250));

		setPreference("Tool_Enabled", false);
		drag(40, 350, 280, 350, false);
		assertFalse(toolShown());

		// a stroke that has not moved yet has no paths
		assertTrue(new ToolStroke(new TouchPoint(40f, 200f, 1f, 0L), new ZenTool(garden)).getFullPathSet()[2].isEmpty());
	}

	@Test
	public void toolPickedFromTheListRakesTheNextDrag() {
		startGarden();
		garden.findViewById(R.id.tools_open).performClick();
		pick(garden, tools -> {
			AdapterView<?> list = tools.findViewById(R.id.tool_selector_list);
			// Six tools are listed; Large rake leaves 9 lines where the default left 5, and Stick
			// leaves a single line lower down.
			assertEquals(6, list.getCount());
			shadowOf(list).clickFirstItemContainingText("Large rake");
		});
		drag(40, 200, 280, 200, true);
		assertEquals(9, linesAcross(160, 150, 250));

		shadowOf(garden).clickMenuItem(MENU_TOOLS);
		pick(garden, tools -> shadowOf((AdapterView<?>) tools.findViewById(R.id.tool_selector_list)).clickFirstItemContainingText("Stick"));
		drag(40, 350, 280, 350, true);
		assertEquals(1, linesAcross(160, 320, 380));
	}

	@Test
	public void objectPickedThroughCategoryAndGridShowsOnTheGarden() {
		startGarden();
		garden.findViewById(R.id.object_open).performClick();
		pick(garden, categories -> {
			AdapterView<?> list = categories.findViewById(R.id.object_selector_list);
			assertEquals(8, list.getCount());
			shadowOf(list).clickFirstItemContainingText("Flowers");
			// The grid opens as a second selector, picked from inside the first, and its first
			// cell adds flower_1 as the fourth object.
			pick(categories, grid -> click(grid, R.id.object_selector_grid, 0));
		});
		assertEquals(4, design().numObjects());
		ZenObject flower = design().getObjects().get(3);
		assertEquals(R.drawable.flower_1, flower.getResourceId());
		Coordinates at = flower.getCoordinates();
		assertEquals(0xffe0509a, render(garden.getObjectView()).getPixel((int) at.getX() + 10, (int) at.getY() + 24));
	}

	@Test
	public void draggingMovesAnObjectButALockedOneStaysAndTheSandUnderItIsRaked() {
		startGarden();
		ZenObject rock = design().findObject(new Coordinates(20, 20));
		float x = rock.getCoordinates().getX(), y = rock.getCoordinates().getY();
		drag(20, 20, 120, 120, true);
		assertEquals(x + 100, rock.getCoordinates().getX(), 0.01f);
		assertEquals(y + 100, rock.getCoordinates().getY(), 0.01f);

		// Item 2 locks the rock; a drag across it must leave it in place and still rake the sand
		// beneath, 5 lines at column 130.
		shadowOf(objectMenu(120, 120)).clickOnItem(2);
		drag(110, 124, 250, 124, true);
		assertEquals(x + 100, rock.getCoordinates().getX(), 0.01f);
		assertEquals(5, linesAcross(130, 95, 155));
	}

	@Test
	public void objectMenuResizesFlipsLocksDeletesDuplicatesOrCancels() {
		startGarden();
		ZenObject rock = design().findObject(new Coordinates(20, 20));
		View icons = garden.findViewById(R.id.open_icons);
		View bar = garden.findViewById(R.id.scale_bar);

		AlertDialog menu = objectMenu(20, 20);
		// The clicks below use all six items: 0 scale, 1 flip, 2 lock or unlock, 3 delete, 4
		// duplicate, 5 cancel.
		assertEquals(6, shadowOf(menu).getItems().length);
		shadowOf(menu).clickOnItem(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.INVISIBLE, icons.getVisibility());
		((SeekBar) garden.findViewById(R.id.scale_seekbar)).setProgress(25);
		assertEquals(50, rock.getScale());
		assertEquals(24, rock.getWidth());
		// sand drawing is off while the bar is shown
		drag(40, 200, 280, 200, true);
		// No lines: the sand must not be raked while the scale bar is shown.
		assertEquals(0, linesAcross(160, 150, 250));
		garden.findViewById(R.id.scale_set_button).performClick();
		idle(10);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, icons.getVisibility());

		assertTrue(Color.alpha(rock.getBitmap().getPixel(2, 2)) > 0);
		shadowOf(objectMenu(10, 10)).clickOnItem(1);
		assertEquals(0, Color.alpha(rock.getBitmap().getPixel(2, 2)));

		shadowOf(objectMenu(10, 10)).clickOnItem(2);
		assertFalse(rock.isMovable());
		menu = objectMenu(10, 10);
		assertEquals("Unlock", shadowOf(menu).getItems()[2].toString());
		shadowOf(menu).clickOnItem(2);
		assertTrue(rock.isMovable());

		// Cancel leaves three objects; duplicate then adds a copy 25 px to the right with the same
		// scale of 50.
		shadowOf(objectMenu(10, 10)).clickOnItem(5);
		assertEquals(3, design().numObjects());
		shadowOf(objectMenu(10, 10)).clickOnItem(4);
		assertEquals(4, design().numObjects());
		ZenObject copy = design().getObjects().get(3);
		assertEquals(rock.getCoordinates().getX() + 25, copy.getCoordinates().getX(), 0.01f);
		assertEquals(50, copy.getScale());

		// The press at 30,30 must hit the copy, which is the object deleted, leaving the rock.
		shadowOf(objectMenu(30, 30)).clickOnItem(3);
		assertEquals(3, design().numObjects());
		assertFalse(design().getObjects().contains(copy));
	}

	@Test
	public void shakeErasesTheLinesInProportionToItsStrength() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		startGarden();
		drag(40, 200, 280, 200, true);
		float raked = darkness(160, 150, 250);
		assertTrue(raked > 0);

		// a third of the 320 px display is 106: a change of 53 shakes at half strength
		shake(sensors, accelerometer, 0);
		// Shaking to 0 first sets the starting value; the change to 53 must fade the lines to 30
		// to 70 percent of their darkness with all 5 left, and the change from 53 to 159, which is
		// 106, must erase them.
		shake(sensors, accelerometer, 53);
		float faded = darkness(160, 150, 250) / raked;
		assertTrue("faded to " + faded, faded > 0.3f && faded < 0.7f);
		assertEquals(5, linesAcross(160, 150, 250));
		shake(sensors, accelerometer, 159);
		assertEquals(0, linesAcross(160, 150, 250));
	}

	@Test
	public void openersAndMenuItemsFollowTheShowIconsSetting() {
		setPreference("Show_Icons", false);
		startGarden();
		assertEquals(View.INVISIBLE, garden.findViewById(R.id.tools_open).getVisibility());
		assertEquals(View.INVISIBLE, garden.findViewById(R.id.object_open).getVisibility());
		Menu menu = optionsMenu();
		assertTrue(menu.findItem(MENU_OBJECTS).isVisible());
		assertTrue(menu.findItem(MENU_TOOLS).isVisible());
		shadowOf(garden).clickMenuItem(MENU_OBJECTS);
		// With Show_Icons off, the menu items stand in for the hidden openers; the objects item
		// starts a selector of type 2.
		assertEquals(2, shadowOf(garden).getNextStartedActivityForResult().intent.getIntExtra("SelectorType", 0));

		setPreference("Show_Icons", true);
		// Pausing and resuming applies the changed setting again: the openers return and the menu
		// items are hidden.
		gardenController.pause().resume();
		assertEquals(View.VISIBLE, garden.findViewById(R.id.tools_open).getVisibility());
		assertEquals(View.VISIBLE, garden.findViewById(R.id.object_open).getVisibility());
		menu = optionsMenu();
		assertFalse(menu.findItem(MENU_OBJECTS).isVisible());
		assertFalse(menu.findItem(MENU_TOOLS).isVisible());
	}

	@Test
	public void quitClosesTheGardenAndStopsTheSound() {
		startGarden();
		assertTrue(soundPlaying());
		shadowOf(garden).clickMenuItem(MENU_QUIT);
		assertTrue(garden.isFinishing());
		gardenController.pause().stop().destroy();
		// Quit finishes the garden, and destroying it must release the player to state END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// the database stays open until the process ends
		assertEquals(7, app.getDbAdapter().getLayoutCount());
	}

	@Test
	public void anObjectMovesOnlyOnceTheFingerHasMovedTenPixels() {
		startGarden();
		ZenObject rock = design().findObject(new Coordinates(20, 20));
		float x = rock.getCoordinates().getX();
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 20, 20, down);
		// The move to 28 is 8 px from the down point and must not move the rock; at 32, which is
		// 12 px, the rock moves the full 12 px, not only the part beyond 10.
		touch(MotionEvent.ACTION_MOVE, 28, 20, down);
		assertEquals(x, rock.getCoordinates().getX(), 0.01f);
		touch(MotionEvent.ACTION_MOVE, 32, 20, down);
		assertEquals(x + 12, rock.getCoordinates().getX(), 0.01f);
	}

	@Test
	public void anUnknownToolTypeIsRefusedAndTheToolStays() {
		startGarden();
		// Request code 1 sets the tool type: type 3 is accepted, type 99 must be refused, and the
		// drag then leaves 9 lines, as Large rake does.
		shadowOf(garden).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SelectorResponse", 3));
		shadowOf(garden).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SelectorResponse", 99));
		drag(40, 200, 280, 200, true);
		assertEquals(9, linesAcross(160, 150, 250));
	}

	private Menu optionsMenu() {
		garden.openOptionsMenu();
		// Idling lets the opened menu be built and prepared before it is read; closing it lets
		// later touches reach the garden.
		idle(10);
		Menu menu = shadowOf(garden).getOptionsMenu();
		garden.closeOptionsMenu();
		return menu;
	}

	private boolean toolShown() {
		Bitmap sand = render(garden.getSandView());
		for (int x = 0; x < sand.getWidth(); x++) {
			for (int y = 0; y < sand.getHeight(); y++) {
				// Only an exact match counts, so this is true only while the tool itself is drawn.
				if (sand.getPixel(x, y) == TOOL_COLOUR) return true;
			}
		}
		return false;
	}

	/** How far column x of the sand is darkened between y0 and y1. */
	private float darkness(int x, int y0, int y1) {
		Bitmap sand = render(garden.getSandView());
		float sum = 0;
		// Sums how far the blue channel falls below the sand's along the column; pixels brighter
		// than sand lower the sum.
		for (int y = y0; y < y1; y++) sum += (SAND_COLOUR & 0xff) - (sand.getPixel(x, y) & 0xff);
		return sum;
	}

	private void shake(SensorManager sensors, Sensor accelerometer, float x) throws InterruptedException {
		// the listener samples at most every 100 ms of the wall clock
		Thread.sleep(120);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, 0, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}
}
