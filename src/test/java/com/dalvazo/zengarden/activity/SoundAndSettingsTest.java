/*
 * Drives the settings screen opened from the garden's menu and checks that its switches reach both
 * the stored preferences and the running garden. It also follows the looping sound: the sound
 * keeps playing while another of the app's screens is in front, stops about two seconds after the
 * last screen pauses, and restarts when the garden resumes.
 */
package com.dalvazo.zengarden.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.view.GardenTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SoundAndSettingsTest extends GardenTestCase {

	private static final int MENU_SETTINGS = Menu.FIRST + 1;

	@Test
	public void settingsSwitchTheSoundItsThemeTheToolAndTheIcons() {
		startGarden();
		shadowOf(garden).clickMenuItem(MENU_SETTINGS);
		Intent opened = shadowOf(garden).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
		// The garden is paused before the settings screen is built, as when one activity replaces
		// another.
		gardenController.pause();
		ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
		SettingsActivity settings = settingsController.get();
		// Position 0 of the list is the group's header, so its four preferences sit at list
		// positions 1 to 4, which the clicks below use.
		assertEquals(4, ((PreferenceGroup) settings.getPreferenceScreen().getPreference(0)).getPreferenceCount());
		ListView list = settings.getListView();
		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);

		shadowOf(list).performItemClick(1);
		assertFalse(soundPlaying());
		assertFalse(stored.getBoolean("Sound_OnOff", true));
		shadowOf(list).performItemClick(1);
		assertTrue(soundPlaying());

		shadowOf(list).performItemClick(2);
		idle(10);
		// Position 2 opens a choice dialog whose fourth entry is the birds theme; it must become
		// the player's source and the stored value, with the sound still playing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		idle(10);
		assertEquals(R.raw.birds, shadowOf(player).getSourceResId());
		assertTrue(soundPlaying());
		assertEquals("birds", stored.getString("Sound_Theme", null));

		shadowOf(list).performItemClick(3);
		shadowOf(list).performItemClick(4);
		assertFalse(stored.getBoolean("Tool_Enabled", true));
		assertFalse(stored.getBoolean("Show_Icons", true));

		settingsController.pause().stop().destroy();
		// Resuming must apply the switches turned off above: the tools opener is hidden and the
		// tool reads as disabled.
		gardenController.resume();
		assertEquals(View.INVISIBLE, garden.findViewById(R.id.tools_open).getVisibility());
		assertFalse(app.getPreferences().isToolEnabled());
		assertTrue(soundPlaying());
	}

	@Test
	public void soundLoopsInFrontAndPausesShortlyAfterTheAppLeaves() throws Exception {
		startGarden();
		assertTrue(soundPlaying());
		assertTrue(player.isLooping());

		// a selector coming to the front at once keeps the sound playing
		garden.findViewById(R.id.tools_open).performClick();
		gardenController.pause();
		ActivityController<SelectorActivity> selector = Robolectric.buildActivity(SelectorActivity.class, shadowOf(garden).getNextStartedActivityForResult().intent).setup();
		// The waits use Thread.sleep rather than idle, so this check holds on wall-clock time: two
		// seconds with the selector in front must leave the sound playing.
		Thread.sleep(2000);
		assertTrue(soundPlaying());

		// Once the selector pauses too, no screen of the app is in front; the sound still plays at
		// that moment but must stop within the next two seconds.
		selector.pause();
		assertTrue(soundPlaying());
		Thread.sleep(2000);
		assertFalse(soundPlaying());

		gardenController.resume();
		assertTrue(soundPlaying());
	}
}
