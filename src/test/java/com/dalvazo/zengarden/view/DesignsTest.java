/*
 * Drives the saving, picking, renaming and deleting of designs through the garden's menus and the
 * selector list, and the export of the sand to the gallery. A saved design must get the next id
 * after the seven shipped ones, become the remembered design, and reopen with its objects'
 * positions, scales and images intact. The list tests depend on a header row at position 0 with
 * the newest designs first, and they check which designs may be deleted.
 */
package com.dalvazo.zengarden.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.object.Coordinates;
import com.dalvazo.zengarden.object.ZenObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

public class DesignsTest extends GardenTestCase {

	private static final int MENU_DESIGN = Menu.FIRST + 2;
	private static final int MENU_SAVEAS_GALLERY = Menu.FIRST + 20;
	private static final int MENU_SAVEAS_DESIGN = Menu.FIRST + 21;

	@Test
	public void savedDesignKeepsItsObjectsAndOpensAtTheNextStart() {
		startGarden();
		ZenObject rock = design().findObject(new Coordinates(20, 20));
		// The drag is 100 by 120 px, so it takes 12 steps and leaves the rock near 120,140, where
		// the presses at 130,150 land; item 1 flips it and item 0 opens the scale bar.
		drag(20, 20, 120, 140, true);
		shadowOf(objectMenu(130, 150)).clickOnItem(1);
		shadowOf(objectMenu(130, 150)).clickOnItem(0);
		((SeekBar) garden.findViewById(R.id.scale_seekbar)).setProgress(50);
		garden.findViewById(R.id.scale_set_button).performClick();

		Dialog save = saveDialog();
		((EditText) save.findViewById(R.id.name_edit)).setText("Pebbles");
		((EditText) save.findViewById(R.id.desc_edit)).setText("Moved and flipped");
		save.findViewById(R.id.save_dialog_save_button).performClick();
		assertFalse(save.isShowing());
		assertEquals("Pebbles - design saved", ShadowToast.getTextOfLatestToast());
		// The seven shipped designs hold ids 1 to 7, so the saved one gets 8, and that id becomes
		// the garden option that opens at the next start.
		assertEquals(8, app.getPreferences().getLastGardenOption());
		List<ZenObject> saved = design().getObjects();

		gardenController.pause().stop().destroy();
		startGarden();
		assertEquals(8, design().getId());
		assertEquals(3, design().numObjects());
		for (int i = 0; i < 3; i++) {
			ZenObject before = saved.get(i), after = design().getObjects().get(i);
			assertEquals(before.getCoordinates().getX(), after.getCoordinates().getX(), 0.01f);
			assertEquals(before.getCoordinates().getY(), after.getCoordinates().getY(), 0.01f);
			assertEquals(before.getScale(), after.getScale());
			assertTrue(before.getBitmap().sameAs(after.getBitmap()));
		}
		// The list saved holds the garden's live objects from before the restart, so the moved
		// rock is its third entry, and the reloaded third object must keep scale 75.
		assertSame(rock, saved.get(2));
		assertEquals(75, design().getObjects().get(2).getScale());
	}

	@Test
	public void saveRefusesAnEmptyNameAndCancelCloses() {
		startGarden();
		Dialog save = saveDialog();
		save.findViewById(R.id.save_dialog_save_button).performClick();
		assertTrue(save.isShowing());
		// With no name the dialog stays open and shows an error toast; cancel then closes it
		// without adding an eighth design.
		assertEquals("A name is required - Save failed", ShadowToast.getTextOfLatestToast());
		save.findViewById(R.id.save_dialog_cancel_button).performClick();
		assertFalse(save.isShowing());
		assertEquals(7, app.getDbAdapter().getLayoutCount());
	}

	@Test
	public void designPickedFromTheListOpensAndIsRemembered() {
		startGarden();
		shadowOf(garden).clickMenuItem(MENU_DESIGN);
		pick(garden, designs -> {
			ListView list = designs.findViewById(R.id.object_selector_list);
			// One header row comes before the seven designs, newest first: position 1 holds id 7
			// and position 7 holds id 1.
			assertEquals(1 + 7, list.getCount());
			assertEquals(7, list.getItemIdAtPosition(1));
			assertEquals(1, list.getItemIdAtPosition(7));
			// a tap on the header above the designs picks none
			View header = list.getChildAt(0);
			tap(list, header.getWidth() / 2, header.getHeight() / 2);
			// The selector must not finish after the header tap, so pick hands back no result
			// until a design is clicked.
			assertFalse(designs.isFinishing());
			shadowOf(list).clickFirstItemContainingText("Lone Flower");
		});
		assertEquals(2, design().getId());
		assertEquals(1, design().numObjects());
		assertEquals(2, app.getPreferences().getLastGardenOption());
		assertEquals(garden.getSandView().getWidth(), design().getSandBitmap().getWidth());
		assertEquals(garden.getSandView().getHeight(), design().getSandBitmap().getHeight());
	}

