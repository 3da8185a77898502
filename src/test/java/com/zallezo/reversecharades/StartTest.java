/*
 * Drives the app's launcher activity under Robolectric, with virtual time advanced by hand, to
 * check the splash-to-title sequence and what leaving during the splash does to the music. Both
 * tests get the application, the open activities and the record of played sounds through the
 * Screens helpers.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The manifest's launcher activity, started as a device starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenTitlePiecesThenButtons() throws Exception {
		ReverseCharades application = Screens.application();
		// The launcher is resolved from the package manager, not named directly, so the test
		// follows whatever activity the manifest marks for launch.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		@SuppressWarnings("unchecked")
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Screens.open(launcher, launch).get();
		int[] pieces = { R.id.rc_title_reverse, R.id.rc_title_charades, R.id.rc_title_crowd, R.id.rc_tagline, R.id.rc_burst };

		// Nothing has run on the main looper yet, so this is the state straight after creation,
		// with six card packs already counted.
		assertEquals(View.VISIBLE, main.findViewById(R.id.splash_view).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.title_view).getVisibility());
		assertEquals(6, application.getCardPackCount());

		long start = SystemClock.uptimeMillis();
		// Three seconds of virtual time take the app past the splash, so the title pieces are
		// checked after this.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.GONE, main.findViewById(R.id.splash_view).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_view).getVisibility());
		for (int piece : pieces) {
			assertEquals(View.VISIBLE, main.findViewById(piece).getVisibility());
		}
		// Five slides of half a second each, one after the other, then the buttons wait 500 ms.
		assertTrue(SystemClock.uptimeMillis() - start >= 3000 + 5 * 500);
		// The cheering sound has been played by the time the title is complete.
		assertTrue(Screens.sounds().wasResourcePlayed(R.raw.cheering_crowd));
		// The buttons are still hidden during their 500 ms wait.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.button_view).getVisibility());

		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_view).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_game).getVisibility());
		// No game is under way in this test, so the continue button stays gone.
		assertEquals(View.GONE, main.findViewById(R.id.continue_game).getVisibility());
	}

	@Test
	public void backDuringTheSplashLeavesTheMusicStopped() throws Exception {
		Main main = Screens.open(Main.class, null).get();
		// The music player is a private field of the application, so it is read by reflection.
		Field field = ReverseCharades.class.getDeclaredField("_musicPlayer");
		field.setAccessible(true);
		MediaPlayer music = (MediaPlayer) field.get(Screens.application());
		// The music is already playing once Main is created, before any looper time passes.
		assertTrue(music.isPlaying());

		// Back is pressed one second in, while the three-second splash is still showing.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		main.onBackPressed();
		// The extra three seconds let the splash's remaining timers fire, so the check below holds
		// after them too.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(main.isFinishing());
		assertFalse(music.isPlaying());
	}
}
