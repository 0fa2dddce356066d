/*
 * Base activity that hands subclasses the application and its preferences, both set in onCreate,
 * and keeps sound playing only while the activity is in the foreground by starting it on resume
 * and pausing it on pause.
 */
package com.dalvazo.zengarden.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvazo.zengarden.ZenGardenApplication;
import com.dalvazo.zengarden.ZenPreferences;

public abstract class ZenGardenActivity extends Activity {
	
	public ZenGardenApplication mApp;
	
	protected ZenPreferences mPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mApp = (ZenGardenApplication)getApplication();
		mPrefs = mApp.getPreferences();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mApp.startSound();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mApp.pauseSound();
	}
}
