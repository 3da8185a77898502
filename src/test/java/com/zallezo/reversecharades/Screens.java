package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Test helper: the application, the screens it opens and the sounds it plays. */
final class Screens {
	static ReverseCharades application() {
		return (ReverseCharades) RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the screen that the given one started last, after checking that it is the expected one. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// Takes the intent off the queue, so the next call sees the next start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(expected, next);
	}

	/** The text of a TextView under the given view or screen. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the whole window, so views outside the content view are found too.
		return text(screen.getWindow().getDecorView(), id);
	}

	static ShadowSoundPool sounds() throws Exception {
		// Reads the private _soundPool by reflection, so renaming that field breaks every sound
		// check.
		Field field = ReverseCharades.class.getDeclaredField("_soundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(application()));
	}
}
