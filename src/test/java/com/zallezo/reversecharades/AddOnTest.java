/*
 * Robolectric tests of add-on card packs and of CallbackAnimationDrawable. They check that a pack
 * from the installed space add-on is listed in CardPacks and supplies every card a turn deals.
 * They check that the cards broadcast adds a pack only once its count extra is present, and that
 * the add-on's provider answers only an unfiltered query. A one-shot animation must call its
 * finish callback once, after its last frame.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zallezo.reversecharadesshared.CardsReceiver;

import java.util.concurrent.TimeUnit;

import org.example.spacecards.SpaceCardsAddOn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Card packs from an installed add-on, and CallbackAnimationDrawable. */
@RunWith(RobolectricTestRunner.class)
public class AddOnTest {
	@Test
	public void anAddOnPackIsListedAndDealt() {
		ReverseCharades application = Screens.application();
		SpaceCardsAddOn.install(application);
		CardPacks packs = SetupTest.openCardPacks();
		// The six stock packs plus the add-on's make seven, so the new pack is row 6. Its "4
		// cards" with no "of", and its hidden buy button, set it apart from the stock rows.
		assertEquals(7, packs.getListAdapter().getCount());
		View row = SetupTest.row(packs, 6);
		assertEquals(SpaceCardsAddOn.Name, Screens.text(row, R.id.pack_name));
		assertEquals("4 cards", Screens.text(row, R.id.card_count));
		assertEquals(View.GONE, row.findViewById(R.id.buy_button).getVisibility());

		// Row 0, Original, starts checked, so clicking it leaves the add-on pack as the only one
		// dealt from.
		SetupTest.row(packs, 0).performClick();
		row.performClick();
		packs.findViewById(R.id.next_button).performClick();
		Screens.follow(packs, Settings.class);
		Game game = Screens.open(Game.class, null).get();
		game.findViewById(R.id.turn_button).performClick();
		Turn turn = Screens.follow(game, Turn.class).get();
		// Six cards come from a four-card pack. Used cards come back once the pack runs out, so
		// every card shown must still be one of the add-on's. The one-second idle lets each card's
		// fly-off finish.
		for (int i = 0; i < 6; i++) {
			String card = Screens.text(turn, R.id.card_text);
			assertTrue(card, SpaceCardsAddOn.Cards.contains(card));
			turn.findViewById(R.id.next_button).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	@Test
	public void aCardsBroadcastMissingAnExtraAddsNothing() {
		ReverseCharades application = Screens.application();
		Intent cards = new Intent(CardsReceiver.Cards);
		// Every extra but count is set. Sent like this, the broadcast must leave the six stock
		// packs alone. The same intent with count 4 added registers a seventh pack.
		cards.putExtra("name", "Half a pack").putExtra("id", 11).putExtra("cards_uri", "content://" + SpaceCardsAddOn.Authority + "/cards")
				.putExtra("background", "Original").putExtra("text_color", -1);
		application.sendBroadcast(cards);
		ShadowLooper.idleMainLooper();
		assertEquals(6, application.getCardPackCount());

		application.sendBroadcast(cards.putExtra("count", 4));
		ShadowLooper.idleMainLooper();
		assertEquals(7, application.getCardPackCount());
	}

	@Test
	public void theProviderServesOnlyAPlainQuery() {
		SpaceCardsAddOn.install(Screens.application());
		ContentResolver resolver = Screens.application().getContentResolver();
		Uri uri = Uri.parse("content://" + SpaceCardsAddOn.Authority + "/cards");
		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertEquals(4, cursor.getCount());
		cursor.close();
		// A filtered query, an insert, an update and a delete must each throw
		// UnsupportedOperationException. fail() is reached only if a call returns normally, and
		// its AssertionError is not caught.
		Runnable[] refused = {
				() -> resolver.query(uri, null, "Card = ?", new String[] { "x" }, null),
				() -> resolver.insert(uri, new ContentValues()),
				() -> resolver.update(uri, new ContentValues(), null, null),
				() -> resolver.delete(uri, null, null) };
		for (Runnable call : refused) {
			try {
				call.run();
				fail();
			} catch (UnsupportedOperationException expected) {
			}
		}
	}

	@Test
	public void callbackAnimationRunsItsCallbackOnceAfterTheLastFrame() {
		final int[] calls = { 0 };
		CallbackAnimationDrawable animation = new CallbackAnimationDrawable();
		// Five frames of 100 ms each make a one-shot animation of 500 ms.
		for (int color : new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF }) {
			animation.addFrame(new ColorDrawable(color), 100);
		}
		animation.setOneShot(true);
		animation.setOnFinishCallback(() -> calls[0]++);
		Rules rules = Screens.open(Rules.class, null).get();
		ImageView view = new ImageView(rules);
		rules.setContentView(view);
		view.setImageDrawable(animation);
		animation.start();

		// Frames change on the host's display frames, so the times below leave a frame's slack.
		ShadowLooper.idleMainLooper(480, TimeUnit.MILLISECONDS);
		// At 480 ms the last frame, index 4, is showing, but the callback has not run yet.
		assertEquals(animation.getFrame(4), animation.getCurrent());
		assertEquals(0, calls[0]);
		// A further 170 ms reaches 650 ms, past the 500 ms end plus a frame's slack, so the
		// callback has run exactly once.
		ShadowLooper.idleMainLooper(170, TimeUnit.MILLISECONDS);
		assertEquals(1, calls[0]);
		// Another second passes with no second call.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, calls[0]);
	}
}
