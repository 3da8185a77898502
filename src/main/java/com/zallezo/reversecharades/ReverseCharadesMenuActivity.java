/*
 * Base activity for the game's screens: it caches the application object, pauses the shared
 * background music when another app comes to the front, restarts it when the activity restarts,
 * and opens the preferences, rules and about screens from the options menu.
 */
package com.zallezo.reversecharades;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public abstract class ReverseCharadesMenuActivity extends Activity {
	/**
	 * Set in onCreate, so subclasses can use it only after calling super.onCreate.
	 */
	protected ReverseCharades _application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_application = (ReverseCharades) getApplicationContext();
	}

	@Override
	protected void onPause() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the top activity of the most recent running task is checked, so moving between this
		// app's own screens keeps the music playing.
		if (!activityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName().equals(getPackageName())) {
			// Code to run when another application takes over
			_application.pauseMusic();
		}

		super.onPause();
	}

	@Override
	protected void onRestart() {
		// startMusic plays only when the music preference is on and the player is idle, so music
		// paused when another app took over resumes here.
		_application.startMusic();

		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.preferences: {
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);

			return true;
		}
		case R.id.rules: {
			Intent intent = new Intent(this, Rules.class);
			startActivity(intent);

			return true;
		}
		case R.id.about: {
			Intent intent = new Intent(this, About.class);
			startActivity(intent);

			return true;
		}
		default: {
			return super.onContextItemSelected(item);
		}
		}
	}
}