	@Test
	public void longPressInTheDesignListRenamesOrDeletesADesign() {
		// The test expects deleting Quiet Corner to reset this remembered option to -1 and to
		// remove design 3's objects.
		app.getPreferences().setLastGardenOption(3);
		startGarden();
		shadowOf(garden).clickMenuItem(MENU_DESIGN);
		pick(garden, designs -> {
			ListView list = designs.findViewById(R.id.object_selector_list);
			Dialog modify = longPress(list, "Lone Flower");
			EditText name = modify.findViewById(R.id.name_edit);
			assertEquals("Lone Flower", name.getText().toString());
			assertEquals("A single blossom", ((EditText) modify.findViewById(R.id.desc_edit)).getText().toString());
			name.setText("Single Bloom");
			modify.findViewById(R.id.modify_dialog_update_button).performClick();
			assertFalse(modify.isShowing());
			assertEquals("Updated: Single Bloom", ShadowToast.getTextOfLatestToast());
			assertTrue(shadowOf(list).findIndexOfItemContainingText("Single Bloom") > 0);

			// A shipped design such as Golden Garden opens the dialog with delete disabled, and
			// cancel only closes it.
			Dialog delivered = longPress(list, "Golden Garden");
			assertFalse(delivered.findViewById(R.id.modify_dialog_delete_button).isEnabled());
			delivered.findViewById(R.id.modify_dialog_cancel_button).performClick();
			assertFalse(delivered.isShowing());

			Dialog user = longPress(list, "Quiet Corner");
			user.findViewById(R.id.modify_dialog_delete_button).performClick();
			assertEquals("Deleted: Quiet Corner", ShadowToast.getTextOfLatestToast());
			assertEquals(1 + 6, list.getCount());
			assertEquals(-1, app.getPreferences().getLastGardenOption());
			assertFalse(app.getDbAdapter().getLayoutObjectListCursor(3).moveToFirst());
		});
	}

	@Test
	public void deleteIsDisabledForTheLastDesignAndAGoneDesignOpensNoDialog() {
		startGarden();
		// Deleting designs 2 to 7 leaves Stepping Stones, id 1, as the only design, so its dialog
		// must not offer delete.
		for (long id = 2; id <= 7; id++) app.getDbAdapter().deleteLayout(id);
		shadowOf(garden).clickMenuItem(MENU_DESIGN);
		pick(garden, designs -> {
			ListView list = designs.findViewById(R.id.object_selector_list);
			Dialog last = longPress(list, "Stepping Stones");
			assertFalse(last.findViewById(R.id.modify_dialog_delete_button).isEnabled());
			last.dismiss();

			// Once that row is gone from the database, a long press on the stale list entry is
			// still handled but must not open a new dialog.
			app.getDbAdapter().deleteLayout(1);
			assertTrue(shadowOf(list).findItemContainingText("Stepping Stones").performLongClick());
			assertSame(last, ShadowDialog.getLatestDialog());
		});
	}

	@Test
	public void galleryGetsAJpegOfTheSandWithItsObjects() throws Exception {
		startGarden();
		shadowOf(garden).clickMenuItem(MENU_SAVEAS_GALLERY);
		assertEquals("Picture saved to the gallery", ShadowToast.getTextOfLatestToast());

		ContentResolver resolver = app.getContentResolver();
		Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(1, images.getCount());
		images.moveToFirst();
		assertEquals("image/jpeg", images.getString(images.getColumnIndexOrThrow(ImageColumns.MIME_TYPE)));
		Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.getString(images.getColumnIndexOrThrow(ImageColumns._ID)));
		// The gallery must hold one JPEG the size of the sand view; assertNear allows for lossy
		// JPEG colours at the two points checked.
		try (InputStream in = resolver.openInputStream(picture)) {
			Bitmap jpeg = BitmapFactory.decodeStream(in);
			assertEquals(garden.getSandView().getWidth(), jpeg.getWidth());
			assertEquals(garden.getSandView().getHeight(), jpeg.getHeight());
			assertNear(0xfff2ecdc, jpeg.getPixel(160, 300));
			assertNear(0xff707070, jpeg.getPixel(12, 24));
		}
	}

	private Dialog saveDialog() {
		shadowOf(garden).clickMenuItem(MENU_SAVEAS_DESIGN);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Builds a tap from raw touch events, down and up 50 ms apart, then gives the list 500 ms of
	 * looper time to react.
	 */
	private static void tap(View view, float x, float y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(500);
	}

	/**
	 * If the long press opened no dialog, the latest dialog is still the old one, so the not-same
	 * check fails the test.
	 */
	private static Dialog longPress(ListView list, String design) {
		Dialog before = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(list).findItemContainingText(design).performLongClick());
		Dialog modify = ShadowDialog.getLatestDialog();
		assertNotSame(before, modify);
		return modify;
	}

	/**
	 * Compares blue, green and red in turn (shifts 0, 8 and 16), each within 12, and ignores
	 * alpha; the failure message gives the actual colour in hex.
	 */
	private static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 12);
		}
	}
}
