/*
 * Robolectric tests of card elimination through a long press on a CardList row. The plain list
 * offers only Eliminate and the editing list offers only Restore. Either action disables the row
 * and updates the application's eliminated set. A second application instance on the same base
 * context must read the elimination back.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Cards eliminated and restored by a long press, kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class EliminatedCardsTest {
	@Test
	public void eliminateThenRestoreAndKeepAcrossRestart() {
		CardList list = openList(false, "Baking a cake", "Flying a kite");
		assertEquals("Eliminate \"Flying a kite\"", longPress(list, 1));
		assertFalse(row(list, 1).isEnabled());
		assertTrue(Screens.application().isCardEliminated("Flying a kite"));

		// A new ReverseCharades on the same base context, with onCreate run, stands for a restart.
		// It sees the card as eliminated only if the elimination was stored outside the first
		// instance.
		ReverseCharades restarted = new ReverseCharades() {
			{
				attachBaseContext(Screens.application().getBaseContext());
			}
		};
		restarted.onCreate();
		assertTrue(restarted.isCardEliminated("Flying a kite"));

		CardList eliminated = openList(true, "Flying a kite");
		assertEquals("Restore \"Flying a kite\"", longPress(eliminated, 0));
		assertFalse(row(eliminated, 0).isEnabled());
		assertFalse(Screens.application().isCardEliminated("Flying a kite"));
	}

	static CardList openList(boolean editing, String... cards) {
		Intent intent = new Intent(Screens.application(), CardList.class);
		intent.putStringArrayListExtra("cards", new ArrayList<String>(Arrays.asList(cards)));
		intent.putExtra("editing", editing);
		return Screens.open(CardList.class, intent).get();
	}

	static android.view.View row(CardList list, int position) {
		ListView view = list.getListView();
		// getChildAt counts from the first visible row, so the adapter position is shifted by it.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** Long-presses the row and picks the one action its menu offers; returns that action's title. */
	static String longPress(CardList list, int position) {
		// Runs pending main-looper work first, so the list's rows are in place before one is
		// looked up.
		ShadowLooper.idleMainLooper();
		list.getListView().showContextMenuForChild(row(list, position));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The context menu appears as an alert dialog list. Exactly one item is required, so a row
		// offering both actions would fail here.
		assertEquals(1, menu.getListView().getAdapter().getCount());
		String title = menu.getListView().getAdapter().getItem(0).toString();
		shadowOf(menu).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		return title;
	}
}
