/*
 * Wraps the app's default shared preferences, reading the sound, tool and icon switches fresh on
 * each call and turning the stored sound theme name into a raw resource id. The last opened garden
 * id is the exception: it is read once at construction and kept in a field. Its setter and clearer
 * update that field and commit it, so the two stay in step as long as writes go through this
 * object.
 */
package com.dalvazo.zengarden;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class ZenPreferences {

	/**
	 * Means no garden is remembered; clearLastGardenOption stores this value rather than removing
	 * the key.
	 */
	private static final int LAST_GARDEN_DEFAULT = -1;

	public static final String PREFS_LAST_GARDEN_NAME = "Last_Garden";

	public static final String PREFS_SHOW_ICONS_NAME = "Show_Icons";
	public static final String PREFS_SOUND_ENABLED_NAME = "Sound_OnOff";
	public static final String PREFS_SOUND_THEME_NAME = "Sound_Theme";
	public static final String PREFS_TOOL_ENABLED_NAME = "Tool_Enabled";

	private Context mContext;
	private SharedPreferences settings;
	private long lastGarden;

	public static final String SOUND_THEME_BIRDS = "birds";
	public static final String SOUND_THEME_MEDITATE = "meditate";
	public static final String SOUND_THEME_PEACE = "peace";
	public static final String SOUND_THEME_RELAX = "relax";
	public static final String SOUND_THEME_WAVES = "waves";

	public ZenPreferences(Context context) {
		mContext = context;
		settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Read once here, so getLastGardenOption does not see later changes made outside this
		// object.
		lastGarden = settings.getLong(PREFS_LAST_GARDEN_NAME, LAST_GARDEN_DEFAULT);
	}

	public boolean isSoundOn() {
		return settings.getBoolean(PREFS_SOUND_ENABLED_NAME, true);
	}

	/**
	 * @return the raw resource of the chosen sound theme, or of a random one if none is set
	 */
	public int getSoundThemeResource() {
		// The random fallback is drawn on every call, even when a theme is stored, and it is never
		// saved. An unset theme may therefore give a different sound each time.
		String theme = settings.getString(PREFS_SOUND_THEME_NAME, getRandomThemeValue());
		
		return getSoundThemeResource(theme);
	}

	/**
	 * @param themeName name of a raw resource
	 * @return its resource id, or the meditate sound if there is none by that name
	 */
	public int getSoundThemeResource(String themeName) {
		// getIdentifier returns 0 when no raw resource has this name.
		int res = mContext.getResources().getIdentifier(themeName, "raw", mContext.getPackageName());
		
		if (res == 0) res = R.raw.meditate;
		
		return res;
	}

	private String getRandomThemeValue() {
		String themes[] = { SOUND_THEME_RELAX, SOUND_THEME_PEACE, SOUND_THEME_MEDITATE, SOUND_THEME_BIRDS, SOUND_THEME_WAVES };
		Random r = new Random();
		
		return themes[r.nextInt(themes.length)];
	}
	
	public boolean isToolEnabled() {
		return settings.getBoolean(PREFS_TOOL_ENABLED_NAME, true);
	}

	/**
	 * @return the lastGarden
	 */
	public long getLastGardenOption() {
		return lastGarden;
	}

	/**
	 * @param designId the lastGarden to set
	 */
	public void setLastGardenOption(long designId) {
		lastGarden = designId;
		set(PREFS_LAST_GARDEN_NAME, lastGarden);
	}

	public boolean showIcons() {
		return settings.getBoolean(PREFS_SHOW_ICONS_NAME, true);
	}

	private void set(String pref, long val) {
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong(pref, val);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public void clearLastGardenOption() {
		setLastGardenOption(LAST_GARDEN_DEFAULT);
	}
	
}
