package com.dalvazo.zengarden;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;

import com.dalvazo.zengarden.database.ZenDbAdapter;
import com.dalvazo.zengarden.database.ZenSQLiteOpenHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns the shared preferences, the single looping sound player and the database adapter for the
 * whole app.
 */
public class ZenGardenApplication extends Application {

	private static final String TAG = "ZenGardenApplication";

	private ZenPreferences mPrefs;
	
	protected MediaPlayer mSoundMgr;
	
	private static final int SOUND_PAUSE_DELAY = 1500;
	private Timer delayTimer;
	private TimerTask pauseSoundTask;
	
	private ZenDbAdapter dbAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		mPrefs = new ZenPreferences(this);
		
		ZenSQLiteOpenHelper helper = new ZenSQLiteOpenHelper(this);
		
		// The database stays open for the life of the process and is closed only in onTerminate.
		SQLiteDatabase db = helper.getWritableDatabase();
		dbAdapter = new ZenDbAdapter(db);
		
		delayTimer = new Timer();
	}
	
	public void onDestroyMainActivity() {
		stopSound();
	}

	/** 
	 * Called when the overall application is terminating.
	 */
	@Override
	public void onTerminate() {
		stopSound();
		dbAdapter.close();
		super.onTerminate();
	}
	
	public ZenPreferences getPreferences() {
		return mPrefs;
	}
	
	private void setupSoundMgr(int resId) {
		mSoundMgr = MediaPlayer.create(this, resId);
		mSoundMgr.setLooping(true);
	}
	
	/**
	 * Sets up the player with the sound theme chosen in the preferences.
	 */
	private void setupSoundMgr() {
		setupSoundMgr(mPrefs.getSoundThemeResource());
	}

	/**
	 * Set up the specified sound and begin playing it if sound is enabled.
	 * @param resId from R.raw.*
	 */
	public void startSound(int resId) {
		// Any old player is released first so two themes never play at once.
		stopSound();
		
		setupSoundMgr(resId);

		startSound(false);
	}

	public void startSound() {
		startSound(false);
	}
	
	/**
	 * @param forceEnabled plays even if sound is turned off in the preferences
	 */
	public void startSound(boolean forceEnabled) {
		// Cancels a pending delayed pause, so a quick pause then start keeps the sound playing.
		if (pauseSoundTask != null) pauseSoundTask.cancel();
		
		if (forceEnabled || mPrefs.isSoundOn()) {
			// The player may have been released by stopSound, so it is rebuilt from the preference
			// theme.
			if (mSoundMgr == null) {
				setupSoundMgr();
			}
			
			// plays music if not already playing
			if (!mSoundMgr.isPlaying()) mSoundMgr.start();
		}
	}

	/**
	 * Pauses the sound after a short delay, unless it is restarted first.
	 */
	public void pauseSound() {
		// A pause still pending is cancelled, so startSound only has the newest one to cancel.
		if (pauseSoundTask != null) pauseSoundTask.cancel();
		// A new task is made each call, because a cancelled TimerTask cannot be scheduled again.
		pauseSoundTask = new TimerTask() {
			@Override
			public void run() {
				// Locked like stopSound, so the player is not released while it is paused here.
				synchronized (ZenGardenApplication.this) {
					if (mSoundMgr != null && mSoundMgr.isPlaying()) mSoundMgr.pause();
				}
			}
		};
		
		// Runs on the timer thread after 1500 ms.
		delayTimer.schedule(pauseSoundTask, SOUND_PAUSE_DELAY);
	}
	
	/**
	 * Stops the current sound, if it's playing, and sets the reference
	 * to null for garbage collection.
	 */
	public synchronized void stopSound() {

		// After release the player cannot be reused, so clearing the field makes startSound build
		// a new one.
		if (mSoundMgr != null) {
			mSoundMgr.release();
			mSoundMgr = null;
		}
	}

	/**
	 * @return the dbAdapter
	 */
	public ZenDbAdapter getDbAdapter() {
		return dbAdapter;
	}
	
}
