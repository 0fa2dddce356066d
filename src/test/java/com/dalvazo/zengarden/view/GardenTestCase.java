package com.dalvazo.zengarden.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvazo.zengarden.ZenGardenApplication;
import com.dalvazo.zengarden.activity.GardenActivity;
import com.dalvazo.zengarden.activity.SelectorActivity;
import com.dalvazo.zengarden.object.GardenDesign;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * Starts the app as Android does under Robolectric, its host here, and drives its real screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GardenTestCase {

	protected ZenGardenApplication app;
	protected ActivityController<GardenActivity> gardenController;
	protected GardenActivity garden;
	/** The last player the app made. */
	protected MediaPlayer player;

	@Before
	public void setUpHost() {
		// Robolectric's media player has no audio device: it is given media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The newest player is kept, so any player made later replaces the one the tests check.
		ShadowMediaPlayer.setCreateListener((made, shadow) -> player = made);
		app = (ZenGardenApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts the garden as the launcher does, and lets the splash pass. */
	protected GardenActivity startGarden() {
		gardenController = Robolectric.buildActivity(GardenActivity.class).setup();
		garden = gardenController.get();
		// Four seconds let the splash pass.
		idle(4000);
		return garden;
	}

	protected void setPreference(String key, boolean value) {
		// commit rather than apply, so the value is stored before the next line reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	protected GardenDesign design() {
		return garden.getObjectView().mDesign;
	}

	protected static void idle(long millis) {
		// Runs the main looper's tasks that fall due within this many ms of its clock; no real
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected boolean soundPlaying() {
		// False before any player has been made.
		return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	/**
	 * Opens the selector that {@code from} started for a result, lets {@code choice} use it, and
	 * hands its result back once it finishes.
	 */
	protected SelectorActivity pick(Activity from, Consumer<SelectorActivity> choice) {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, request.intent).setup().get();
		choice.accept(selector);
		// Only a finished selector hands back a result; one left open, as after a header tap,
		// returns nothing.
		if (selector.isFinishing()) {
			shadowOf(from).callOnActivityResult(request.requestCode, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		}
		return selector;
	}

	protected static void click(Activity screen, int listId, int position) {
		shadowOf((AdapterView<?>) screen.findViewById(listId)).performItemClick(position);
	}

	/** Sends one touch event to the garden's window, as the finger does. */
	protected void touch(int action, float x, float y, long downTime) {
		// Every event of a gesture shares its down time and carries the current uptime as its own
		// time.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		// Sent to the decor view so the garden's layout routes it to the view under the point, as
		// a finger's touch would be.
		garden.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a finger in 10 px steps from one point to another; lifts it when {@code lift}. */
	protected long drag(float x0, float y0, float x1, float y1, boolean lift) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x0, y0, down);
		// One move for each 10 px of the longer axis, so 40 to 280 gives 24 moves; under 10 px
		// there are no moves, only down and, if asked, up.
		int steps = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 10;
		for (int i = 1; i <= steps; i++) {
			// Idling between moves lets anything the garden posts run during the drag.
			idle(10);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, down);
		}
		if (lift) touch(MotionEvent.ACTION_UP, x1, y1, down);
		return down;
	}

	/** Holds a finger on the garden until the object menu opens. */
	protected AlertDialog objectMenu(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		// Holding 1000 ms on the looper clock opens the object menu before the finger lifts.
		idle(1000);
		touch(MotionEvent.ACTION_UP, x, y, down);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static Bitmap render(View view) {
		// ARGB_8888 keeps full colours, so the pixels read back can be compared exactly.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/**
	 * Counts the raked lines that cross the sand between y0 and y1 around column x: the dark
	 * troughs of the sand's blue, averaged over 21 columns.
	 */
	protected int linesAcross(int x, int y0, int y1) {
		Bitmap sand = render(garden.getSandView());
		float[] profile = new float[y1 - y0];
		for (int y = y0; y < y1; y++) {
			// Averages the blue byte over the 21 columns from x-10 to x+10, so x must be at least
			// 10 px from either edge.
			for (int dx = -10; dx <= 10; dx++) profile[y - y0] += (sand.getPixel(x + dx, y) & 0xff) / 21f;
		}
		// The first row counts as plain sand, so y0 must not fall on a line.
		float ground = profile[0];
		int lines = 0;
		for (int i = 1; i < profile.length - 1; i++) {
			// A line is a low point at least 12 below that ground; the strict test on the left and
			// <= on the right count a flat trough once.
			if (profile[i] < ground - 12 && profile[i] < profile[i - 1] && profile[i] <= profile[i + 1]) lines++;
		}
		return lines;
	}
}
