/*
 * Shows the settings from main_settings and fills the sound theme list in code with five themes.
 * When the package name contains "zengardenlite", three themes get the value "upgrade" and a
 * marked label, and onPreferenceChange rejects that value so it is never stored. Turning sound on
 * or off, or changing the theme, acts on the application's player at once, and sound plays only
 * while this screen is in front.
 */
package com.dalvazo.zengarden.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dalvazo.zengarden.R;
import com.dalvazo.zengarden.ZenGardenApplication;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	
	/**
	 * Set at the end of onCreate and used afterwards by the listener and the lifecycle callbacks.
	 */
	ZenGardenApplication mApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, which sets the content view; window features can't be
		// requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		addPreferencesFromResource(R.xml.main_settings);
		
		CheckBoxPreference soundEnabledPref = (CheckBoxPreference) this.findPreference("Sound_OnOff");
		ListPreference soundThemePref = (ListPreference) this.findPreference("Sound_Theme");
		
		String[] values = new String[] {"relax", "peace", "meditate", "birds", "waves"};
		String[] entries = new String[] {getResources().getString(R.string.sound_relax_name),
						    getResources().getString(R.string.sound_peace_name),
						    getResources().getString(R.string.sound_meditate_name),
						    getResources().getString(R.string.sound_birds_name),
						    getResources().getString(R.string.sound_waves_name)};
		
		// In the lite package, entries 0, 2 and 4 (relax, meditate and waves) become placeholders
		// that can't be chosen.
		if (getPackageName().contains("zengardenlite")) {
			values[0] = "upgrade";
			values[2] = "upgrade";
			values[4] = "upgrade";
			entries[0] = entries[0].concat(" (Requires Upgrade)");
			entries[2] = entries[2].concat(" (Requires Upgrade)");
			entries[4] = entries[4].concat(" (Requires Upgrade)");
		}
		
		soundThemePref.setEntryValues(values);
		soundThemePref.setEntries(entries);
		soundThemePref.setDefaultValue("peace");
		
		soundEnabledPref.setOnPreferenceChangeListener(this);
		soundThemePref.setOnPreferenceChangeListener(this);
		
		mApp = (ZenGardenApplication) getApplication();
	}
	
	protected void onResume() {
		super.onResume();
		mApp.startSound();
	}

	protected void onPause() {
		super.onPause();
		mApp.pauseSound();
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("Sound_OnOff")) {
			if ((Boolean) newValue) {
				mApp.startSound(true);
			} else {
				mApp.stopSound();
			}
		}
		if (preference.getKey().equals("Sound_Theme")) {
			// Returning false keeps the old theme stored when a placeholder is picked.
			if (((String)newValue).contains("upgrade")) {
				return false;
			}
			// Starts the chosen theme at once, turning its stored value into the matching sound
			// resource.
			mApp.startSound(mApp.getPreferences().getSoundThemeResource((String) newValue));
		}
		return true;
	}
}
