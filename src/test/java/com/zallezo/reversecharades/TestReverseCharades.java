package com.zallezo.reversecharades;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The application Robolectric creates in place of ReverseCharades: before the app starts it gives
 * the host facts a device has and Robolectric lacks, a media info for every sound and this app as
 * the running task.
 */
public class TestReverseCharades extends ReverseCharades {
	@Override
	public void onCreate() {
		// Every sound reports a 2000 ms duration, so the app's media players can prepare any
		// source it plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(this, Main.class);
		shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));

		// The parent is called last, so the app's own start-up already sees these settings.
		super.onCreate();
	}
}
