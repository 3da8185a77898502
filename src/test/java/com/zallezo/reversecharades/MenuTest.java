/*
 * Robolectric tests of the options menu and the screens it opens. Main and CardPacks must each
 * build the same three items, and each item starts its screen. Rules must show its image, and
 * About must send each button and link to a view intent. Preferences must default every switch on,
 * let the sounds switch mute clicks, and start CardList with the eliminated cards. click() taps a
 * preference by finding the list row whose adapter item is that Preference.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The options menu and the three screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void menuOnMainAndCardPacksOpensItsScreens() {
		Class<?>[] screens = { Preferences.class, Rules.class, About.class };
		int[] items = { R.id.preferences, R.id.rules, R.id.about };
		// Main and CardPacks get identical checks: three items, each reported as handled when
		// selected and each starting its own screen.
		for (Activity activity : new Activity[] { Screens.open(Main.class, null).get(), Screens.open(CardPacks.class, null).get() }) {
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertEquals(3, menu.size());
			for (int i = 0; i < items.length; i++) {
				assertTrue(activity.onOptionsItemSelected(menu.findItem(items[i])));
				// getNextStartedActivity takes the intent off the queue, so each item is matched
				// only against the start it caused.
				assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void rulesShowTheRulesImage() {
		Rules rules = Screens.open(Rules.class, null).get();
		// The first child of the content frame is the layout's root scroll view, and its first
		// child is the image.
		ScrollView root = (ScrollView) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		ImageView image = (ImageView) root.getChildAt(0);
		// The bitmap is traced back to the resource it was decoded from, which must be rc_rules.
		assertEquals(R.drawable.rc_rules, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
	}

	@Test
	public void aboutShowsTextsAndOpensEachLink() {
		About about = Screens.open(About.class, null).get();
		assertEquals(about.getString(R.string.about_reverse_charades_one), Screens.text(about, R.id.about_one));
		about.findViewById(R.id.buy_now_button).performClick();
		// The buy button must start a view intent on the store address.
		assertView(about, "http://shop.example/cmd.php?gid=PRODUCT_ID");

		ViewGroup content = (ViewGroup) about.findViewById(R.id.connect_with_us).getParent();
		// The links row is the view placed right after the connect_with_us heading in the same
		// parent. Its children are tapped in the order of the uris array.
		ViewGroup links = (ViewGroup) content.getChildAt(content.indexOfChild(about.findViewById(R.id.connect_with_us)) + 1);
		String[] uris = { "http://www.facebook.com/examplegames", "http://twitter.com/#!/examplegames", "http://www.youtube.com/user/examplegames" };
		for (int i = 0; i < uris.length; i++) {
			links.getChildAt(i).performClick();
			assertView(about, uris[i]);
		}
	}

	private static void assertView(Activity activity, String uri) {
		// Consumes the activity's next started intent and checks that it is ACTION_VIEW on exactly
		// the given address.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void preferencesDefaultOnAndSoundsOffSilencesClicks() throws Exception {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Screens.application());
		// The default passed to getBoolean is false, so a true reading means each of the five keys
		// already holds true before the screen is opened.
		for (String key : new String[] { "music", "sounds", "beep", "buzzer", "vibrate" }) {
			assertTrue(key, preferences.getBoolean(key, false));
		}
		Screens.application().playClick();
		assertTrue(Screens.sounds().wasResourcePlayed(R.raw.button_pressed));

		Preferences screen = Screens.open(Preferences.class, null).get();
		CheckBoxPreference sounds = (CheckBoxPreference) screen.findPreference("sounds");
		assertEquals(screen.getString(R.string.play_sounds), sounds.getTitle());
		// Tapping the checked sounds row turns it off. Clearing the record of played sounds first
		// means only the later playClick is judged.
		click(screen, "sounds");
		assertFalse(preferences.getBoolean("sounds", true));
		Screens.sounds().clearPlayed();
		Screens.application().playClick();
		assertFalse(Screens.sounds().wasResourcePlayed(R.raw.button_pressed));
	}

	@Test
	public void preferencesOpenTheEliminatedCards() {
		// Exactly one card is eliminated, so the list handed to CardList must hold exactly that
		// card.
		Screens.application().eliminateCard("Baking a cake");
		Preferences screen = Screens.open(Preferences.class, null).get();
		click(screen, "eliminated_cards");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CardList.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("editing", false));
		ArrayList<String> cards = intent.getStringArrayListExtra("cards");
		assertEquals(1, cards.size());
		assertEquals("Baking a cake", cards.get(0));
	}

	/** Taps the preference's row in the screen's list. */
	static void click(Preferences screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The comparison is by identity: the row's adapter item must be the very Preference
			// that findPreference returns.
			if (adapter.getItem(i) == screen.findPreference(key)) {
				// No row view is passed; the list's item click handling works from the position
				// and id alone.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no row holds the keyed preference.
		fail("no row for " + key);
	}
}
