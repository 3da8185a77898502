/*
 * Sets up team results directly on the application, opens the game screen, taps a team and follows
 * the tabs activity it starts. Each tab's activity is then opened from the intent its tab holds.
 * The last two tests use EliminatedCardsTest helpers to long-press a row and check which rows are
 * drawn disabled.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** A team's summary, and card lists that show what is eliminated. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
	/**
	 * Finds the tab by its tag ("summary", "completed" or "passed") through the TabHost shadow and
	 * returns the intent given as that tab's content.
	 */
	private static Intent tab(SummaryTabs tabs, String tag) {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getSpecByTag(tag);
		return Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getContentAsIntent();
	}

	@Test
	public void tappingATeamOpensItsSummaryAndCardLists() {
		ReverseCharades application = Screens.application();
		// The names are committed, which is synchronous, before the card packs are initialised, so
		// the teams read them when they are set up.
		PreferenceManager.getDefaultSharedPreferences(application).edit()
				.putString("team_one_name", "Owls").putString("team_two_name", "Foxes").commit();
		application.initializeSelectedCardPacks(application, Arrays.asList("Original"));
		// Index 1 is the second team, named Foxes: two completed cards and one passed card.
		Team foxes = application.getTeamByIndex(1);
		foxes.completeCard("Baking a cake");
		foxes.passCard("Flying a kite");
		foxes.completeCard("Rowing a boat");
		// Two turns end, one for each team, so round 1 is over and round 2 is under way.
		application.nextTeam();
		application.nextTeam();

		Game game = Screens.open(Game.class, null).get();
		game.findViewById(R.id.team_two_layout).performClick();
		SummaryTabs tabs = Screens.follow(game, SummaryTabs.class).get();
		// The summary tab is the one shown first.
		assertEquals("summary", shadowOf(tabs.getTabHost()).getCurrentTabSpec().getTag());

		Summary summary = Screens.open(Summary.class, tab(tabs, "summary")).get();
		assertEquals("Foxes", Screens.text(summary, R.id.team_name));
		assertEquals("2", Screens.text(summary, R.id.completed_value));
		assertEquals("1", Screens.text(summary, R.id.passed_value));
		// One round is over (round 2 is on): 2 points in 1 round.
		assertEquals("2.0", Screens.text(summary, R.id.average_value));

		CardList completed = Screens.open(CardList.class, tab(tabs, "completed")).get();
		assertEquals(2, completed.getListAdapter().getCount());
		// The completed list keeps the order the cards were completed in, with "Baking a cake" at
		// 0 and "Rowing a boat" at 1.
		assertEquals("Rowing a boat", completed.getListAdapter().getItem(1));
		CardList passed = Screens.open(CardList.class, tab(tabs, "passed")).get();
		assertEquals(1, passed.getListAdapter().getCount());
		assertEquals("Flying a kite", passed.getListAdapter().getItem(0));
	}

	@Test
	public void inRoundOneTheAverageIsTheScoreOfTheRoundUnderWay() {
		ReverseCharades application = Screens.application();
		application.initializeSelectedCardPacks(application, Arrays.asList("Original"));
		application.getTeamByIndex(0).completeCard("Baking a cake");
		application.getTeamByIndex(0).completeCard("Rowing a boat");
		// Only one turn ends, so the game is still in round 1: two points give an average of 2.0
		// from the round under way, not from a finished round.
		application.nextTeam();

		Game game = Screens.open(Game.class, null).get();
		assertEquals("1", Screens.text(game, R.id.round_number));
		game.findViewById(R.id.team_one_layout).performClick();
		SummaryTabs tabs = Screens.follow(game, SummaryTabs.class).get();
		Summary summary = Screens.open(Summary.class, tab(tabs, "summary")).get();
		assertEquals("2.0", Screens.text(summary, R.id.average_value));
	}

	@Test
	public void aTeamListGreysEliminatedCardsWhenDrawnAgain() {
		// Opens a team's list, not the eliminated list, holding both cards. A long press on row 0
		// eliminates "Baking a cake", so only that row is drawn disabled.
		CardList list = EliminatedCardsTest.openList(false, "Baking a cake", "Rowing a boat");
		EliminatedCardsTest.longPress(list, 0);
		assertFalse(list.getListAdapter().getView(0, null, list.getListView()).isEnabled());
		assertTrue(list.getListAdapter().getView(1, null, list.getListView()).isEnabled());
		assertTrue(Screens.application().isCardEliminated("Baking a cake"));
	}

	@Test
	public void theEliminatedListGreysRestoredCardsWhenDrawnAgain() {
		// Both cards are eliminated first, so the eliminated list shows them. A long press on row
		// 1 restores "Rowing a boat" and greys that row.
		Screens.application().eliminateCard("Baking a cake");
		Screens.application().eliminateCard("Rowing a boat");
		CardList list = EliminatedCardsTest.openList(true, "Baking a cake", "Rowing a boat");
		EliminatedCardsTest.longPress(list, 1);
		assertTrue(list.getListAdapter().getView(0, null, list.getListView()).isEnabled());
		assertFalse(list.getListAdapter().getView(1, null, list.getListView()).isEnabled());
	}
}
