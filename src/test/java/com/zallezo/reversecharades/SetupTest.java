/*
 * Robolectric tests of the setup path from Main's New Game through CardPacks, Settings and
 * TeamNames to Game, checked largely through the shared preferences these screens write. They
 * cover the stock pack rows and their toggles, and Next refusing an empty selection and storing
 * the chosen packs. They also cover the buy button's store intent and both ways a purchase can
 * fail. Finally they check the four settings groups and their stored values, and TeamNames showing
 * only the playing teams and requiring their names.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** From Main's New Game through card packs, settings and team names to Game. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	/**
	 * Default shared preferences of the test application, where the screens' stored choices are
	 * read back.
	 */
	private final SharedPreferences _preferences = PreferenceManager.getDefaultSharedPreferences(Screens.application());

	static CardPacks openCardPacks() {
		Main main = Screens.open(Main.class, null).get();
		main.findViewById(R.id.new_game).performClick();
		CardPacks packs = Screens.follow(main, CardPacks.class).get();
		// Runs work the screen posted on opening, so its pack list is filled before rows are read.
		ShadowLooper.idleMainLooper();
		return packs;
	}

	/** The row as the list draws it; a row off the screen is drawn anew. */
	static View row(CardPacks packs, int position) {
		// getView is given no view to reuse, so it builds the row fresh, even for a position off
		// the screen.
		return packs.getListAdapter().getView(position, null, packs.getListView());
	}

	@Test
	public void cardPacksListsTheStockPacksAndTogglesThem() {
		CardPacks packs = openCardPacks();
		String[] names = { "Original", "Sports", "Eighties", "Junior", "Holiday", "Game Night In" };
		assertEquals(names.length, packs.getListAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = row(packs, i);
			assertEquals(names[i], Screens.text(row, R.id.pack_name));
			// Original, row 0, reports 50 of 55 cards and each other stock pack 10 of 13. Every
			// stock row shows a buy button, and only Original starts checked.
			assertEquals(i == 0 ? "50 of 55 cards" : "10 of 13 cards", Screens.text(row, R.id.card_count));
			assertEquals(View.VISIBLE, row.findViewById(R.id.buy_button).getVisibility());
			assertEquals(i == 0, ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
		}
		// A click on the row and a click on its checkbox both toggle. Row 0 goes off and row 2 on,
		// both in the adapter's option and in the redrawn checkbox.
		row(packs, 0).performClick();
		row(packs, 2).findViewById(R.id.checkbox).performClick();
		assertFalse(((CardPackOption) packs.getListAdapter().getItem(0)).getChecked());
		assertFalse(((CheckBox) row(packs, 0).findViewById(R.id.checkbox)).isChecked());
		assertTrue(((CardPackOption) packs.getListAdapter().getItem(2)).getChecked());
	}

	@Test
	public void nextNeedsAPackThenSavesTheSelection() {
		CardPacks packs = openCardPacks();
		// With Original unchecked no pack is selected, so Next only shows the select_cards toast
		// and starts nothing.
		row(packs, 0).performClick();
		packs.findViewById(R.id.next_button).performClick();
		assertEquals(packs.getString(R.string.select_cards), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(packs).getNextStartedActivity());

		row(packs, 1).performClick();
		row(packs, 3).performClick();
		packs.findViewById(R.id.next_button).performClick();
		Screens.follow(packs, Settings.class);
		// The selection is stored as pack names joined by ";". Comparing as sets ignores their
		// order.
		assertEquals(new HashSet<String>(Arrays.asList("Sports", "Junior")),
				new HashSet<String>(Arrays.asList(_preferences.getString("selected_card_packs", "").split(";"))));

		// A new CardPacks reads the stored selection back, so only rows 1 and 3 are checked.
		CardPacks again = Screens.open(CardPacks.class, null).get();
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 6; i++) {
			assertEquals(i == 1 || i == 3, ((CheckBox) row(again, i).findViewById(R.id.checkbox)).isChecked());
		}
	}

	@Test
	public void buyOpensTheStoreOrSaysItFailed() {
		CardPacks packs = openCardPacks();
		row(packs, 1).findViewById(R.id.buy_button).performClick();
		Intent store = shadowOf(packs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The buy button opens the store page for the pack's own package; row 1 is Sports.
		assertEquals("market://details?id=com.zallezo.reversecharades.sports", store.getDataString());

		// A cancelled result from the store brings up the start_new_game question, and its
		// positive button finishes CardPacks.
		shadowOf(packs).receiveResult(store, Activity.RESULT_CANCELED, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(packs.getString(R.string.start_new_game), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(packs.isFinishing());

		// checkActivities(true) makes starting an intent that no activity handles throw, as on a
		// device with no store. The buy button must then show the market_failed toast.
		shadowOf(Screens.application()).checkActivities(true);
		CardPacks noStore = Screens.open(CardPacks.class, null).get();
		ShadowLooper.idleMainLooper();
		row(noStore, 0).findViewById(R.id.buy_button).performClick();
		assertEquals(packs.getString(R.string.market_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowAndStoreTheChoices() {
		Settings settings = Screens.open(Settings.class, null).get();
		int[][] groups = { { R.id.two_teams, R.id.three_teams, R.id.four_teams },
				{ R.id.three_rounds, R.id.five_rounds, R.id.eight_rounds, R.id.ten_rounds },
				{ R.id.thirty_seconds, R.id.sixty_seconds, R.id.ninety_seconds },
				{ R.id.zero_passes, R.id.one_pass, R.id.two_passes, R.id.unlimited_passes } };
		// stored holds the index each group starts on: two teams, three rounds, sixty seconds and
		// one pass. picks holds the index tapped next: three teams, five rounds, thirty seconds
		// and unlimited passes.
		int[] stored = { 0, 0, 1, 1 };
		int[] picks = { 1, 1, 0, 3 };
		for (int g = 0; g < groups.length; g++) {
			assertChecked(settings, groups[g], stored[g]);
			// Each group behaves as a radio group: after a tap only the tapped toggle is checked.
			settings.findViewById(groups[g][picks[g]]).performClick();
			assertChecked(settings, groups[g], picks[g]);
		}
		assertEquals(3, _preferences.getInt("teams", 0));
		assertEquals(5, _preferences.getInt("rounds", 0));
		assertEquals(30, _preferences.getInt("seconds", 0));
		// Unlimited passes are stored as -1, and the toggle shows the unlimited label.
		assertEquals(-1, _preferences.getInt("passes", 0));
		assertEquals(settings.getString(R.string.unlimited), ((ToggleButton) settings.findViewById(R.id.unlimited_passes)).getText());

		// Next moves on to TeamNames. A new Settings then shows unlimited still checked, read back
		// from the stored value.
		settings.findViewById(R.id.next_button).performClick();
		Screens.follow(settings, TeamNames.class);
		assertChecked(Screens.open(Settings.class, null).get(), groups[3], 3);
	}

	private static void assertChecked(Activity settings, int[] group, int checked) {
		for (int i = 0; i < group.length; i++) {
			// Exactly one toggle in the group may be checked: the one at index checked.
			assertEquals(i == checked, ((ToggleButton) settings.findViewById(group[i])).isChecked());
		}
	}

	@Test
	public void teamNamesShowThePlayingTeamsAndNeedEveryName() {
		// Three teams are stored, so team three's row shows and team four's is invisible.
		_preferences.edit().putInt("teams", 3).commit();
		Screens.application().initializeSelectedCardPacks(Screens.application(), Arrays.asList("Original"));
		TeamNames names = Screens.open(TeamNames.class, null).get();
		assertEquals(View.VISIBLE, names.findViewById(R.id.team_three_layout).getVisibility());
		assertEquals(View.INVISIBLE, names.findViewById(R.id.team_four_layout).getVisibility());

		((EditText) names.findViewById(R.id.team_two_value)).setText("");
		// With team two's name empty, Play shows the provide_names toast and starts nothing.
		names.findViewById(R.id.play_button).performClick();
		assertEquals(names.getString(R.string.provide_names), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(names).getNextStartedActivity());

		((EditText) names.findViewById(R.id.team_one_value)).setText("Owls");
		((EditText) names.findViewById(R.id.team_two_value)).setText("Foxes");
		// With names one and two filled, Play stores them and opens Game. Team three, left
		// untouched, shows as Team Three.
		names.findViewById(R.id.play_button).performClick();
		assertEquals("Owls", _preferences.getString("team_one_name", null));
		Game game = Screens.follow(names, Game.class).get();
		assertEquals("Owls", Screens.text(game, R.id.team_one_name));
		assertEquals("Foxes", Screens.text(game, R.id.team_two_name));
		assertEquals("Team Three", Screens.text(game, R.id.team_three_name));
		// Team four is not playing, so its row in Game is invisible.
		assertEquals(View.INVISIBLE, game.findViewById(R.id.team_four_layout).getVisibility());
	}
}
